/*
 * Lists the companies linked to the current account and lets the user filter them, jump through
 * them by letter and link new ones. One server query to "api/admin/bCompany/getMyRelCompany" fills
 * AllList. Typing then filters that copy locally through search(), which matches a
 * case-insensitive regex against each entry's short name or letter field. Tapping an entry whose
 * attr1 is "0" opens a popup for a short name and posts it to addRelCompany. A successful link or
 * unlink triggers a fresh fetch with the current search text. When no results remain, a panel
 * offers to start AddNewCompanyActivity, passing along the saveSuccessTo extra.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.StringUtilss;
import com.daldevex.rmmv.entity.CompanyListEntity;
import com.daldevex.rmmv.entity.bean.CompanyBean;
import com.daldevex.rmmv.ui.customview.CustomPopWindowNew;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;
import com.daldevex.rmmv.ui.customview.indexingview.IndexingView;
import com.daldevex.rmmv.ui.home.adapter.CognateCompanyAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CognateCompanyActivity extends BaseActivity {


    EditText                       et_search;
    View                           iv_search;
    SwipeRefreshLayout             srl;
    RecyclerView                   rv;
    IndexingView iiv;
    TextView tips;
    LinearLayout ll_nodata;
    ImageView iv_pic;
    TextView tv_msg;
    TextView tv_add;

    /**
     * Passed as the dialog flag of the list request. A swipe refresh sets it to false so the
     * refresh spinner is the only indicator, and it is set back to true on error, or on success
     * while the spinner is still showing.
     */
    private boolean isNeedShowDialog = true;
    CognateCompanyAdapter companyTipsAdapter;
    CompanyBean companyBean;
    private String                 httpUrl       = "";
    /**
     * The last full server result. Local filtering always runs over this list, so clearing the
     * search box restores every entry without a new request.
     */
    List<CompanyBean> AllList            = new ArrayList<>();

    CustomPopWindowNew popWinow;
    /**
     * Overwritten in initData by the "saveSuccessTo" intent extra, which is null when the caller
     * did not supply it, then forwarded unchanged to AddNewCompanyActivity.
     */
    private String saveSuccessTo="1";

    /**
     * The text of the last server-side query. Swipe refresh reuses it, so a refresh repeats what
     * the search button sent rather than what is currently typed.
     */
    private String searchTxt = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company_manager);
        // Runs before the click handlers are installed. The item handler checks cmAdd, a field not
        // declared in this class, to decide whether linking is allowed.
        initCompanyManagerPower();
        initView();
        initData();
    }

    private void initView() {
        et_search = (EditText) this.findViewById(R.id.search_txt);
        StringUtilss.setEtFilter(et_search);
        iv_search = findViewById(R.id.search_ckeck);
        srl = (SwipeRefreshLayout) this.findViewById(R.id.srl);
        srl.setColorSchemeColors(Color.parseColor("#1ea1f5"));
        rv = (RecyclerView) this.findViewById(R.id.rv);
        iiv = (IndexingView) this.findViewById(R.id.iiv);
        tips = (TextView) this.findViewById(R.id.tips);
        ll_nodata = (LinearLayout) this.findViewById(R.id.ll_nodata);
        iv_pic = (ImageView) this.findViewById(R.id.iv_pic);
        tv_msg = (TextView) this.findViewById(R.id.tv_msg);
        tv_add = (TextView) this.findViewById(R.id.tv_add);
    }

    private void initData() {
        setTitle("关联工厂");
        String title = getIntent().getStringExtra("title");
        // A caller-supplied title replaces the default only when it is non-empty.
        saveSuccessTo = getIntent().getStringExtra("saveSuccessTo");
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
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
                // While filtering, the letter index is hidden, the adapter is told to drop letter
                // headers and the list's right margin is removed. With empty text, the index
                // returns and the marg_24 right margin reserves room beside it.
                if (!TextUtils.isEmpty(et_search.getText().toString())) {
                    iiv.setVisibility(View.GONE);
                    companyTipsAdapter.setNoLetter(true);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rv.getLayoutParams();
                    params.setMargins(0,0,0,0);
                    rv.setLayoutParams(params);
                } else {
                    iiv.setVisibility(View.VISIBLE);
                    companyTipsAdapter.setNoLetter(false);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rv.getLayoutParams();
                    params.setMargins(0,0,(int) getResources().getDimension(R.dimen.marg_24),0);
                    rv.setLayoutParams(params);
                }

                // Filtering is local and sends no request. For example, clearing the box runs
                // search("") over AllList, which returns every entry that has both a letter and a
                // short name.
                List<CompanyBean> searchCompanyList = search(et_search.getText().toString(), AllList);
                if (searchCompanyList == null || searchCompanyList.size() == 0) {
                    //无数据
                    showSearchCompanyNoData();
                    rv.setVisibility(View.GONE);
                } else {
                    companyTipsAdapter.addItem(searchCompanyList);
                    rv.setVisibility(View.VISIBLE);
                    hideNoData();
                }
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike typing, the search button sends the text to the server and records it in
                // searchTxt for later refreshes.
                searchTxt = et_search.getText().toString();
                getCompanyList(searchTxt);
            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rv.setLayoutManager(linearLayoutManager);
        rv.addItemDecoration(new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(activity, R.color.color_dcdcdc)));
        companyTipsAdapter = new CognateCompanyAdapter(activity);

        companyTipsAdapter.setOnItemClickListener(new CognateCompanyAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Saved in a field because the popup reads it later, both to pre-fill the name and
                // to supply the id for putCognate.
                companyBean = companyTipsAdapter.getItem().get(position);
                // Only entries whose attr1 is "0" respond to a tap, and even then only when cmAdd
                // is true; other entries ignore the tap.
                if(TextUtils.equals("0",companyBean.getAttr1())){
                    if (cmAdd) {
                        showChangeCompanyName();
                    } else {
                        ToastUtils.showToast(activity,"暂时没有关联工厂的权限哦");
                    }
                }
            }
        });
        rv.setAdapter(companyTipsAdapter);

        iiv.setOnLetterChangeListener(new IndexingView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                tips.setVisibility(View.VISIBLE);
                iiv.setBackgroundColor(getResources().getColor(R.color.transparent_all));
                tips.setText(letter);
                // A linear scan for the first entry whose letter field starts with the chosen
                // letter. With letters "AN", "BO", "BX" and letter "B", it scrolls index 1 to the
                // top and stops. Entries with an empty letter are skipped, and when nothing
                // matches the list stays where it is.
                for (int i = 0; i < companyTipsAdapter.getItem().size(); i++) {
                    if(TextUtils.isEmpty(companyTipsAdapter.getItem().get(i).getLetter()) || companyTipsAdapter.getItem().get(i).getLetter().length() <= 0 ){
                        continue;
                    }
                    //找到第一个字的拼音匹配这个字母
                    if (TextUtils.equals(companyTipsAdapter.getItem().get(i).getLetter().charAt(0) + "", letter)) {
                        //这个位置就是第一个字母这个位置的所有项
                        linearLayoutManager.scrollToPositionWithOffset(i, 0);
                        return;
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
                // Clearing the flag before the request keeps the loading dialog from showing on
                // top of the refresh spinner.
                isNeedShowDialog = false;
                getCompanyList(searchTxt);
            }
        });
        getCompanyList("");
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String httpUrl, D baseData) {
        isNeedShowDialog = true;
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        return false;

    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D baseData) {
        // The spinner state is checked before it is stopped, so the flag is restored only when
        // this response ends a swipe refresh.
        if (srl.isRefreshing()) {
            isNeedShowDialog = true;
        }
        srl.setRefreshing(false);
        if (TextUtils.equals(url, "api/admin/bCompany/getMyRelCompany")) {
            CompanyListEntity listEntity = (CompanyListEntity) baseData;
            if (listEntity != null) {
                List<CompanyBean> data = listEntity.getData();

                // AllList is replaced completely by the server data rather than merged with it.
                AllList.clear();
                AllList.addAll(data);

                // The fresh data is filtered again with whatever is in the search box, so the
                // visible rows stay consistent with the current text.
                List<CompanyBean> searchCompanyList = search(et_search.getText().toString(), AllList);
                companyTipsAdapter.addItem(searchCompanyList);
                rv.setVisibility(searchCompanyList.size() == 0 ? View.GONE : View.VISIBLE);
                if (searchCompanyList.size() == 0) {
                    showSearchCompanyNoData();
                } else {
                    hideNoData();
                }
            }
        }
        // After linking, the list is fetched again with the current box text so the entry's new
        // state appears.
        if(TextUtils.equals(url,"api/admin/enterpriseCompany/addRelCompany")){
            ToastUtils.showToast(activity,"成功关联该工厂");
            searchTxt = et_search.getText().toString();
            getCompanyList(searchTxt);
        }
        // Unlinking likewise refetches, and the toast shows the server's own message rather than
        // fixed text.
        if(TextUtils.equals(url,"api/admin/enterpriseCompany/delRelCompany")){
            ToastUtils.showToast(activity,baseData.getMessage());
            searchTxt = et_search.getText().toString();
            getCompanyList(searchTxt);
        }
    }


    public void getCompanyList(String key) {
        //请求核心内容
        Map<String, String> params = new HashMap<>();
        try {
            // The name is URL-encoded as UTF-8 before sending, so "a b" goes out as "a+b". UTF-8
            // is a charset every Java runtime must support, so the catch does not run in practice;
            // if it did, the key would be sent unencoded.
            key = URLEncoder.encode(key, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("name", key);
        executeRequest(inStanceGsonRequest("api/admin/bCompany/getMyRelCompany", CompanyListEntity.class, params, isNeedShowDialog, true, true));
    }


    //添加关联
    public void putCognate(String id,String name) {
        //请求核心内容
        Map<String, String> params = new HashMap<>();
        params.put("companyId", id);
        params.put("name", name);
        // Sends the chosen company id together with the short name typed in the popup, and the
        // success handler at the addRelCompany branch then refreshes the list.
        executeRequest(inStanceGsonRequest(1,"api/admin/enterpriseCompany/addRelCompany", CompanyListEntity.class, params, true, true, true));
    }
    //取消关联
    public void putDelCognate(String id) {
        //请求核心内容
        Map<String, String> params = new HashMap<>();
        params.put("companyId", id);
        executeRequest(inStanceGsonRequest(1,"api/admin/enterpriseCompany/delRelCompany", CompanyListEntity.class, params, true, true, true));
    }


    private void showChangeCompanyName() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_company_name, null);
        handlePopView(view);
        // The popup's handlers dismiss popWinow, which is assigned here once the builder chain
        // returns. handlePopView can run before create because those handlers fire only after the
        // popup is on screen.
        popWinow = new CustomPopWindowNew.PopupWindowBuilder(activity)
                .setView(view)
                .size(-1, -1)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void handlePopView(View view) {
        RelativeLayout parentBg = (RelativeLayout) view.findViewById(R.id.rl_pop_bg);
        RelativeLayout rl_center = (RelativeLayout) view.findViewById(R.id.rl_center);

        EditText et_name = (EditText) view.findViewById(R.id.et_name);
        StringUtilss.setEtFilter(et_name);
        ((TextView) view.findViewById(R.id.tv_title)).setText("工厂简称");

        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String contentStr = et_name.getText().toString();
                // Shows the current length against 6, for example "(3/6)" for a three-character
                // name. The setText further down fires this watcher, so the counter is already
                // right when the popup opens.
                tv_num.setText("(" + contentStr.length() + "/" + 6 + ")");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Pre-fills the tapped company's short name and puts the cursor at its end, capped at
        // position 6, so a longer name places the cursor at 6.
        et_name.setText(companyBean.getShortName());
        if(!TextUtils.isEmpty(companyBean.getShortName())){
            if(companyBean.getShortName().length() >= 6){
                et_name.setSelection(6);
            }else{
                et_name.setSelection(companyBean.getShortName().length());
            }
        }
        // A click listener on the centre card consumes taps inside it, so only taps on the
        // surrounding background reach parentBg and dismiss the popup.
        rl_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        parentBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWinow.dismiss();

            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWinow.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a toast and keeps the popup open; otherwise the link request
                // is sent and the popup closes without waiting for the response.
                if(TextUtils.isEmpty(et_name.getText().toString())){
                    ToastUtils.showToast(activity,"工厂简称不为空");
                }else{
                    putCognate(companyBean.getId(),et_name.getText().toString());
                    popWinow.dismiss();
                }

            }
        });

    }


    /**
     * Asks for confirmation before unlinking. Only the positive button sends the delRelCompany
     * request, whose success handler refreshes the list.
     */
    void showDelCognate(final String id) {
        AlertDialog.Builder delDialog = new AlertDialog.Builder(activity);
        delDialog.setMessage("你确认要取消关联该工厂么？");
        delDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        delDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                putDelCognate(id);
            }
        });
        AlertDialog dialogDel = delDialog.create();
        dialogDel.show();
        // The buttons are recoloured after show(), because AlertDialog.getButton returns null
        // until the dialog has been created.
        dialogDel.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
        dialogDel.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));
    }

    /**
     * 搜索方法,正则匹配,模糊搜索,只要匹配上其一则添加进集合
     *
     * @param key        : 搜索关键字
     * @param contactses : 所有工厂集合
     */
    public List<CompanyBean> search(String key, List<CompanyBean> contactses) {
        // A null or empty source list yields a new empty list rather than null, so callers can
        // always read its size.
        if (contactses != null && contactses.size() > 0) {
            List<CompanyBean> na = new ArrayList<>();
            try {
                // The key is compiled as a regular expression, not matched as plain text. An
                // invalid pattern such as "(" throws, is caught below, and yields an empty result,
                // which the caller shows as the no-data panel.
                Pattern pattern = Pattern.compile(key, Pattern.CASE_INSENSITIVE);
                for (int i = 0; i < contactses.size(); i++) {
                    // Entries missing either the letter or the short name are never returned, even
                    // for an empty key.
                    if (TextUtils.isEmpty(contactses.get(i).getLetter()) || TextUtils.isEmpty(contactses.get(i).getShortName())) {
                        continue;
                    }
                    Matcher nameMatcher = pattern.matcher(contactses.get(i).getShortName());//匹配工厂简称
                    Matcher letterMatcher = pattern.matcher(contactses.get(i).getLetter());//匹配拼音
                    // find() matches anywhere in the text, ignoring case. Key "ab" keeps "Lab Co"
                    // through its short name, or an entry whose letter is "ABC" through the letter
                    // check. An entry is added at most once, because the letter check runs only
                    // when the name does not match.
                    if (nameMatcher.find()) {
                        //匹配
                        na.add(contactses.get(i));
                    }else if (letterMatcher.find()) {
                        //匹配
                        na.add(contactses.get(i));
                    }
                }
            } catch (Exception e) {
            }
            return na;
        } else {
            return new ArrayList<>();
        }
    }



    private void showSearchCompanyNoData(){
        ll_nodata.setVisibility(View.VISIBLE);
        iv_pic.setImageResource(R.mipmap.empty_search);
        tv_msg.setText("没有搜到您想要的工厂");
        tv_add.setText("申请新增工厂");
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the new-company request screen with request code 1234, passing the
                // saveSuccessTo value received from this activity's own caller.
                startActivityForResult(new Intent(activity,AddNewCompanyActivity.class).putExtra("title","申请工厂").putExtra("saveSuccessTo",saveSuccessTo),1234);
            }
        });
    }
    private void hideNoData(){
        ll_nodata.setVisibility(View.GONE);
    }

}
