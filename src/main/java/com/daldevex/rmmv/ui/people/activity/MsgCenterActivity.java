/*
 * Shows the user's message list in a swipe-to-delete RecyclerView and lets the user mark messages
 * read or delete them, one at a time or in bulk. The title bar's right button toggles an edit mode
 * through editorState, which shows the bottom bar, turns the left button into a select-all toggle
 * and tracks chosen rows in sel_map, keyed by list position. Bulk actions join the selected ids
 * with commas and send one request. Each server reply comes back through
 * doAfterBusinessSuccessIml, which branches on the request path to update msgList, the empty-state
 * view and the adapter. msgList is refilled in place rather than reassigned, and each change to it
 * is followed by notifyDataSetChanged.
 */
package com.daldevex.rmmv.ui.people.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.LoginEntity;
import com.daldevex.rmmv.entity.MsgListEntity;
import com.daldevex.rmmv.entity.bean.MsgListBean;
import com.daldevex.rmmv.ui.customview.ItemRemoveRecyclerView;
import com.daldevex.rmmv.ui.customview.OnItemClickListener;
import com.daldevex.rmmv.ui.people.adapter.MyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MsgCenterActivity extends BaseActivity {

    private ItemRemoveRecyclerView item_remove_recycleview;
    private FrameLayout mFlRead;
    private FrameLayout mFlDel;
    private MyAdapter myAdapter;
    /**
     * Rows shown in the list. Click positions and sel_map keys are indexes into this list.
     */
    private ArrayList<MsgListBean> msgList=new ArrayList<>();
    private LinearLayout mLlBottom;
    /**
     * True between the two editorState calls that enter and leave edit mode. While it is true, a
     * row click toggles that row's selection.
     */
    private boolean isEditor;//是否是编辑状态
    /**
     * Flipped by the select-all button. refreshAllSelectBtn recomputes it whenever the selection
     * count is compared with the list size.
     */
    private boolean isAllSelect;//是否全选
    /**
     * Set by a row's delete swipe before delMsg, so the delete success branch knows which single
     * row to remove locally.
     */
    private int delPosition;//删除的位置
    private LinearLayout ll_nodata;//没数据
    /**
     * Keys are msgList positions. The updateIsRead success branch marks rows by these keys, so the
     * map must match the list as it is currently shown.
     */
    private HashMap<Integer, MsgListBean> sel_map = new HashMap<>();//选中的item

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        setTitle("消息中心");
        // The screen starts outside edit mode, with the right button labelled "edit". Each press
        // toggles the mode.
        setRightBtnDrawable(null, 2, "编辑");
        setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editorState();
            }
        });
        // initView must run before getMsgList, because the response handler uses the adapter and
        // views created there.
        initView();
        getMsgList();
    }


    private void initView() {
        item_remove_recycleview = (ItemRemoveRecyclerView) findViewById(R.id.item_remove_recycleview);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mFlRead = (FrameLayout) findViewById(R.id.fl_read);
        mFlDel = (FrameLayout) findViewById(R.id.fl_del);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        // Setting a listener makes the no-data view clickable, so touches on it are consumed and
        // do not reach the views beneath it.
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mFlRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the selected ids in HashMap key order, not list order. For example,
                // selected rows with ids "a" and "b" give "a,b" or "b,a".
                String idStr="";
                for (Integer keys:sel_map.keySet()){
                    if (!TextUtils.isEmpty(idStr)){
                        idStr+=","+sel_map.get(keys).getId();
                    }else {
                        idStr=sel_map.get(keys).getId();
                    }
                }
                // With nothing selected the user gets a toast saying no message is selected, and
                // no request is sent.
                if (TextUtils.isEmpty(idStr)){
                    ToastUtils.showToast(activity,"还没有选择消息哦");
                    return;
                }
                updateRead(idStr);
            }
        });
        mFlDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same id joining as the read button, but the ids are sent to the delete endpoint
                // instead.
                String idStr="";
                for (Integer keys:sel_map.keySet()){
                    if (!TextUtils.isEmpty(idStr)){
                        idStr+=","+sel_map.get(keys).getId();
                    }else {
                        idStr=sel_map.get(keys).getId();
                    }
                }
                if (TextUtils.isEmpty(idStr)){
                    ToastUtils.showToast(activity,"还没有选择消息哦");
                    return;
                }
                delMsg(idStr);
            }
        });
        myAdapter = new MyAdapter(activity, msgList);
        item_remove_recycleview.setLayoutManager(new LinearLayoutManager(this));
        item_remove_recycleview.setAdapter(myAdapter);
        item_remove_recycleview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int postion) {
                final MsgListBean msgString = msgList.get(postion);
                // Outside edit mode a click only records the row in sel_map; the list is not
                // redrawn.
                if (!isEditor) {
                    sel_map.put(postion,msgString);
                } else {
                    // In edit mode the click toggles that position: an absent key is added and a
                    // present one is removed.
                    if (sel_map.get(postion)==null) {
                        sel_map.put(postion,msgString);
                    }
                    else {
                        sel_map.remove(postion);
                    }
                    // The select-all label is updated before the rows are redrawn with the new
                    // selection.
                    refreshAllSelectBtn();
                    myAdapter.setEditor(isEditor);
                    myAdapter.setScroll(true);
                    myAdapter.setSel_map(sel_map);
                    myAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onDeleteClick(int position) {
                // Saves the position so a successful delete can remove just that row instead of
                // reloading the list.
                delPosition=position;
                delMsg(msgList.get(position).getId());
            }
        });
    }

    /**
     * In edit mode, keeps the left button label in step with the selection. For example, with 3
     * rows and 3 selected it shows "deselect all" and sets isAllSelect; with 2 of 3 selected it
     * shows "select all". Outside edit mode it clears the selection and redraws the rows in their
     * non-edit form.
     */
    public void refreshAllSelectBtn() {
        if (isEditor)
            if (sel_map.size()==msgList.size()) {
                isAllSelect = true;
                setLeftBtnDrawable(null, 1, "全不选");
            } else {
                isAllSelect = false;
                setLeftBtnDrawable(null, 1, "全选");
            }
        else {
            sel_map.clear();
            isAllSelect = false;
            myAdapter.setEditor(isEditor);
            myAdapter.setSel_map(sel_map);
            myAdapter.notifyDataSetChanged();
        }
    }

    public void editorState() {
        if (item_remove_recycleview.getmDeleteBtnState() == 3) {
            item_remove_recycleview.retrs();
            item_remove_recycleview.setmDeleteBtnState(0);
        }
        // Leaving edit mode restores the back button, which closes the activity, and hides the
        // bottom action bar.
        if (isEditor) {
            setRightBtnDrawable(null, 2, "编辑");
            setLeftBtnDrawable(ContextCompat.getDrawable(activity, R.drawable.selector_white_return), 1, "");
            setLeftBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });
            item_remove_recycleview.retrs();
            mLlBottom.setVisibility(View.GONE);

            // isEditor must be false before refreshAllSelectBtn runs, so that the call takes its
            // clearing branch and empties sel_map.
            isEditor = false;
            refreshAllSelectBtn();
            myAdapter.setEditor(isEditor);
            myAdapter.notifyDataSetChanged();
        } else {
            // Entering edit mode turns the left button into a select-all / deselect-all toggle.
            setLeftBtnDrawable(null, 1, "全选");
            setLeftBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isAllSelect = !isAllSelect;
                    if (isAllSelect) {
                        setLeftBtnDrawable(null, 1, "全不选");
                        // Selecting all adds every position from 0 to size-1. Deselecting empties
                        // the map.
                        if (msgList!=null){
                            for (int i = 0; i < msgList.size(); i++) {
                                sel_map.put(i,msgList.get(i));
                            }
                        }
                    } else {
                        setLeftBtnDrawable(null, 1, "全选");
                        sel_map.clear();
                    }

                    myAdapter.setEditor(isEditor);
                    myAdapter.setScroll(true);
                    myAdapter.setSel_map(sel_map);
                    myAdapter.notifyDataSetChanged();
                }
            });
            setRightBtnDrawable(null, 2, "取消");
            item_remove_recycleview.trs();
            mLlBottom.setVisibility(View.VISIBLE);
            // Each edit session starts with nothing selected.
            sel_map.clear();
            isEditor = true;
            myAdapter.setEditor(isEditor);
            myAdapter.setScroll(false);
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D bean) {
        // Returns false for every url; this screen adds no error handling of its own.
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D bean) {
        // The request path decides which of the three actions this reply belongs to.
        if(TextUtils.equals(url,"api/admin/bMessage/getMessageList")){
            if(bean!=null&&bean.isRel()){
                ArrayList<MsgListBean> temp= (ArrayList<MsgListBean>) bean.getData();
                // A null or empty result shows the no-data view and hides the edit button, so edit
                // mode cannot be entered with nothing to select.
                if (temp==null||temp.size()==0){
                    ll_nodata.setVisibility(View.VISIBLE);
                    item_remove_recycleview.setVisibility(View.GONE);
                    setHidOrShowRightBtn(false);
                }else {
                    ll_nodata.setVisibility(View.GONE);
                    item_remove_recycleview.setVisibility(View.VISIBLE);
                    setHidOrShowRightBtn(true);
                }
                // a reload replaces the list instead of appending to it
                msgList.clear();
                if (temp!=null){
                    msgList.addAll(temp);
                }
                myAdapter.notifyDataSetChanged();
            }else {
                ToastUtils.showToast(activity,bean.getMessage());
            }
        }else if (TextUtils.equals(url,"api/admin/bMessage/updateIsRead")){
            if(bean!=null&&bean.isRel()){
                // Rows are marked read locally with flag "1" instead of reloading the list.
                for (Integer keys:sel_map.keySet()){
                    msgList.get(keys).setReadFlag("1");
                }
                myAdapter.notifyDataSetChanged();
                // Ending edit mode here also clears sel_map, through refreshAllSelectBtn.
                if (isEditor){
                    editorState();
                }
            }else {
                ToastUtils.showToast(activity,bean.getMessage());
            }
        }else if (TextUtils.equals(url,"api/admin/bMessage/deleteMessageList")){
            if(bean!=null&&bean.isRel()){
                // A bulk delete reloads the whole list from the server and leaves edit mode. A
                // swipe delete removes only the row at delPosition.
                if (isEditor) {
                    getMsgList();
                    editorState();
                    sel_map.clear();
                }else {
                    myAdapter.removeItem(delPosition);
                }
                // If the adapter count is zero at this point, the empty-state view replaces the
                // list.
                if (myAdapter.getItemCount()==0){
                    item_remove_recycleview.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                }
            }else {
                ToastUtils.showToast(activity,bean.getMessage());
            }
        }

    }

    /**
     * Sends no parameters; the reply is handled by the getMessageList branch.
     */
    public void getMsgList(){
        executeRequest(inStanceGsonRequest("api/admin/bMessage/getMessageList", MsgListEntity.class,null, true,true,true));
    }

    /**
     * ids is one id or a comma-separated list of ids.
     */
    public void updateRead(String ids){
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("ids",ids);
        executeRequest(inStanceGsonRequest(2, "api/admin/bMessage/updateIsRead", LoginEntity.class, paramsMap, true,true,true));
    }

    /**
     * Used both by a single swipe delete, with one id, and by the bulk delete button, with a
     * joined list.
     */
    public void delMsg(String ids){
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("ids",ids);
        executeRequest(inStanceGsonRequest(1, "api/admin/bMessage/deleteMessageList", LoginEntity.class, paramsMap, true,true,true));
    }



}
