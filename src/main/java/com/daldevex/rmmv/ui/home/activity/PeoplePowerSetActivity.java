/*
 * Lets an operator edit one user's permissions. The "code" extra picks the mode. Codes "10", "11"
 * and "12" load a company, supplier or customer list whose items are ticked through attr1. Code
 * "13" loads two worker-information option lists. Any other code loads a menu's element tree with
 * a "view" switch above the ticked elements. initData wires the listeners and fires the load
 * request, and doAfterBusinessSuccessIml fills the adapters and syncs the select-all label through
 * the shared isAllClick flag. The save button joins the ticked ids and sends the save request for
 * the code; a successful save shows a toast and closes the screen.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.CompanyListEntity;
import com.daldevex.rmmv.entity.bean.CompanyBean;
import com.daldevex.rmmv.entity.bean.PowerNewOtherInfo;
import com.daldevex.rmmv.entity.bean.PowerOtherInfo;
import com.daldevex.rmmv.entity.bean.WokerInfoPowerBean;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;
import com.daldevex.rmmv.ui.customview.indexingview.IndexingView;
import com.daldevex.rmmv.ui.home.adapter.StringTickAdapter;
import com.daldevex.rmmv.ui.home.adapter.WorkerPowerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeoplePowerSetActivity extends BaseActivity {

    /**
     * Kept as a field so the letter index can scroll rv to an item position.
     */
    LinearLayoutManager linearLayoutManager;
    RecyclerView rv;
    TextView tv_all_select;
    LinearLayout ll_see_power;
    TextView tv_item_tick_name;
    ImageView iv_item_tick;
    View ll_see_power_line;
    IndexingView iiv;
    TextView tips;
    StringTickAdapter stringTickAdapter;

    /**
     * ll_woker replaces ll_other only for code "13", where recyclerView1 and recyclerView2 show
     * the two worker option lists.
     */
    LinearLayout ll_woker, ll_other;
    RecyclerView recyclerView1, recyclerView2;
    /**
     * Stays null until the worker-information response arrives; saving under code "13" sends
     * nothing while it is null.
     */
    WokerInfoPowerBean wokerInfoPowerBean;

    /**
     * adapter1 holds the recruit options and adapter2 the worker-information options; on save only
     * the first checked entry of each is sent.
     */
    WorkerPowerAdapter adapter1 = new WorkerPowerAdapter();
    WorkerPowerAdapter adapter2 = new WorkerPowerAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_power_set);
        // initView must run first, because initData uses the view fields straight away.
        initView();
        initData();
    }

    /**
     * id is the user being edited and is sent as userId by every request. getStringExtra returns
     * null for an absent key, so these three fields can become null.
     */
    String id = "";
    String code = "";
    String menuId = "";

    private void initData() {
        id = getIntent().getStringExtra("id");
        code = getIntent().getStringExtra("code");
        menuId = getIntent().getStringExtra("menuId");
        linearLayoutManager = new LinearLayoutManager(activity);
        rv.setLayoutManager(linearLayoutManager);
        rv.addItemDecoration(new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(activity, R.color.color_dcdcdc)));
        stringTickAdapter = new StringTickAdapter(activity);
        rv.setAdapter(stringTickAdapter);
        // Item taps work in one of two modes. Once the element tree has loaded (bean non-null)
        // they toggle the integer isCheck; otherwise they toggle the attr1 string between "1" and
        // "0".
        stringTickAdapter.setOnItemClickListener(new StringTickAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                if (bean != null) {
                    if (stringTickAdapter.getItems().get(position).getIsCheck() == 1) {
                        stringTickAdapter.getItems().get(position).setIsCheck(0);
                    } else {
                        stringTickAdapter.getItems().get(position).setIsCheck(1);
                    }
                    stringTickAdapter.notifyDataSetChanged();
                    // After a toggle the list is rescanned. The first unticked item sets the label
                    // to 全选 and returns. Only when every item is ticked do isAllClick and the
                    // label flip: with three items, ticking the last unticked one leaves isCheck
                    // [1,1,1], no item matches, and isAllClick becomes true.
                    for (int i = 0; i < stringTickAdapter.getItems().size(); i++) {
                        if (stringTickAdapter.getItems().get(i).getIsCheck() == 0) {
                            isAllClick = false;
                            tv_all_select.setText("全选");
                            return;
                        }
                    }
                    isAllClick = true;
                    tv_all_select.setText("全不选");
                } else {
                    // Any attr1 other than "1", including null, becomes "1" on a tap.
                    if (TextUtils.equals(stringTickAdapter.getItems().get(position).getAttr1(), "1")) {
                        stringTickAdapter.getItems().get(position).setAttr1("0");
                    } else {
                        stringTickAdapter.getItems().get(position).setAttr1("1");
                    }

                    stringTickAdapter.notifyDataSetChanged();
                    for (int i = 0; i < stringTickAdapter.getItems().size(); i++) {
                        // Only an exact "0" counts as unticked here, so an item whose attr1 is
                        // null still lets the label switch to 全不选.
                        if (TextUtils.equals(stringTickAdapter.getItems().get(i).getAttr1(), "0")) {
                            isAllClick = false;
                            tv_all_select.setText("全选");
                            return;
                        }
                    }
                    isAllClick = true;
                    tv_all_select.setText("全不选");
                }
            }
        });

        iiv.setOnLetterChangeListener(new IndexingView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // Shows the tapped letter in the tips bubble while the finger is on the index.
                tips.setVisibility(View.VISIBLE);
                iiv.setBackgroundColor(getResources().getColor(R.color.transparent_all));
                tips.setText(letter);

                // Scrolls so the first item whose letter starts with the tapped letter sits at the
                // top. break stops at that first match, and a letter with no match leaves the list
                // where it is.
                for (int i = 0; i < stringTickAdapter.getItem().size(); i++) {
                    if (!TextUtils.isEmpty(stringTickAdapter.getItem().get(i).getLetter()) && stringTickAdapter.getItem().get(i).getLetter().length() > 0 && TextUtils.equals(stringTickAdapter.getItem().get(i).getLetter().charAt(0) + "", letter)) {
                        linearLayoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }

            @Override
            public void onReset() {
                // Hides the bubble when the finger leaves the index.
                tips.setVisibility(View.GONE);
                iiv.setBackgroundColor(getResources().getColor(R.color.transparent_all));
            }
        });

        // TextUtils.equals accepts null, so a missing code falls through to the else branch, the
        // element-tree mode.
        if (TextUtils.equals(code, "10") || TextUtils.equals(code, "11") || TextUtils.equals(code, "12")) {
            String title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            } else {
                setTitle("权限设置");
            }
            // In the list modes select-all writes attr1 on every item and then flips isAllClick,
            // so the flag and the label stay paired.
            tv_all_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAllClick) {
                        for (int i = 0; i < stringTickAdapter.getItems().size(); i++) {
                            stringTickAdapter.getItems().get(i).setAttr1("1");
                            stringTickAdapter.notifyDataSetChanged();
                        }
                        tv_all_select.setText("全不选");
                        isAllClick = !isAllClick;
                    } else {
                        for (int i = 0; i < stringTickAdapter.getItems().size(); i++) {
                            stringTickAdapter.getItems().get(i).setAttr1("0");
                            stringTickAdapter.notifyDataSetChanged();
                        }
                        tv_all_select.setText("全选");
                        isAllClick = !isAllClick;
                    }
                }
            });
        } else {
            // The view row and its divider appear for every non-list code, "13" included, but both
            // listeners below return early for "13".
            ll_see_power.setVisibility(View.VISIBLE);
            ll_see_power_line.setVisibility(View.VISIBLE);

            String title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            } else {
                setTitle("权限设置");
            }

            ll_see_power.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing until the element-tree response has set bean.
                    if (TextUtils.equals(code, "13") || bean == null) return;

                    // Turning view off also unticks every element, disables item taps and resets
                    // select-all, so no element stays ticked without view. Turning it back on
                    // re-enables taps but leaves the elements unticked.
                    if (stringTickAdapter.canItemClick) {
                        bean.setIsCheck(0);
                        tv_item_tick_name.setTextColor(getResources().getColor(R.color.color_8a8a8a));
                        iv_item_tick.setVisibility(View.GONE);
                        for (int i = 0; i < bean.getElements().size(); i++) {
                            bean.getElements().get(i).setIsCheck(0);
                        }
                        stringTickAdapter.setNoCanClick();
                        isAllClick = false;
                        tv_all_select.setText("全选");
                    } else {
                        bean.setIsCheck(1);
                        tv_item_tick_name.setTextColor(getResources().getColor(R.color.color_333333));
                        iv_item_tick.setVisibility(View.VISIBLE);
                        stringTickAdapter.setCanClick();
                    }
                }
            });

            tv_all_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(code, "13") || bean == null) return;

                    // Selecting all also turns view on and enables item taps, since ticked
                    // elements need view.
                    if (!isAllClick) {
                        tv_item_tick_name.setTextColor(getResources().getColor(R.color.color_333333));
                        iv_item_tick.setVisibility(View.VISIBLE);
                        bean.setIsCheck(1);
                        for (int i = 0; i < bean.getElements().size(); i++) {
                            bean.getElements().get(i).setIsCheck(1);
                        }
                        stringTickAdapter.setCanClick();
                        tv_all_select.setText("全不选");
                        isAllClick = !isAllClick;
                    } else {
                        tv_item_tick_name.setTextColor(getResources().getColor(R.color.color_8a8a8a));
                        iv_item_tick.setVisibility(View.GONE);
                        bean.setIsCheck(0);
                        for (int i = 0; i < bean.getElements().size(); i++) {
                            bean.getElements().get(i).setIsCheck(0);
                        }
                        stringTickAdapter.setNoCanClick();
                        tv_all_select.setText("全选");
                        isAllClick = !isAllClick;
                    }
                }
            });
        }

        int code_ = -1;

        // A switch on a null String throws NullPointerException, so null is mapped to "", which
        // reaches the default case.
        switch (code == null ? "" : code) {
            case "10":
                code_ = 0;
                break;
            case "11":
                code_ = 1;
                break;
            case "12":
                code_ = 2;
                break;
            case "13":
                code_ = 3;
                break;
        }

        // Codes 10 to 12 show the letter index on a white select-all bar. Code 13 swaps in the
        // worker lists. Any other code uses a grey bar and loads the element tree.
        switch (code_) {
            case 0:
                tv_all_select.setBackgroundColor(getResources().getColor(R.color.white));
                iiv.setVisibility(View.VISIBLE);
                getCompanyPowerList(id);
                break;
            case 1:
                tv_all_select.setBackgroundColor(getResources().getColor(R.color.white));
                iiv.setVisibility(View.VISIBLE);
                getFromPowerList(id);
                break;
            case 2:
                tv_all_select.setBackgroundColor(getResources().getColor(R.color.white));
                iiv.setVisibility(View.VISIBLE);
                getToPowerList(id);
                break;
            case 3:
                ll_other.setVisibility(View.GONE);
                ll_woker.setVisibility(View.VISIBLE);
                recyclerView1.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView2.setLayoutManager(new LinearLayoutManager(activity));

                recyclerView1.setAdapter(adapter1);
                recyclerView2.setAdapter(adapter2);
                getInfoPower();
                break;
            default:
                tv_all_select.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
                getOtherPower();
                break;
        }

        setRightBtnDrawable(null, -1, "保存");
        setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The accumulators are cleared on each press so a second save does not append the
                // previous ids.
                yesIds = "";
                noIds = "";
                seeId = "";
                if (bean != null) {
                    //获取选中的和未选中的id
                    if (stringTickAdapter.getItems() != null) {
                        // Splits the items by isCheck into comma-joined id strings: for ids 3, 5
                        // and 8 with 3 and 8 ticked, yesIds is "3,8" and noIds is "5".
                        for (int i = 0; i < stringTickAdapter.getItems().size(); i++) {
                            if (stringTickAdapter.getItems().get(i).getIsCheck() == 1) {
                                if (TextUtils.isEmpty(yesIds)) {
                                    yesIds = yesIds + stringTickAdapter.getItems().get(i).getId();
                                } else {
                                    yesIds = yesIds + "," + stringTickAdapter.getItems().get(i).getId();
                                }
                            } else {
                                if (TextUtils.isEmpty(noIds)) {
                                    noIds = noIds + stringTickAdapter.getItems().get(i).getId();
                                } else {
                                    noIds = noIds + "," + stringTickAdapter.getItems().get(i).getId();
                                }
                            }
                        }
                    }

                    // bean is set only by the element-tree response, which only the default code
                    // requests, so for codes 10 to 12 the ids gathered here are discarded.
                    if (TextUtils.equals("10", code) || TextUtils.equals("11", code) || TextUtils.equals("12", code)) {
                        yesIds = "";
                        noIds = "";
                        seeId = "";
                    } else {
                        // seeId sends the view switch as "1" or "0".
                        if (bean.getIsCheck() == 1) {
                            seeId = "1";
                        } else {
                            seeId = "0";
                        }
                    }
                } else {
                    //获取选中的id
                    if (stringTickAdapter.getItems() != null) {
                        // Without bean only ticked ids are gathered, so noIds and seeId stay ""
                        // here.
                        for (int i = 0; i < stringTickAdapter.getItems().size(); i++) {
                            if (TextUtils.equals(stringTickAdapter.getItems().get(i).getAttr1(), "1")) {
                                if (TextUtils.isEmpty(yesIds)) {
                                    yesIds = yesIds + stringTickAdapter.getItems().get(i).getId();
                                } else {
                                    yesIds = yesIds + "," + stringTickAdapter.getItems().get(i).getId();
                                }
                            }
                        }
                    } else {
                        yesIds = "";
                        noIds = "";
                        seeId = "";
                    }
                }

                // Uses the same null-to-"" mapping as the load switch, so each code saves through
                // the same endpoint family it loaded from.
                switch (code == null ? "" : code) {
                    case "10":
                        setCompanyPower(yesIds);
                        break;
                    case "11":
                        setFromPower(yesIds);
                        break;
                    case "12":
                        setToPower(yesIds);
                        break;
                    case "13":
                        // Returns without a request if the worker options never loaded.
                        if (wokerInfoPowerBean == null) return;
                        String recruit = "", info = "";
                        // Only the first checked id from each list is kept. A list with nothing
                        // checked sends "".
                        for (WokerInfoPowerBean.WorkerInfoAuthBean bean : adapter1.getList()) {
                            if (TextUtils.equals(bean.getChecked(), "1")) {
                                recruit = bean.getId();
                                break;
                            }
                        }

                        for (WokerInfoPowerBean.WorkerInfoAuthBean bean : adapter2.getList()) {
                            if (TextUtils.equals(bean.getChecked(), "1")) {
                                info = bean.getId();
                                break;
                            }
                        }

                        setInfoPower(info, recruit);
                        break;
                    default:
                        setOtherPowerInfo(yesIds, noIds, seeId);
                        break;
                }
            }
        });
    }

    private void initView() {
        rv = findViewById(R.id.rv);
        tv_all_select = findViewById(R.id.tv_all_select);
        ll_see_power = findViewById(R.id.ll_see_power);
        tv_item_tick_name = findViewById(R.id.tv_item_tick_name);
        iv_item_tick = findViewById(R.id.iv_item_tick);
        ll_see_power_line = findViewById(R.id.ll_see_power_line);
        iiv = findViewById(R.id.iiv);
        tips = findViewById(R.id.tips);
        ll_woker = findViewById(R.id.ll_woker);
        ll_other = findViewById(R.id.ll_other);
        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView2 = findViewById(R.id.recyclerView2);
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String requestApi, D baseEntity) {
        // The three list loads add the items and then sync the select-all label. The return inside
        // the loop leaves the method early, which is harmless because the later checks match other
        // endpoints. An empty list skips the loop, so the label reads 全不选.
        if (TextUtils.equals(requestApi, "api/admin/enterpriseCompany/getCompanyAuthority") || TextUtils.equals(requestApi, "api/admin/supplier/getSupplierAuthority") || TextUtils.equals(requestApi, "api/admin/customer/getCustomerAuthority")) {
            CompanyListEntity info = (CompanyListEntity) baseEntity;
            List<CompanyBean> data = info.getData();
            stringTickAdapter.addItems(data);
            for (int i = 0; i < data.size(); i++) {
                if (TextUtils.equals(data.get(i).getAttr1(), "0")) {
                    isAllClick = false;
                    tv_all_select.setText("全选");
                    return;
                }
            }
            isAllClick = true;
            tv_all_select.setText("全不选");

        }

        // Any of the five save endpoints succeeding closes the screen after the toast.
        if (TextUtils.equals(requestApi, "api/admin/enterpriseCompany/saveCompanyAuthority") || TextUtils.equals(requestApi, "api/admin/supplier/saveSupplierAuthority") || TextUtils.equals(requestApi, "api/admin/customer/saveCustomerAuthority") || TextUtils.equals(requestApi, "api/admin/user/insertUserAuthByMenu") || TextUtils.equals(requestApi, "api/admin/userEnterprise/saveDataAuth")) {
            ToastUtils.showToast(activity, "设置权限成功");
            finish();
        }

        // Stores the tree in bean, then sets the view row's text colour, its tick and item
        // tappability from bean's isCheck before syncing select-all.
        if (TextUtils.equals(requestApi, "api/admin/user/getUserElementTree")) {
            PowerNewOtherInfo info = (PowerNewOtherInfo) baseEntity;
            bean = info.getData();
            if (bean != null) {
                tv_item_tick_name.setText("查看");
                if (bean.getElements() != null) {
                    stringTickAdapter.addItems(bean.getElements());
                }
                if (bean.getIsCheck() == 1) {
                    tv_item_tick_name.setTextColor(getResources().getColor(R.color.color_333333));
                    iv_item_tick.setVisibility(View.VISIBLE);
                    stringTickAdapter.setCanClick();
                } else {
                    tv_item_tick_name.setTextColor(getResources().getColor(R.color.color_8a8a8a));
                    iv_item_tick.setVisibility(View.GONE);
                    stringTickAdapter.setNoCanClick();
                }
                stringTickAdapter.notifyDataSetChanged();
                initSelectAll();
            }
        }

        // Both worker lists are replaced together. Null data leaves them unchanged and also leaves
        // wokerInfoPowerBean null, which blocks saving.
        if (TextUtils.equals(requestApi, "api/admin/userEnterprise/workerInformationNew")) {
            wokerInfoPowerBean = baseEntity.getData();
            if (wokerInfoPowerBean != null) {
                adapter1.replaceItem(wokerInfoPowerBean.getRecruitAuth());
                adapter2.replaceItem(wokerInfoPowerBean.getWorkerInfoAuth());
            }
        }
    }

    /**
     * Syncs isAllClick and the label from isCheck. The true assignment sits inside the loop, so an
     * empty list leaves both unchanged. Otherwise the result is true only if every item is ticked:
     * for [1,0], i=0 sets true, then i=1 sets false and returns.
     */
    public void initSelectAll() {
        for (int i = 0; i < stringTickAdapter.getItems().size(); i++) {
            if (stringTickAdapter.getItems().get(i).getIsCheck() == 0) {
                isAllClick = false;
                tv_all_select.setText("全选");
                return;
            }

            isAllClick = true;
            tv_all_select.setText("全不选");
        }
    }

    /**
     * Same scan as initSelectAll, but an item counts as unticked when attr1 is exactly "0".
     */
    public void initSelectAll1() {
        for (int i = 0; i < stringTickAdapter.getItems().size(); i++) {
            if (TextUtils.equals(stringTickAdapter.getItems().get(i).getAttr1(), "0")) {
                isAllClick = false;
                tv_all_select.setText("全选");
                return;
            }

            isAllClick = true;
            tv_all_select.setText("全不选");
        }
    }

    /**
     * Load requests send only userId. Their responses are matched by endpoint path in
     * doAfterBusinessSuccessIml.
     */
    public void getCompanyPowerList(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        executeRequest(inStanceGsonRequest("api/admin/enterpriseCompany/getCompanyAuthority", CompanyListEntity.class, map, true, true, true));
    }

    /**
     * companyId carries the comma-joined ticked ids, or "" when none are ticked; userId comes from
     * the field rather than a parameter.
     */
    public void setCompanyPower(String companyId) {
        Map<String, String> map = new HashMap<>();
        map.put("companyId", companyId);
        map.put("userId", id);
        executeRequest(inStanceGsonRequest(1, "api/admin/enterpriseCompany/saveCompanyAuthority", CompanyListEntity.class, map, true, true, true));
    }

    public void getFromPowerList(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        executeRequest(inStanceGsonRequest("api/admin/supplier/getSupplierAuthority", CompanyListEntity.class, map, true, true, true));
    }

    public void setFromPower(String companyId) {
        Map<String, String> map = new HashMap<>();
        map.put("companyId", companyId);
        map.put("userId", id);
        executeRequest(inStanceGsonRequest(1, "api/admin/supplier/saveSupplierAuthority", CompanyListEntity.class, map, true, true, true));
    }

    public void getToPowerList(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        executeRequest(inStanceGsonRequest("api/admin/customer/getCustomerAuthority", CompanyListEntity.class, map, true, true, true));
    }

    public void setToPower(String companyId) {
        Map<String, String> map = new HashMap<>();
        map.put("companyId", companyId);
        map.put("userId", id);
        executeRequest(inStanceGsonRequest(1, "api/admin/customer/saveCustomerAuthority", CompanyListEntity.class, map, true, true, true));
    }

    /**
     * info and recruit are each a single option id or "".
     */
    public void setInfoPower(String info, String recruit) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("workerInfoAuth", info);
        map.put("recruitAuth", recruit);
        executeRequest(inStanceGsonRequest(1, "api/admin/userEnterprise/saveDataAuth", CompanyListEntity.class, map, true, true, true));
    }

    /**
     * checked and noCheck are comma-joined id lists, and isCheck is the view flag. When bean never
     * loaded, noCheck and isCheck go out as "".
     */
    public void setOtherPowerInfo(String checkedIds, String noCheckIds, String seeFlag) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("menuId", menuId);
        map.put("checked", checkedIds);
        map.put("noCheck", noCheckIds);
        map.put("isCheck", seeFlag);

        setOtherPower(map);
    }

    public void setOtherPower(Map<String, String> map) {
        executeRequest(inStanceGsonRequest(1, "api/admin/user/insertUserAuthByMenu", CompanyListEntity.class, map, true, true, true));
    }

    /**
     * 员工信息修改修改与新增权限
     */
    public void getInfoPower() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        executeRequest(inStanceGsonRequest("api/admin/userEnterprise/workerInformationNew", WokerInfoPowerBean.class, map, true, true, true));
    }

    /**
     * The loaded element tree. Its presence switches the item, select-all and save logic to the
     * isCheck mode.
     */
    PowerOtherInfo bean;
    /**
     * When true the label reads 全不选 and the next select-all tap clears every item; when false it
     * reads 全选.
     */
    boolean isAllClick = false;
    String seeId = "";

    /**
     * 获取配置权限列表
     */
    public void getOtherPower() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("menuId", menuId);
        executeRequest(inStanceGsonRequest("api/admin/user/getUserElementTree", PowerNewOtherInfo.class, map, true, true, true));
    }

    /**
     * Rebuilt on each save press from the current adapter items.
     */
    String yesIds = "", noIds = "";

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String requestApi, D baseEntity) {
        return false;
    }
}
