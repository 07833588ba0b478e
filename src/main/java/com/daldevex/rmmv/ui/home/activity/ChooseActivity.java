/*
 * Lets the user pick one entry from a list fetched from one of three endpoints, chosen by the
 * "type" extra, and returns the pick to the caller through setResult. getCompanyList sends the
 * request on each onResume, search-button click and pull-to-refresh. doAfterBusinessSuccessIml
 * stores the reply in AllList and shows search's local filter of it, or an empty-state panel with
 * an add button. Typing re-filters AllList without a new request and hides the letter index, whose
 * taps scroll to the first matching row. isNeedShowDialog decides whether the next request shows a
 * loading dialog and is cleared after every getCompanyList call.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.StringUtilss;
import com.daldevex.rmmv.entity.CompanyListEntity;
import com.daldevex.rmmv.entity.bean.CompanyBean;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;
import com.daldevex.rmmv.ui.customview.indexingview.IndexingView;
import com.daldevex.rmmv.ui.home.adapter.ChooseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择已有列表
 */
public class ChooseActivity extends BaseActivity {

    /**
     * Passed to the next request as its show-dialog flag: set true for onResume and button
     * searches, false for pull-to-refresh.
     */
    private boolean isNeedShowDialog = true;

    ChooseAdapter companyTipsAdapter;
    EditText et_search;
    View iv_search;
    RecyclerView rv;
    SwipeRefreshLayout srl;
    IndexingView iiv;
    TextView tips;
    LinearLayout ll_nodata;
    ImageView iv_pic;
    TextView tv_msg, tv_add;
    /**
     * Full list from the last successful reply; typed filtering always runs over this list, so
     * clearing the search box brings back every entry without a new request.
     */
    List<CompanyBean> AllList = new ArrayList<>();
    /**
     * Server-side query text, taken only when the search button is clicked and reused by refresh
     * and onResume; text typed without clicking filters locally only.
     */
    private String searchTxt = "";

    String title = "";
    /**
     * Intent extra "1", "2" or "3" that picks both the endpoint in getCompanyList and the search
     * hint; any other value sends no request.
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_manager);
        initCompanyManagerPower();
        initFromManagerPower();
        initToManagerPower();
        initView();
        // initView must run first because initData attaches listeners to the views it looks up;
        // the first list load happens in onResume, which follows onCreate.
        initData();
    }

    private void initView() {
        et_search = (EditText) findViewById(R.id.search_txt);
        StringUtilss.setEtFilter(et_search);
        iv_search = findViewById(R.id.search_ckeck);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        srl.setColorSchemeColors(Color.parseColor("#1ea1f5"));
        rv = (RecyclerView) findViewById(R.id.rv);
        iiv = (IndexingView) findViewById(R.id.iiv);
        tips = (TextView) findViewById(R.id.tips);

        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        // Setting a listener makes the panel clickable, so taps on it are consumed rather than
        // reaching views below it.
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_add = (TextView) findViewById(R.id.tv_add);

    }

    private void initData() {
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");

        // When the caller passes isShowRight "1", the right button ends the screen with isAll "1"
        // instead of a single pick.
        if (TextUtils.equals(getIntent().getStringExtra("isShowRight"), "1")) {
            setRightBtnDrawable(null, 1, "全部");
            setRightBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("isAll", "1");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }


        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        if (TextUtils.equals("1", type)) {
            et_search.setHint("输入工厂名称进行搜索");
        } else if (TextUtils.equals("2", type)) {
            et_search.setHint("输入来源名称进行搜索");
        } else if (TextUtils.equals("3", type)) {
            et_search.setHint("输入去向名称进行搜索");
        } else {
            et_search.setHint("输入名称进行搜索");
        }

        // Runs after the isShowRight block, so when both extras are "1" this label is the one set
        // last.
        if (TextUtils.equals(getIntent().getStringExtra("types"), "1")) {
            setRightBtnDrawable(null, 1, "全部工厂");
        }

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before any data has arrived there is nothing to filter, so typing leaves the
                // list and empty panel as they are.
                if (AllList == null || AllList.size() == 0) {
                    return;
                }
                // With text, the letter index is hidden and the list's right margin is marg_14;
                // with an empty box the index returns and the margin becomes marg_24, so the
                // margin follows whether the index is showing.
                if (!TextUtils.isEmpty(et_search.getText().toString())) {
                    iiv.setVisibility(View.GONE);
                    companyTipsAdapter.setNoLetter(true);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rv.getLayoutParams();
                    layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.marg_14), 0);
                    rv.setLayoutParams(layoutParams);
                } else {
                    iiv.setVisibility(View.VISIBLE);
                    companyTipsAdapter.setNoLetter(false);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rv.getLayoutParams();
                    layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.marg_24), 0);
                    rv.setLayoutParams(layoutParams);
                }

                // Example: AllList holds short names "Abc" and "Xyz" with letters "A" and "X";
                // typing "b" keeps only "Abc", typing "x" keeps only "Xyz", since matching ignores
                // case.
                List<CompanyBean> searches = search(et_search.getText().toString(), AllList);
                if (searches == null || searches.size() == 0) {
                    showSearchNoData();
                    return;
                } else {
                    companyTipsAdapter.addItem(searches);
                    hideNoData();
                }

            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked text becomes the server query kept for later refreshes, and this
                // request is forced to show the loading dialog.
                searchTxt = et_search.getText().toString();
                isNeedShowDialog = true;
                getCompanyList(searchTxt);
            }
        });


        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(activity, R.color.color_dcdcdc)));
        companyTipsAdapter = new ChooseAdapter(activity);
        companyTipsAdapter.setOnItemClickListener(new ChooseAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {

                // position indexes the adapter's current, possibly filtered, items, not AllList.
                String companyId = companyTipsAdapter.getItem().get(position).getId();
                String companyName = companyTipsAdapter.getItem().get(position).getShortName();

                // Both id/name pairs carry the same values, so callers reading either pair of keys
                // get the pick.
                Intent intent = new Intent();
                intent.putExtra("companyId", companyId);
                intent.putExtra("companyName", companyName);
                intent.putExtra("upperId", companyId);
                intent.putExtra("upperName", companyName);

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        rv.setAdapter(companyTipsAdapter);

        iiv.setOnLetterChangeListener(new IndexingView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                tips.setVisibility(View.VISIBLE);
                iiv.setBackgroundColor(getResources().getColor(R.color.transparent_all));
                tips.setText(letter);
                // Scans the displayed items in order and scrolls to the first whose letter starts
                // with the tapped letter, skipping items with no letter; if none match, the list
                // stays put. Example: letters "A", "B", "B", "C" and a tap on "B" puts index 1 at
                // the top.
                for (int i = 0; i < companyTipsAdapter.getItem().size(); i++) {
                    if (TextUtils.isEmpty(companyTipsAdapter.getItem().get(i).getLetter())) {
                        continue;
                    }

                    if (companyTipsAdapter.getItem().get(i).getLetter().length() <= 0) {
                        continue;
                    }
                    if (TextUtils.equals(companyTipsAdapter.getItem().get(i).getLetter().charAt(0) + "", letter)) {
                        layoutManager.scrollToPositionWithOffset(i, 0);

                        break;
                    }
                }
            }

            @Override
            public void onReset() {
                tips.setVisibility(View.GONE);
                iiv.setBackgroundColor(getResources().getColor(R.color.transparent_all));
            }
        });

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh has its own spinner, so no dialog is requested.
                isNeedShowDialog = false;
                getCompanyList(searchTxt);
            }
        });
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D params) {
        // Stops the pull-to-refresh spinner on any error so it does not keep spinning.
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }

        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D params) {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        //companySearch
        if (TextUtils.equals(url, "api/admin/bCompany/getEnterpriseCompany") || TextUtils.equals(url, "api/admin/supplier/getSupplierList") || TextUtils.equals(url, "api/admin/customer/getCustomerList")) {
            CompanyListEntity companyListEntity = (CompanyListEntity) params;
            // A null entity, null data or an empty list all count as empty: AllList is emptied so
            // later typing has nothing to filter, and the empty panel matching the URL is shown.
            if (companyListEntity == null || companyListEntity.getData() == null || companyListEntity.getData().size() <= 0) {
                iiv.setVisibility(View.GONE);
                AllList.clear();
                companyTipsAdapter.addItem(new ArrayList<CompanyBean>());
                if (TextUtils.equals(url, "api/admin/bCompany/getEnterpriseCompany")) {
                    showCompanyNoData();
                    // cmAdd is inherited, not set in this class; without it the add button is
                    // hidden and gets no listener, with it a tap opens CognateCompanyActivity for
                    // result with request code 83.
                    if (!cmAdd) {
                        tv_add.setVisibility(View.GONE);
                    } else {
                        tv_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, CognateCompanyActivity.class).putExtra("title", "添加工厂");
                                intent.putExtra("saveSuccessTo", "2");
                                startActivityForResult(intent, 83);
                            }
                        });
                    }
                } else if (TextUtils.equals(url, "api/admin/supplier/getSupplierList")) {
                    showSupplierNoData();
                    // The listener below is attached whether or not fmAdd hides the button; a tap
                    // opens FromCognateSearchActivity with activityFlag "1" and request code 83.
                    if (!fmAdd) {
                        tv_add.setVisibility(View.GONE);
                    }
                    tv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, FromCognateSearchActivity.class);
                            intent.putExtra("activityFlag", "1");
                            intent.putExtra("saveSuccessTo", "2");
                            startActivityForResult(intent, 83);
                        }
                    });
                } else if (TextUtils.equals(url, "api/admin/customer/getCustomerList")) {
                    showCustomerNoData();
                    // Same as the branch above but with activityFlag "2" passed to
                    // FromCognateSearchActivity.
                    if (!tmAdd) {
                        tv_add.setVisibility(View.GONE);
                    }
                    tv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, FromCognateSearchActivity.class);
                            intent.putExtra("activityFlag", "2");
                            intent.putExtra("saveSuccessTo", "2");
                            startActivityForResult(intent, 83);
                        }
                    });
                }
            } else {
                ll_nodata.setVisibility(View.GONE);
                // The index shows only when the box is empty, the same rule the text watcher
                // applies.
                iiv.setVisibility(TextUtils.isEmpty(et_search.getText().toString()) ? View.VISIBLE : View.GONE);
                List<CompanyBean> companyBeanList = companyListEntity.getData();
                AllList.clear();
                AllList.addAll(companyBeanList);
                // The current box text is reapplied, so a reload keeps the user's filter; an empty
                // box matches every item that has both a letter and a short name.
                List<CompanyBean> searches = search(et_search.getText().toString(), AllList);
                companyTipsAdapter.addItem(searches);
                if (searches.size() == 0) {
                    showSearchNoData();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen, including from the add screens started with code 83, reloads
        // with the last clicked search text and a loading dialog.
        isNeedShowDialog = true;
        getCompanyList(searchTxt);
    }

    //companySearch
    public void getCompanyList(String searchText) {
        if (TextUtils.equals("1", type)) {
            Map<String, String> paramsPost = new HashMap<>();
            paramsPost.put("name", searchText);
            executeRequest(inStanceGsonRequest("api/admin/bCompany/getEnterpriseCompany", CompanyListEntity.class, paramsPost, isNeedShowDialog, true, true));
        } else if (TextUtils.equals("2", type)) {
            Map<String, String> paramsPost = new HashMap<>();
            paramsPost.put("name", searchText);
            executeRequest(inStanceGsonRequest("api/admin/supplier/getSupplierList", CompanyListEntity.class, paramsPost, isNeedShowDialog, true, true));
        } else if (TextUtils.equals("3", type)) {
            Map<String, String> paramsPost = new HashMap<>();
            paramsPost.put("name", searchText);
            executeRequest(inStanceGsonRequest("api/admin/customer/getCustomerList", CompanyListEntity.class, paramsPost, isNeedShowDialog, true, true));
        }
        // Cleared after sending so only the request that asked for the dialog gets one.
        isNeedShowDialog = false;
    }


    /**
     * Returns the entries whose short name or letter contains str, read as a case-insensitive
     * regular expression; entries missing either field are never returned, and an empty str
     * matches every other entry. If str is not a valid pattern, Pattern.compile throws before the
     * loop, the catch swallows it and an empty list comes back.
     */
    public List<CompanyBean> search(String str, List<CompanyBean> list) {
        if (list == null || list.size() <= 0) {
            return new ArrayList<>();
        }
        List<CompanyBean> datas = new ArrayList<>();
        try {

            Pattern p = Pattern.compile(str, Pattern.CASE_INSENSITIVE);

            for (int i = 0; i < list.size(); i++) {

                if (TextUtils.isEmpty(list.get(i).getLetter()) || TextUtils.isEmpty(list.get(i).getShortName())) {
                    continue;
                }

                Matcher m = p.matcher(list.get(i).getShortName());
                Matcher m_i = p.matcher(list.get(i).getLetter());
                // else-if keeps an entry from being added twice when both its short name and
                // letter match.
                if (m.find()) {

                    datas.add(list.get(i));

                } else if (m_i.find()) {
                    datas.add(list.get(i));
                }
            }
        } catch (Exception e) {
        }
        return datas;
    }

    /**
     * Each empty-state helper sets the image, message and add-button text for its endpoint and
     * makes the button visible; callers then decide whether to hide it.
     */
    private void showCompanyNoData() {
        ll_nodata.setVisibility(View.VISIBLE);
        iv_pic.setImageResource(R.mipmap.empty_factory);
        tv_msg.setText("您还没有工厂信息");
        tv_add.setText("添加工厂");
        tv_add.setVisibility(View.VISIBLE);
    }

    private void showSupplierNoData() {
        ll_nodata.setVisibility(View.VISIBLE);
        iv_pic.setImageResource(R.mipmap.empty_source);
        tv_msg.setText("您还没有来源信息");
        tv_add.setText("添加/新增来源");
        tv_add.setVisibility(View.VISIBLE);
    }

    private void showCustomerNoData() {
        ll_nodata.setVisibility(View.VISIBLE);
        iv_pic.setImageResource(R.mipmap.empty_whereabouts);
        tv_msg.setText("您还没有去向信息");
        tv_add.setText("添加/新增去向");
        tv_add.setVisibility(View.VISIBLE);
    }

    /**
     * Search misses hide the add button, since there is nothing to add from a filter result.
     */
    private void showSearchNoData() {
        ll_nodata.setVisibility(View.VISIBLE);
        iv_pic.setImageResource(R.mipmap.empty_search);
        tv_msg.setText("什么都没有搜索到");
        tv_add.setVisibility(View.GONE);
    }

    private void hideNoData() {
        ll_nodata.setVisibility(View.GONE);
    }
}
