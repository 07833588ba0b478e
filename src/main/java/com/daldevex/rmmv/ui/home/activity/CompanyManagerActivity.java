/*
 * Shows a list of companies, fetched from one of two endpoints depending on the "action" extra,
 * and lets the user search, pull to refresh, jump by initial letter and open a company. Each
 * successful load replaces AllList, and then search() applies the live search text locally before
 * the adapter gets the result. Typing filters AllList again without a request. Reloads come from
 * onResume, the search icon, pull-to-refresh and a RESULT_OK on request 83, all through
 * getCompanyList, which consumes the one-shot isNeedShowDialog flag.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.daldevex.rmmv.entity.UIEntity;
import com.daldevex.rmmv.entity.bean.CompanyBean;
import com.daldevex.rmmv.ui.customview.CustomPopWindow;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;
import com.daldevex.rmmv.ui.customview.indexingview.IndexingView;
import com.daldevex.rmmv.ui.home.adapter.CompanyTipsAdapter;
import com.daldevex.rmmv.ui.home.adapter.PicStringAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompanyManagerActivity extends BaseActivity {
    EditText et_search;
    View iv_search;
    SwipeRefreshLayout srl;
    RecyclerView rv;
    IndexingView iiv;
    TextView tips;
    LinearLayout ll_nodata;
    ImageView iv_pic;
    TextView tv_msg;
    TextView tv_add;
    CompanyTipsAdapter companyTipsAdapter;
    /**
     * Full result of the last successful list request. Local filtering always starts from it, so
     * typing never narrows a list that is already filtered.
     */
    List<CompanyBean> AllList = new ArrayList<>();
    /**
     * Passed to the next request and reset to false by getCompanyList, so a caller that wants it
     * true must set it just before the call; pull-to-refresh sets it false.
     */
    private boolean isNeedShowDialog = true;
    /**
     * Keyword of the last search-icon press, reused by refresh, resume and result reloads. It can
     * differ from the live box text, which only drives local filtering.
     */
    private String searchTxt = "";
    /**
     * Null or empty selects the enterprise list endpoint, the management title and the add menu.
     * Any other value selects the user's own list and is forwarded to the details screen.
     */
    String action = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_manager);
        initView();
        initData();
    }

    private void initView() {
        et_search = findViewById(R.id.search_txt);
        StringUtilss.setEtFilter(et_search);
        iv_search = findViewById(R.id.search_ckeck);
        srl = findViewById(R.id.srl);
        srl.setColorSchemeColors(Color.parseColor("#1ea1f5"));
        rv = findViewById(R.id.rv);
        iiv = findViewById(R.id.iiv);
        tips = findViewById(R.id.tips);
        ll_nodata = findViewById(R.id.ll_nodata);
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_pic = findViewById(R.id.iv_pic);
        tv_msg = findViewById(R.id.tv_msg);
        tv_add = findViewById(R.id.tv_add);
    }

    private void initData() {
        action = getIntent().getStringExtra("action");

        if (TextUtils.isEmpty(action)) {
            setTitle("工厂管理");
            initCompanyManagerPower();
        } else {
            setTitle("我的工厂");
        }
        if (TextUtils.isEmpty(action)) {
            // The add button appears only in the no-action mode and only if at least one of these
            // three flags is set. showPop then lists just the entries whose own flag is set.
            if (cmAdd || cmAddCompany || cmMyList) {
                setRightBtnDrawable(ContextCompat.getDrawable(activity, R.mipmap.add_nav), 3, "");
                setRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPop(v);
                    }
                });
            }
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
                // Filtering is local and is skipped until a load has filled AllList. Text typed
                // before the first response takes effect when that response re-applies the box
                // text.
                if (AllList != null && AllList.size() != 0) {
                    // An empty box restores the letter index and keeps a marg_24 right margin
                    // beside it. Any text hides the index, narrows the margin to marg_14 and
                    // switches the adapter's setNoLetter mode on.
                    if (TextUtils.isEmpty(et_search.getText().toString())) {
                        iiv.setVisibility(View.VISIBLE);
                        companyTipsAdapter.setNoLetter(false);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rv.getLayoutParams();
                        lp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.marg_24), 0);
                        rv.setLayoutParams(lp);
                    } else {
                        iiv.setVisibility(View.GONE);
                        companyTipsAdapter.setNoLetter(true);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rv.getLayoutParams();
                        lp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.marg_14), 0);
                        rv.setLayoutParams(lp);
                    }
                    // With empty text the pattern matches every entry that has both a letter and a
                    // short name, so the whole usable list comes back.
                    List<CompanyBean> companyList = search(et_search.getText().toString(), AllList);
                    if (companyList == null || companyList.size() == 0) {
                        showSearchNoData();
                    } else {
                        companyTipsAdapter.addItem(companyList);
                        hideNoData();
                    }
                }
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this click updates searchTxt and sends the keyword to the server as the
                // name parameter.
                searchTxt = et_search.getText().toString();
                isNeedShowDialog = true;
                getCompanyList(searchTxt);
            }
        });
        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        rv.setLayoutManager(manager);
        rv.addItemDecoration(new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(activity, R.color.color_dcdcdc)));
        companyTipsAdapter = new CompanyTipsAdapter(activity);
        companyTipsAdapter.setOnItemClickListener(new CompanyTipsAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(activity, CompanyDetailsActivity.class);
                // The position indexes the adapter's current, possibly filtered items, not
                // AllList.
                intent.putExtra("id", companyTipsAdapter.getItem().get(position).getId());
                intent.putExtra("attr1", "1");
                intent.putExtra("action", action);
                // Request code 83 makes onActivityResult reload the list when the details screen
                // returns RESULT_OK.
                startActivityForResult(intent, 83);
            }
        });
        rv.setAdapter(companyTipsAdapter);
        iiv.setOnLetterChangeListener(new IndexingView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String index) {
                tips.setVisibility(View.VISIBLE);
                iiv.setBackgroundColor(getResources().getColor(R.color.transparent_all));

                tips.setText(index);
                // Scans the adapter's current items in order and scrolls the first one whose
                // letter starts with the touched index to the top. For example, touching "B" with
                // items lettered A, A, B, C puts position 2 at offset 0. The comparison is
                // case-sensitive, and when nothing matches the scroll is left unchanged.
                for (int i = 0; i < companyTipsAdapter.getItem().size(); i++) {
                    if (!TextUtils.isEmpty(companyTipsAdapter.getItem().get(i).getLetter()) && companyTipsAdapter.getItem().get(i).getLetter().length() > 0)
                        if (TextUtils.equals(companyTipsAdapter.getItem().get(i).getLetter().charAt(0) + "", index)) {
                            int position = i;
                            manager.scrollToPositionWithOffset(position, 0);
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
                isNeedShowDialog = false;
                getCompanyList(searchTxt);
            }
        });
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String action, D data) {
        // Stops the pull-to-refresh spinner whichever request failed.
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String action, D data) {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        // Both list endpoints share this handling; any other action only stops the spinner.
        if (TextUtils.equals(action, "api/admin/bCompany/getEnterpriseCompany") || TextUtils.equals(action, "api/admin/bCompany/getMyCompany")) {
            CompanyListEntity entity = (CompanyListEntity) data;
            if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
                hideNoData();
                // The index bar stays hidden while the search box holds text.
                iiv.setVisibility(TextUtils.isEmpty(et_search.getText().toString()) ? View.VISIBLE : View.GONE);
                List<CompanyBean> companyList = entity.getData();
                AllList.clear();
                AllList.addAll(companyList);
                // Re-applies the live search text so a reload keeps the filter. For example, 10
                // companies with text "ab" matching 2 short names leave 2 in the adapter. With 0
                // matches the search-empty view shows while AllList stays full.
                companyList = search(et_search.getText().toString(), AllList);
                companyTipsAdapter.addItem(companyList);
                if (companyList.size() == 0) {
                    showSearchNoData();
                }
            } else {
                // An empty or missing response also clears AllList, so later typing has nothing to
                // filter.
                AllList.clear();
                companyTipsAdapter.addItem(new ArrayList<CompanyBean>());
                iiv.setVisibility(View.GONE);
                showNoData();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen resumes, including the first start right after onCreate,
        // which sends no request itself.
        isNeedShowDialog = true;
        getCompanyList(searchTxt);
    }

    public void showPop(View v1) {
        View popView = LayoutInflater.from(activity).inflate(R.layout.pop_list, null);
        int[] location = new int[2];
        //getLocationOnScreen 获取在整个屏幕内的绝对坐标
        v1.getLocationOnScreen(location);
        // Anchored at the button's screen x, with y at the button's bottom edge raised by marg_10,
        // so the menu slightly overlaps the button.
        CustomPopWindow popWindo = new CustomPopWindow.PopupWindowBuilder(activity).setView(popView).size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).setFocusable(true).setOutsideTouchable(true).create().showAtLocation(v1, Gravity.TOP, location[0], location[1] + (v1.getHeight() - (int) getResources().getDimension(R.dimen.marg_10)));
        // The window is dimmed here and restored to 1 whenever the pop-up is dismissed.
        setBackgroundAlpha(0.9f);
        restoreBackgroundAlphaOnDismiss(popView);
        RecyclerView recyclerView = (RecyclerView) popView.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(activity, R.color.transparent_all)));
        final List<UIEntity> list = new ArrayList<>();
        // Entries carry fixed ids 1 to 3 because their positions shift with the flags. With cmAdd
        // false, the apply entry sits at position 0 but keeps id 2. Entries 2 and 3 both depend on
        // cmAddCompany.
        if (cmAdd) {
            UIEntity entity1 = new UIEntity();
            entity1.setId(1);
            entity1.setImgId(R.mipmap.relation_list_pop_off);
            entity1.setName("添加工厂");
            list.add(entity1);
        }
        if (cmAddCompany) {
            UIEntity entity2 = new UIEntity();
            entity2.setId(2);
            entity2.setImgId(R.mipmap.add_list_pop_off);
            entity2.setName("申请工厂");
            list.add(entity2);
        }
        if (cmAddCompany) {
            UIEntity entity3 = new UIEntity();
            entity3.setId(3);
            entity3.setImgId(R.mipmap.apply_list_pop_off);
            entity3.setName("我的申请");
            list.add(entity3);
        }

        final PicStringAdapter picStringAdapter = new PicStringAdapter(list);
        recyclerView.setAdapter(picStringAdapter);
        picStringAdapter.setOnItemClickListener(new PicStringAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Dispatches on the entry id, not the position. Only request 83 triggers a reload
                // in onActivityResult; 1234 and 2345 rely on onResume for fresh data.
                if (list.get(position).getId() == 1) {
                    Intent intent = new Intent(activity, CognateCompanyActivity.class).putExtra("title", "添加工厂");
                    intent.putExtra("saveSuccessTo", "1");
                    startActivityForResult(intent, 83);
                }
                if (list.get(position).getId() == 2) {
                    startActivityForResult(new Intent(activity, AddNewCompanyActivity.class).putExtra("title", "申请工厂"), 1234);
                }
                if (list.get(position).getId() == 3) {
                    startActivityForResult(new Intent(activity, AddCompanyStatesActivity.class).putExtra("title", "我的申请"), 2345);
                }
                // After any entry is chosen, the pop-up is dismissed and full window alpha is
                // restored.
                popWindo.dissmiss();
                setBackgroundAlpha(1f);
            }
        });
    }



    public void getCompanyList(String keyWords) {
        // Both endpoints take the keyword as name and parse into CompanyListEntity; only the path
        // depends on action.
        if (TextUtils.isEmpty(action)) {
            Map<String, String> params = new HashMap<>();
            params.put("name", keyWords);
            executeRequest(inStanceGsonRequest("api/admin/bCompany/getEnterpriseCompany", CompanyListEntity.class, params, isNeedShowDialog, true, true));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("name", keyWords);
            executeRequest(inStanceGsonRequest("api/admin/bCompany/getMyCompany", CompanyListEntity.class, params, isNeedShowDialog, true, true));
        }
        // Reset after sending so that a true value applies to one request only.
        isNeedShowDialog = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and non-OK results are ignored here, though onResume still reloads
        // afterwards.
        if (requestCode == 83 && resultCode == RESULT_OK) {
            isNeedShowDialog = true;
            getCompanyList(searchTxt);
        }
    }

    /**
     * 搜索
     */
    public List<CompanyBean> search(String string, List<CompanyBean> mSourceDataList) {
        // Returns a new empty list for null or empty input, and fitList otherwise, so callers
        // never get null.
        if (mSourceDataList == null || mSourceDataList.size() <= 0) {
            return new ArrayList<>();
        }
        List<CompanyBean> fitList = new ArrayList<>();
        // The keyword is compiled as a regular expression, so a character such as "." acts as a
        // wildcard. An invalid pattern such as "(" throws, and the catch returns the still-empty
        // list, which shows the search-empty view.
        try {
            // 不区分大小写
            Pattern mPattern = Pattern.compile(string, Pattern.CASE_INSENSITIVE);
            Matcher mMatcher;
            // Entries missing either a letter or a short name are skipped even for an empty
            // keyword. The short name is tried first, and each entry is added at most once.
            for (int i = 0; i < mSourceDataList.size(); i++) {
                // 按简称或首字母匹配
                if (!TextUtils.isEmpty(mSourceDataList.get(i).getLetter()) && !TextUtils.isEmpty(mSourceDataList.get(i).getShortName())) {
                    mMatcher = mPattern.matcher(mSourceDataList.get(i).getShortName());
                    Matcher mMatcher1 = mPattern.matcher(mSourceDataList.get(i).getLetter());
                    if (mMatcher.find()) {
                        fitList.add(mSourceDataList.get(i));
                    } else if (mMatcher1.find()) {
                        fitList.add(mSourceDataList.get(i));
                    }
                }
            }
        } catch (Exception e) {
        }
        return fitList;
    }

    /**
     * Both empty states use the same panel with a different image and message, and both hide the
     * add link.
     */
    private void showSearchNoData() {
        ll_nodata.setVisibility(View.VISIBLE);
        iv_pic.setImageResource(R.mipmap.empty_search);
        tv_msg.setText("什么都没有搜索到");
        tv_add.setVisibility(View.GONE);
    }

    private void showNoData() {
        ll_nodata.setVisibility(View.VISIBLE);
        iv_pic.setImageResource(R.mipmap.search_empty);
        tv_msg.setText("这里什么都没有");
        tv_add.setVisibility(View.GONE);
    }

    private void hideNoData() {
        ll_nodata.setVisibility(View.GONE);
    }
}
