/*
 * Shows the employee list from "api/admin/user/selectEmployeeList" and lets the user jump through
 * it with a letter index sidebar. The list is requested again in each onResume through getPower.
 * onCreate binds the views, then runs initPowerManagerPower, initView and initData in that order.
 * initView must create linearLayoutManager and powerAdapter before any response arrives.
 * doAfterBusinessSuccessIml fills the header from stored preferences and hands the list to the
 * adapter. Tapping a row opens PeoplePowerManagerActivity for that row's id, and the optional add
 * button opens a two-entry popup.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.PowerEntity;
import com.daldevex.rmmv.entity.UIEntity;
import com.daldevex.rmmv.ui.customview.CustomPopWindow;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;
import com.daldevex.rmmv.ui.customview.indexingview.IndexingView;
import com.daldevex.rmmv.ui.home.adapter.PicStringAdapter;
import com.daldevex.rmmv.ui.home.adapter.PowerStringTipsAdapter;

import java.util.ArrayList;
import java.util.List;

public class PowerManagerActivity extends BaseActivity {
    IndexingView iiv;
    RecyclerView rv;
    TextView tv_tips;
    PowerStringTipsAdapter powerAdapter;
    PowerEntity.PowerPeopleInfo mainPowerPeopleInfo;
    LinearLayoutManager linearLayoutManager;
    private ImageView iv_head;
    private TextView tv_name, tv_phone;
    /**
     * Labels for the two popup entries: index 0 goes with id 1, which opens PowerSearchActivity,
     * and index 1 goes with id 2, which opens AddPowerPeopleActivity.
     */
    String[] topPop = new String[]{"搜索添加", "手动添加"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power);

        iiv = (IndexingView) findViewById(R.id.iiv);
        rv = (RecyclerView) findViewById(R.id.rv);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);


        // Runs before initData, which reads user_add to decide whether to show the add button.
        initPowerManagerPower();

        // Creates powerAdapter and linearLayoutManager, which the response handler and the letter
        // listener both dereference, so it must run before onResume triggers getPower.
        initView();

        initData();
    }


    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D response) {
        // Only the employee list URL is handled here; responses for any other URL are ignored.
        if (TextUtils.equals(url, "api/admin/user/selectEmployeeList")) {
            PowerEntity powerEntity = (PowerEntity) response;
            // Casting null succeeds in Java, so this null check still works after the cast; a
            // missing body passes null to the adapter instead of a list.
            if (response == null || powerEntity.getData() == null) {
                powerAdapter.addItems(null);
                return;
            }
            List<PowerEntity.PowerPeopleInfo> data = (List<PowerEntity.PowerPeopleInfo>) powerEntity.getData();
            // The header is filled as soon as a non-null body arrives, even when the list inside
            // it turns out to be empty.
            initMainUI();
            if (data == null || data.size() == 0) {
                powerAdapter.addItems(null);
                return;
            }
            powerAdapter.addItems(data);
        }

    }

    /**
     * Fills the header with the current user's image, name and username, read from the spUtil keys
     * "head_url", "name" and "username"; the placeholder shows until the image loads.
     */
    void initMainUI() {
        Glide.with(activity).load(spUtil.getStringValue("head_url")).dontAnimate()
                .placeholder(R.mipmap.persona_headportrait).into(iv_head);
        tv_name.setText(spUtil.getStringValue("name"));
        tv_phone.setText(spUtil.getStringValue("username"));

    }

    private void initView() {

        iiv.setOnLetterChangeListener(new IndexingView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                //该字母首次出现的位置
                tv_tips.setVisibility(View.VISIBLE);
                iiv.setBackgroundColor(getResources().getColor(R.color.transparent_all));
                tv_tips.setText(letter);

                // Linear scan for the first item whose letter starts with the touched letter;
                // breaking on the first match lands on the start of that group. For example, with
                // letters A, B, B, C, touching B scrolls to position 1, and a letter with no match
                // leaves the list where it is.
                for (int i = 0; i < powerAdapter.getItem().size(); i++) {
                    if (!TextUtils.isEmpty(powerAdapter.getItem().get(i).getLetter())) {
                        if (powerAdapter.getItem().get(i).getLetter().length() > 0) {
                            // Only the first character is compared, as a one-character string, so
                            // an item letter of "Bx" still matches "B".
                            if (TextUtils.equals("" + powerAdapter.getItem().get(i).getLetter().charAt(0), letter)) {
                                // Offset 0 puts the matched item at the top edge rather than only
                                // scrolling it into view.
                                linearLayoutManager.scrollToPositionWithOffset(i, 0);
                                break;
                            }
                        }

                    }

                }

            }

            @Override
            public void onReset() {
                //结束事件，在这里是重置
                tv_tips.setVisibility(View.GONE);
                // Hides the letter bubble that onLetterChange made visible.
                iiv.setBackgroundColor(getResources().getColor(R.color.transparent_all));
            }
        });
        // Kept in a field because the letter listener scrolls through it.
        linearLayoutManager = new LinearLayoutManager(activity);
        rv.setLayoutManager(linearLayoutManager);

        //添加线
        rv.addItemDecoration(new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(activity, R.color.color_dcdcdc)));
        //设置适配器
        powerAdapter = new PowerStringTipsAdapter(activity);
        powerAdapter.setOnItemClickListener(new PowerStringTipsAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {

                Intent intent = new Intent(PowerManagerActivity.this, PeoplePowerManagerActivity.class);
                // position indexes powerAdapter.getItem(), the same list the adapter displays.
                intent.putExtra("id", powerAdapter.getItem().get(position).getId());
                // On return nothing is read from the result; onActivityResult only calls super,
                // and onResume reloads the list anyway.
                startActivityForResult(intent, 83);

            }
        });
        rv.setAdapter(powerAdapter);

    }

    private void initData() {
        setTitle("权限管理");

        // The add button and its popup exist only when user_add is set.
        if (user_add) {
            Drawable del = ContextCompat.getDrawable(activity, R.mipmap.add_nav);
            setRightBtnDrawable(del, 3, "");
            setRightBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPop(v);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, which also refreshes the list after any
        // activity started from here closes.
        getPower();
    }

    public void showPop(View anchorView) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_list, null);
        // Anchor position on screen. The popup uses the anchor's x and sits at anchor top plus
        // height minus marg_10, so it overlaps the anchor's bottom edge by marg_10. For example,
        // top 50, height 100 and marg_10 of 20px gives y = 130.
        final int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        final CustomPopWindow popWindo = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .setFocusable(true)//获取焦点
                .setOutsideTouchable(true)//点击外部消失
                .create()//创建PopupWindow
                .showAtLocation(anchorView, Gravity.TOP, location[0], location[1] + (anchorView.getHeight() - (int) getResources().getDimension(R.dimen.marg_10)));
        // Dims the window while the menu is open; it is restored to 1f whenever the menu is
        // dismissed.
        setBackgroundAlpha(0.9f);
        restoreBackgroundAlphaOnDismiss(contentView);

        final RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(activity, R.color.transparent_all)));

        //添加数据源
        final List<UIEntity> list = new ArrayList<UIEntity>();
        UIEntity uientity1 = new UIEntity();

        uientity1.setId(1);
        uientity1.setImgId(R.mipmap.relation_list_pop_off);
        uientity1.setName(topPop[0]);
        list.add(uientity1);

        UIEntity uientity2 = new UIEntity();

        uientity2.setId(2);
        uientity2.setImgId(R.mipmap.add_list_pop_off);
        uientity2.setName(topPop[1]);
        list.add(uientity2);


        //初始化适配器
        final PicStringAdapter adapter = new PicStringAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PicStringAdapter.OnItemClickListener() {

            @Override
            public void onClick(int position) {
                // Branching on id keeps each entry's target unchanged if the list order changes.
                if (list.get(position).getId() == 1) {
                    Intent intent = new Intent(PowerManagerActivity.this, PowerSearchActivity.class);
                    startActivityForResult(intent, 83);
                }

                if (list.get(position).getId() == 2) {
                    Intent intent = new Intent(PowerManagerActivity.this, AddPowerPeopleActivity.class);
                    // Manual adding uses request code 1234, while the search entry and row taps
                    // use 83.
                    startActivityForResult(intent, 1234);
                }
                // The popup is dismissed and full opacity restored after the next activity has
                // been started.
                popWindo.dissmiss();
                setBackgroundAlpha(1f);
            }
        });
    }

    private void getPower() {
        // Sends no parameters; the body is parsed as PowerEntity and arrives in
        // doAfterBusinessSuccessIml under this same URL.
        executeRequest(inStanceGsonRequest("api/admin/user/selectEmployeeList", PowerEntity.class, null, true, true, true));
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D response) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
