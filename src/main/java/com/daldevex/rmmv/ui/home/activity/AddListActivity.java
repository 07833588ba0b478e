/*
 * Shows the records that have not been uploaded as a paged, pull-to-refresh list. The user can
 * upload one record, or every loaded record at once, through a batch endpoint. getPeopleList
 * fetches ten records per page using a shared page counter, and that counter only moves forward
 * when a response brings rows. A refresh, a successful upload and a detail screen that returns
 * without a position all reset the counter to 1. The network layer reports back through
 * doAfterBusinessSuccessIml, which branches on the API path, and isNeedShowDialog is read by the
 * next list request and then cleared.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.PeopleListEntity;
import com.daldevex.rmmv.entity.bean.PeopleBean;
import com.daldevex.rmmv.ui.home.adapter.AddListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部未上传
 */

public class AddListActivity extends BaseActivity {

    private RecyclerView rv_add_all_list;
    private SwipeRefreshLayout srl_add_all_list;
    private TextView tv_no_add;

    /**
     * Decides whether the next getPeopleList call passes the loading-dialog flag; getPeopleList
     * sets it back to false after every request.
     */
    private boolean isNeedShowDialog = true;
    private AddListAdapter addListAdapter;
    /**
     * 1-based page number sent with the next list request; it is incremented only after a
     * non-empty page has been added to the adapter.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Parsed from the server's total string, and decremented locally when a row is removed after
     * the detail screen returns.
     */
    private int total;//未上传总数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_list);
        initView();
        initData();
    }

    private void initData() {
        initAddManagerPower();
        setTitle("全部未上传数据");
        setRightBtnDrawable(null, 3, "全部上传");
        setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is created further down in initData, so a tap that arrives before
                // that point does nothing.
                if (addListAdapter != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("确认全部上传？");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Builds a comma-separated id list, so ids 7, 9 and 12 become
                            // "7,9,12"; the empty check keeps a comma off the front of the first
                            // id.
                            String newIdStr = "";
                            // Only the rows already loaded into the adapter are sent, not pages
                            // that were never fetched; with no rows loaded, no request is made.
                            List<PeopleBean> beanList = addListAdapter.getItems();
                            if (beanList != null && beanList.size() > 0) {
                                for (int i = 0; i < beanList.size(); i++) {
                                    PeopleBean peopleBean = beanList.get(i);
                                    if (TextUtils.isEmpty(newIdStr)) {
                                        newIdStr = newIdStr + peopleBean.getId();
                                    } else {
                                        newIdStr = newIdStr + "," + peopleBean.getId();
                                    }
                                }
                                putPeopleList(newIdStr);
                            }
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));
                }
            }
        });
        addListAdapter = new AddListAdapter(activity);
        addListAdapter.setAmUpload(amUpload);
        addListAdapter.setLineRefreshLoadAdapter(srl_add_all_list, rv_add_all_list, addListAdapter);
        addListAdapter.setLoadListener(new AddListAdapter.LoadListener() {
            @Override
            public void onLoad() {
                isNeedShowDialog = false;
                getPeopleList();
            }
        });
        addListAdapter.setRefreshListener(new AddListAdapter.RefreshListener() {
            @Override
            public void refresh() {
                // Refresh starts over from the first page and shows no loading dialog.
                page = 1;
                isNeedShowDialog = false;
                getPeopleList();
            }
        });
        addListAdapter.setOnItemClickListener(new AddListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, int state) {
                // State 1 uploads only the tapped row's id. State 0 opens the row's detail screen
                // with request code 63 and passes the position, so the result can remove that row.
                if (state == 1) {
                    if (addListAdapter.getItems() != null && addListAdapter.getItems().size() > 0) {
                        PeopleBean peopleBean = addListAdapter.getItems().get(position);
                        putPeopleList(peopleBean.getId());
                    }
                }
                if (state == 0) {
                    Intent intent = new Intent(activity, UpdateDetailsActivity.class);
                    intent.putExtra("id", addListAdapter.getItems().get(position).getId());
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 63);
                }
            }
        });
        // The first load starts at page 1 and shows the loading dialog.
        page = 1;
        isNeedShowDialog = true;
        getPeopleList();
    }


    private void initView() {
        rv_add_all_list = findViewById(R.id.rv_add_all_list);
        srl_add_all_list = findViewById(R.id.srl_add_all_list);
        tv_no_add = findViewById(R.id.tv_no_add);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String apiPath, D entity) {
        if (TextUtils.equals(apiPath, "api/admin/recruit/page")) {
            PeopleListEntity peopleListEntity = (PeopleListEntity) entity;
            if (peopleListEntity != null) {
                PeopleListEntity.PeopleListInfo peopleListInfo = peopleListEntity.getData();
                if (peopleListInfo != null) {
                    String total = peopleListInfo.getTotal();
                    tv_no_add.setText(total + "条数据未上传");
                    // The page count is the total divided by ten, rounded up: 23 gives 2 remainder
                    // 3, so 3 pages, and 20 gives exactly 2. If total is not an integer, allPage
                    // stays 1 and this.total keeps its earlier value.
                    int allPage = 1;
                    try {
                        int temp = Integer.parseInt(total);
                        this.total = temp;
                        if (temp % 10 > 0) {
                            allPage = (temp / 10) + 1;
                        } else {
                            allPage = temp / 10;
                        }
                    } catch (Exception e) {

                    }
                    List<PeopleBean> lis = peopleListInfo.getRows();
                    if (lis != null && lis.size() > 0) {
                        if (addListAdapter != null) {
                            // addItems takes its counts as strings; page is incremented afterwards
                            // so the next load asks for the following page.
                            addListAdapter.addItems(peopleListInfo.getRows(), allPage + "", page + "", lis.size() + "");
                            page++;
                        }
                    } else {
                        // An empty result on the first page clears the list and sets the adapter's
                        // flag to -1. On later pages an empty result leaves the loaded rows
                        // untouched.
                        if (page == 1) {
                            addListAdapter.flag = -1;
                            addListAdapter.getItems().clear();
                            addListAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Missing data is handled the same way as an empty row list, and so is a
                    // missing entity further down.
                    if (page == 1) {
                        addListAdapter.flag = -1;
                        addListAdapter.getItems().clear();
                        addListAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (page == 1) {
                    addListAdapter.flag = -1;
                    addListAdapter.getItems().clear();
                    addListAdapter.notifyDataSetChanged();
                }
            }
        }
        // Single and batch uploads both end here; the list reloads from page 1 with the dialog, so
        // it matches the server's current state.
        if (TextUtils.equals(apiPath, "api/admin/recruit/uploadBatch")) {
            ToastUtils.showToast(activity, "上传成功");
            page = 1;
            isNeedShowDialog = true;
            getPeopleList();
        }
    }

    /**
     * ids is either one id or a comma-joined list built by the batch dialog.
     */
    public void putPeopleList(String ids) {
        Map<String, String> map = new HashMap<>();
        map.put("ids", ids);
        executeRequest(inStanceGsonRequest(2, "api/admin/recruit/uploadBatch", BaseBean.class, map, true, true, true));
    }

    /**
     * page and limit are sent as strings. The dialog flag is cleared as soon as the request is
     * queued, so later requests show no dialog unless a caller sets the flag again.
     */
    public void getPeopleList() {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", limit + "");
        executeRequest(inStanceGsonRequest("api/admin/recruit/page", PeopleListEntity.class, map, isNeedShowDialog, true, true));
        isNeedShowDialog = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 63:
                    // A returned position removes that row locally, and the label then counts one
                    // fewer than the server's total. Without a position the list is reloaded from
                    // page 1 with the dialog.
                    int position = data.getIntExtra("position", -1);
                    if (position != -1 && addListAdapter != null) {
                        addListAdapter.removeItem(position);
                        tv_no_add.setText(--total + "条数据未上传");
                    }
                    if (position == -1) {
                        page = 1;
                        isNeedShowDialog = true;
                        getPeopleList();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String apiPath, D entity) {
        // Returns false for every API path; no error is handled here.
        return false;
    }
}
