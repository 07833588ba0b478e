/*
 * Runs the entry screen where a user picks a factory, source and destination, then records people
 * from identity-card data that arrives either through the IDcardMsg callback or from the
 * ORCActivity scan result. Both paths fill putMap and call check(). A success on
 * checkExistCustomer, or a confirmed status-201 reply, then sends putMap to addRecruit. The
 * pending list is loaded page by page from api/admin/recruit/page into AddListAdapter, whose rows
 * can be sent with uploadBatch or opened in UpdateDetailsActivity. While isOverdue is true, every
 * click goes to VipPayActivity instead, and each server reply is routed by action name through the
 * doAfter* overrides.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.netactivity.app.FragmentEventBean;
import com.android.netactivity.app.ToastUtils;
import com.android.netactivity.net.NetBean;
import com.rt.sc.tools.LogUtil;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.PeopleListEntity;
import com.daldevex.rmmv.entity.bean.PeopleBean;
import com.daldevex.rmmv.id_card_reader.SFZActivity;
import com.daldevex.rmmv.ui.home.adapter.AddListAdapter;
import com.daldevex.rmmv.ui.people.activity.VipPayActivity;
import com.daldevex.rmmv.ui.profile.activity.ORCActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The request codes given to startActivityForResult are 9, 18, 27, 36, 45, 54 and 63;
 * onActivityResult acts only on 18, 27, 36 and 45.
 */
public class AddFunactionActivity extends SFZActivity {

    TextView tv_companyname_txt;//工厂
    TextView tv_from_txt;//来源
    TextView tv_to_txt;//去向
    TextView tv_no_add;//多少未上传
    TextView tv_more;//去上传
    RecyclerView rv_add_list;//列表
    LinearLayout ll_scan;//扫描
    SwipeRefreshLayout srl_add_all_list;//列表

    private AddListAdapter addListAdapter;
    /**
     * Set true before a full reload and false for swipe refresh and load-more; getPeopleList sets
     * it back to false after each request.
     */
    private boolean isNeedShowDialog = true;//是否需要展示dialog
    /**
     * The three ids stay empty until the matching ChooseActivity result arrives; both entry paths
     * refuse to go on while any of them is empty, and onDestroy empties them again.
     */
    private String companyId = "";//工厂id
    private String upperId = "";//来源id
    private String downId = "";//去向id
    String level = "";//会员等级
    String duetime = "";//过期时间
    String dueday = "";//还剩多少天到期
    /**
     * Starts as true, but initData recomputes it from the stored days-left value before any
     * listener is attached.
     */
    boolean isOverdue = true;//是否是过期会员
    /**
     * Holds the id number of the last checked or added record; reset to empty on resume and after
     * a batch upload.
     */
    String oldCardNum = "";
    /**
     * Shared request body for the record being entered, filled by IDcardMsg or the scan result and
     * read again by the confirm dialog and the checkExistCustomer success branch, so it must still
     * hold the latest card when addRecruit is sent.
     */
    Map<String, String> putMap = new LinkedHashMap<>();
    /**
     * Next page to request, counted from 1; reset to 1 before a full reload and advanced only when
     * a page comes back with rows.
     */
    private int page = 1;
    private int limit = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        // initView must run before initData, which attaches listeners to the views that initView
        // looks up.
        initAddManagerPower();
        initView();
        initData();
    }

    private void initView() {
        tv_companyname_txt = (TextView) findViewById(R.id.tv_companyname_txt);
        tv_from_txt = (TextView) findViewById(R.id.tv_from_txt);
        tv_to_txt = (TextView) findViewById(R.id.tv_to_txt);
        tv_no_add = (TextView) findViewById(R.id.tv_no_add);
        tv_more = (TextView) findViewById(R.id.tv_more);
        rv_add_list = (RecyclerView) findViewById(R.id.rv_add_list);
        ll_scan = (LinearLayout) findViewById(R.id.ll_scan);
        srl_add_all_list = (SwipeRefreshLayout) findViewById(R.id.srl_add_all_list);
        addListAdapter = new AddListAdapter(activity);
        addListAdapter.setAmUpload(amUpload);
        addListAdapter.setLineRefreshLoadAdapter(srl_add_all_list, rv_add_list, addListAdapter);
        // Load-more keeps the current page counter, which the success handler already advanced
        // past the last non-empty page.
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
                // Resetting to 1 makes the next reply count as the first page, so an empty result
                // clears the list.
                page = 1;
                isNeedShowDialog = false;
                getPeopleList();
            }
        });

        addListAdapter.setOnItemClickListener(new AddListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, int flag) {
                // Flag 1 uploads the tapped row by its id through uploadBatch, and flag 0 opens it
                // for editing with request code 63; any other flag does nothing.
                if (isOverdue) {
                    Intent intent = new Intent(activity, VipPayActivity.class);
                    startActivity(intent);
                } else {
                    if (flag == 1) {
                        if (addListAdapter.getItems() != null
                                && addListAdapter.getItems().size() > 0) {
                            PeopleBean peopleBean = addListAdapter.getItems().get(position);
                            putPeopleList(peopleBean.getId());
                        }
                    }

                    if (flag == 0) {
                        Intent intent = new Intent(activity, UpdateDetailsActivity.class);
                        intent.putExtra("id", addListAdapter.getItems().get(position).getId());
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 63);
                    }
                }
            }
        });
    }

    private void initData() {
        setTitle("录入管理");

        level = spUtil.getStringValue("level");
        duetime = spUtil.getStringValue("dueTime");//到期时间
        dueday = spUtil.getStringValue("duedays");//还剩多少天到期
        // An empty days-left value counts as not overdue; otherwise zero or less means overdue,
        // e.g. "0" or "-3" gives true and "5" gives false.
        if (TextUtils.isEmpty(dueday)) {
            isOverdue = false;
        } else if (Integer.parseInt(dueday) <= 0) {
            isOverdue = true;
        } else {
            isOverdue = false;
        }

        // The manual-entry button text and the scan row appear only when amAdd is true; the
        // right-button listener below is attached either way.
        if (amAdd == true) {
            setRightBtnDrawable(null, 0, "手动录入");
            ll_scan.setVisibility(View.VISIBLE);
        } else {
            ll_scan.setVisibility(View.GONE);
        }

        //添加
        setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOverdue) {
                    Intent intent = new Intent(activity, VipPayActivity.class);
                    startActivity(intent);
                } else {
                    // Passes the current selections, names from the text views and ids from the
                    // fields, to the detail screen; request code 9 has no branch in
                    // onActivityResult.
                    Intent intent = new Intent(activity, UpdateDetailsActivity.class);
                    intent.putExtra("companyName", tv_companyname_txt.getText().toString());
                    intent.putExtra("companyId", companyId);
                    intent.putExtra("upperName", tv_from_txt.getText().toString());
                    intent.putExtra("upperId", upperId);
                    intent.putExtra("downName", tv_to_txt.getText().toString());
                    intent.putExtra("downId", downId);
                    startActivityForResult(intent, 9);
                }
            }
        });

        //选择工厂
        tv_companyname_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOverdue) {
                    Intent intent = new Intent(activity, VipPayActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, ChooseActivity.class);
                    intent.putExtra("title", "选择工厂");
                    intent.putExtra("type", "1"); //1工厂   2来源  3去向
                    // Comes back under request code 18, which sets companyId and the factory
                    // label.
                    startActivityForResult(intent, 18);
                }
            }
        });

        //选择来源
        tv_from_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOverdue) {
                    Intent intent = new Intent(activity, VipPayActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, ChooseActivity.class);
                    intent.putExtra("title", "选择来源");
                    intent.putExtra("type", "2"); //1工厂   2来源  3去向
                    // Comes back under request code 27, which sets upperId and the source label.
                    startActivityForResult(intent, 27);
                }
            }
        });

        //选择去向
        tv_to_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOverdue) {
                    Intent intent = new Intent(activity, VipPayActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, ChooseActivity.class);
                    intent.putExtra("title", "选择去向");
                    intent.putExtra("type", "3"); //1工厂   2来源  3去向
                    // Comes back under request code 36, which sets downId and the destination
                    // label.
                    startActivityForResult(intent, 36);
                }
            }
        });

        ll_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOverdue) {
                    Intent intent = new Intent(activity, VipPayActivity.class);
                    startActivity(intent);
                } else {
                    // Scanning needs all three selections; the toast names only the first missing
                    // one, checked in the order factory, source, destination.
                    if (TextUtils.isEmpty(companyId) || TextUtils.isEmpty(upperId) || TextUtils.isEmpty(downId)) {
                        if (TextUtils.isEmpty(companyId)) {
                            ToastUtils.showToast(activity, "请选择工厂");
                        } else if (TextUtils.isEmpty(upperId)) {
                            ToastUtils.showToast(activity, "请选择来源");
                        } else {
                            ToastUtils.showToast(activity, "请选择去向");
                        }
                    } else {
                        Intent intent = new Intent(activity, ORCActivity.class);
                        startActivityForResult(intent, 45);
                    }
                }
            }
        });

        //多少未上传
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOverdue) {
                    Intent intent = new Intent(activity, VipPayActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, AddListActivity.class);
                    // Request code 54 has no branch in onActivityResult; the list is reloaded
                    // anyway by onResume when this screen returns.
                    startActivityForResult(intent, 54);
                }
            }
        });
    }

    //身份证识别回调
    @Override
    public void IDcardMsg(String name, String sex, String nation,
                          String year, String month, String day,
                          String address, String idCardNum, String issue,
                          String lift, String term) {
        // When nothing is selected, all three labels are blanked. Then each missing id blanks its
        // own label, calls readStarted() and returns, so one card read gives at most one prompt.
        if (TextUtils.isEmpty(companyId) && TextUtils.isEmpty(upperId) && TextUtils.isEmpty(downId)) {
            tv_companyname_txt.setText("");
            tv_from_txt.setText("");
            tv_to_txt.setText("");
        }
        if (TextUtils.isEmpty(companyId)) {
            tv_companyname_txt.setText("");
            readStarted();
            ToastUtils.showToast(activity, "请选择工厂");
            return;
        }
        if (TextUtils.isEmpty(upperId)) {
            tv_from_txt.setText("");
            readStarted();
            ToastUtils.showToast(activity, "请选择来源");
            return;
        }
        if (TextUtils.isEmpty(downId)) {
            tv_to_txt.setText("");
            readStarted();
            ToastUtils.showToast(activity, "请选择去向");
            return;
        }
        LogUtil.e("tw---->",idCardNum);
        //判断是否重复上传
        boolean isDengyu = dengyu(idCardNum, addListAdapter.getItems());
        if (isDengyu) {
            ToastUtils.showToast(activity, "请勿重复报名");
            readStarted();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.clear();
        map.put("status", "1");
        map.put("companyId", companyId);
        map.put("upperId", upperId);
        map.put("downId", downId);
        map.put("nation", nation);
        // "男" maps to "1" and "女" to "2"; any other value is sent as an empty string.
        map.put("sex", TextUtils.equals(sex, "男") ? "1" : TextUtils.equals(sex, "女") ? "2" : "");
        map.put("idNum",idCardNum);
        map.put("name", name);
        // The date parts are joined as given, e.g. "1990", "02", "15" gives "1990-02-15"; no
        // padding is added.
        map.put("birthday", year + "-" + month + "-" + day);
        map.put("address", address);
        //签发机关及有效期
        map.put("attr1", lift);
        map.put("attr2", term);
        map.put("attr3", issue);

        // Copied into the shared putMap because the confirm dialog and the check success handler
        // send this same map later.
        putMap.clear();
        putMap.putAll(map);
        // check sends downId as its customerId parameter.
        check(companyId, downId, idCardNum);
    }

    @Override
    public boolean doAfterError(String actionName) {
        // Closes the refresh spinner on any transport error. For the check and add actions it also
        // calls readStarted(), as every other exit of the entry flow does.
        addListAdapter.setRefreshClose();
        if (TextUtils.equals(actionName, "api/admin/recruit/checkExistCustomer")
                || TextUtils.equals(actionName, "api/admin/recruit/addRecruit")) {
            readStarted();
        }
        return super.doAfterError(actionName);
    }

    @Override
    public <D extends NetBean> boolean doAfterError(String actionName, D errorBean) {
        addListAdapter.setRefreshClose();
        return super.doAfterError(actionName, errorBean);
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String actionName, D errorBean) {
        // Runs for every business error, whatever the action, and records the card number from
        // putMap.
        oldCardNum = putMap.get("idNum");
        if (TextUtils.equals(actionName, "api/admin/recruit/checkExistCustomer")) {
            if (errorBean != null && !TextUtils.isEmpty(errorBean.getMessage())) {
                // With status 201 and a message, the user is asked: confirm sends putMap to
                // addRecruit, while cancel or back calls readStarted(). The confirm button does
                // not call readStarted() itself; the addRecruit reply handlers do that.
                if (errorBean.getStatus() == 201) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("" + errorBean.getMessage());
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            readStarted();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            readStarted();
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (putMap != null) {
                                addPeople(putMap);
                            }
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // getButton is called after show() because the dialog's buttons exist only
                    // once it is shown.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));
                } else {
                    // Any other status, or a missing message, ends the attempt with readStarted()
                    // and a toast.
                    readStarted();
                    if (errorBean != null) {
                        ToastUtils.showToast(activity, errorBean.getMessage());
                    }
                }
            } else {
                readStarted();
                if (errorBean != null) {
                    ToastUtils.showToast(activity, errorBean.getMessage());
                }
            }
            return true;
        } else if (TextUtils.equals(actionName, "api/admin/recruit/addRecruit")) {
            // A failed add calls readStarted() and shows the server message.
            readStarted();
            if (errorBean != null) {
                ToastUtils.showToast(activity, errorBean.getMessage());
            }
            return true;
        } else {
            if (errorBean != null) {
                ToastUtils.showToast(activity, errorBean.getMessage());
            }
        }

        // Every branch reports the error as handled by returning true.
        return true;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String actionName, D response) {
        // A successful add reloads the list from page 1 so the new record appears in it.
        if (TextUtils.equals(actionName, "api/admin/recruit/addRecruit")) {
            ToastUtils.showToast(activity, "保存成功");
            oldCardNum = putMap.get("idNum");
            //调用接口刷新列表
            page = 1;
            isNeedShowDialog = true;
            getPeopleList();
        }
        if (TextUtils.equals(actionName, "api/admin/recruit/page")) {
            addListAdapter.setRefreshClose();
            PeopleListEntity entity = (PeopleListEntity) response;
            if (entity != null) {
                PeopleListEntity.PeopleListInfo peopleListInfo = entity.getData();
                if (peopleListInfo != null) {
                    // The total count of pending records is returned as a string; it fills the
                    // counter label and also gives the page count.
                    String flag = peopleListInfo.getTotal();
                    tv_no_add.setText(flag + "条数据未上传");
                    int sumPage = 1;
                    try {
                        sumPage = Integer.parseInt(flag);
                        // Rounds total/10 up: "23" gives 23 % 10 = 3, so 2 + 1 = 3 pages; "20"
                        // gives 2; "0" gives 0. A non-numeric total leaves sumPage at 1.
                        sumPage = sumPage % 10 > 0 ? sumPage / 10 + 1 : sumPage / 10;
                    } catch (Exception e) {

                    }
                    List<PeopleBean> list = peopleListInfo.getRows();
                    // An empty or missing page clears the adapter and sets its flag to -1 only
                    // when it is page 1; an empty later page leaves loaded rows and page
                    // unchanged.
                    if (list == null || list.size() <= 0) {
                        if (page == 1) {
                            addListAdapter.flag = -1;
                            addListAdapter.getItems().clear();
                            addListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (addListAdapter != null) {
                            // addItems receives total pages, current page and row count as
                            // strings. Incrementing page only here means the next load-more asks
                            // for the following page.
                            addListAdapter.addItems(list, sumPage + "", page + "", list.size() + "");
                            page++;
                        }
                    }
                } else {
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

            if (addListAdapter == null) {
                tv_more.setVisibility(View.GONE);
            } else {
                // The link to the upload list is shown only while the adapter holds rows.
                if (addListAdapter.getItems().size() > 0) {
                    tv_more.setVisibility(View.VISIBLE);
                } else {
                    tv_more.setVisibility(View.GONE);
                }
            }
        }

        // After a batch upload the list reloads from page 1, and a sticky FragmentEventBean is
        // posted, which EventBus keeps for subscribers that register later.
        if (TextUtils.equals(actionName, "api/admin/recruit/uploadBatch")) {
            ToastUtils.showToast(activity, "上传成功");
            //调用接口刷新列表
            page = 1;
            isNeedShowDialog = true;
            oldCardNum = "";
            getPeopleList();
            //通知刷新数据
            EventBus.getDefault().postSticky(new FragmentEventBean());
        }
        // A check that returns success goes straight to addRecruit with a copy of putMap, without
        // the confirm dialog.
        if (TextUtils.equals(actionName, "api/admin/recruit/checkExistCustomer")) {
            if (putMap != null) {
                addPeople(new LinkedHashMap<>(putMap));
            }
        }

        // readStarted() runs after every successful reply, page loads included.
        readStarted();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //工厂回调
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            // Each pick replaces the stored id only when the returned id is non-empty, so an empty
            // pick or a non-OK result keeps the previous selection.
            if (!TextUtils.isEmpty(data.getStringExtra("companyId"))) {
                companyId = data.getStringExtra("companyId");
                String companyName = data.getStringExtra("companyName");
                tv_companyname_txt.setText(companyName);
            }
        }
        //来源回调
        if (requestCode == 27 && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(data.getStringExtra("upperId"))) {
                upperId = data.getStringExtra("upperId");
                String upperName = data.getStringExtra("upperName");
                tv_from_txt.setText(upperName);
            }
        }
        //去向回调
        if (requestCode == 36 && resultCode == Activity.RESULT_OK) {
            // The destination result is read from the upperId and upperName extras, the same keys
            // the source result uses.
            if (!TextUtils.isEmpty(data.getStringExtra("upperId"))) {
                downId = data.getStringExtra("upperId");
                String downName = data.getStringExtra("upperName");
                tv_to_txt.setText(downName);
            }
        }
        //扫描身份证回调
        if (requestCode == 45 && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("name");
            String idCardNum = data.getStringExtra("num");
            String sex = data.getStringExtra("sex");
            String nation = data.getStringExtra("nation");
            String address = data.getStringExtra("address");

            // putMap is cleared first, so a failed read leaves it empty. Name, number and sex are
            // required, and each missing one stops with a toast before check() is called.
            putMap.clear();

            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToast(activity, "识别失败，请重新识别");
                return;
            }
            putMap.put("name", name);
            if (TextUtils.isEmpty(idCardNum)) {
                ToastUtils.showToast(activity, "识别失败，请重新识别");
                return;
            } else {
                putMap.put("idNum", idCardNum);
            }
            if (TextUtils.isEmpty(sex)) {
                ToastUtils.showToast(activity, "识别失败，请重新识别");
                return;
            } else {
                if (TextUtils.equals(sex, "男")) {
                    putMap.put("sex", "1");
                } else if (TextUtils.equals(sex, "女")) {
                    putMap.put("sex", "2");
                } else {
                    putMap.put("sex", "");
                }
            }
            if (!TextUtils.isEmpty(nation)) {
                putMap.put("nation", nation);
            }
            // For an 18-character number, characters 6 to 13 hold the birth date: characters 6–13
            // of "19900215" give "1990-02-15". Other lengths send no birthday key.
            if (!TextUtils.isEmpty(idCardNum) && idCardNum.length() == 18) {
                String birthday = idCardNum.substring(6, 10) + "-" + data.getStringExtra("num").substring(10, 12)
                        + "-" + data.getStringExtra("num").substring(12, 14);
                putMap.put("birthday", birthday);
            }
            if (!TextUtils.isEmpty(address)) {
                putMap.put("address", address);
            } else {
                putMap.put("address", "");
            }
            // The ids are not re-tested here, because the scan row already required all three
            // before starting ORCActivity.
            putMap.put("companyId", companyId);
            putMap.put("upperId", upperId);
            putMap.put("downId", downId);
            putMap.put("status", "1");

            // This path runs only the server check; the loaded list is not searched for duplicates
            // as it is in IDcardMsg.
            check(companyId, downId, idCardNum);
        }
    }

    /**
     * 增加
     */
    public void addPeople(Map<String, String> map) {
        // The reply is routed under the addRecruit action: success reloads the list, and an error
        // calls readStarted() and shows the message.
        executeRequest(inStanceGsonRequest(1, "api/admin/recruit/addRecruit",
                BaseBean.class, map, true, true, true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including right after onCreate, so the list is
        // always fetched from page 1 when the screen opens.
        oldCardNum = "";
        page = 1;
        isNeedShowDialog = true;
        getPeopleList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("tw---->","onDestroyonDestroyonDestroyonDestroy");
        // Clears the selections so a new instance of the screen starts with nothing chosen.
        companyId = "";
        upperId = "";
        downId = "";
    }

    /**
     * 列表
     */
    public void getPeopleList() {
        Map<String, String> map = new HashMap<>();
        // page and limit go out as strings; the page counter is advanced later by the success
        // handler, not here.
        map.put("page", page + "");
        map.put("limit", limit + "");
        executeRequest(inStanceGsonRequest("api/admin/recruit/page",
                PeopleListEntity.class, map, false, true, true));
        isNeedShowDialog = false;
    }

    /**
     * 批量上传人员信息
     */
    public void putPeopleList(String ids) {
        Map<String, String> map = new HashMap<>();
        // ids carries the single row id taken from the tapped item.
        map.put("ids", ids);
        executeRequest(inStanceGsonRequest(2, "api/admin/recruit/uploadBatch",
                BaseBean.class, map, true, true, true));
    }

    /**
     * 检测重复合同客户
     * companyId   企业id
     * customerId  客户id
     * idNum       身份证号码
     */
    public void check(String companyId, String customerId, String idNum) {
        // The reply arrives as checkExistCustomer. Success adds the record directly, and a
        // business error with status 201 asks for confirmation first.
        Map<String, String> map = new HashMap<>();
        map.put("companyId", companyId);
        map.put("customerId", customerId);
        map.put("idNum", idNum);
        executeRequest(inStanceGsonRequest("api/admin/recruit/checkExistCustomer",
                BaseBean.class, map, true, true, true));
    }

    /**
     * 判断是否重复上传
     */
    public boolean dengyu(String idNum, List<PeopleBean> ertongErBeans) {
        // Compares against a copy of the adapter's rows. A match needs both the id number and the
        // current companyId, so the same card under another factory is allowed.
        List<PeopleBean> list = new ArrayList<>();
        list.clear();
        list.addAll(ertongErBeans);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                PeopleBean allPeopleBean = list.get(i);
                if (TextUtils.equals(idNum, allPeopleBean.getIdNum())
                        && TextUtils.equals(companyId, allPeopleBean.getCompanyId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
