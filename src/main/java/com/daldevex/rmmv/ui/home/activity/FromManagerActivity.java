/*
 * Lists suppliers or customers, filters them locally as the user types, jumps through them by
 * first letter, and opens add or detail screens. On every resume getCompanyList picks one of four
 * endpoints from activityFlag and action, and doAfterBusinessSuccessIml stores the reply in
 * AllList and shows it through search. The text watcher, the index bar and the item clicks all
 * work on AllList or the adapter's current items without another request. isNeedShowDialog and
 * searchTxt carry state between the search icon, pull-to-refresh and reloads. initView must run
 * before initData, which uses the bound views.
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
import android.view.WindowManager;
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
import com.daldevex.rmmv.ui.home.adapter.FromTipsAdapter;
import com.daldevex.rmmv.ui.home.adapter.PicStringAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FromManagerActivity extends BaseActivity {


    EditText et_search;
    View iv_search;
    SwipeRefreshLayout srl;
    RecyclerView rv;
    IndexingView iiv;
    TextView tips;
    /**
     * Created in initData. The text watcher, the letter listener and the success handler all read
     * or replace its items.
     */
    FromTipsAdapter companyTipsAdapter;
    LinearLayout  ll_nodata;
    ImageView iv_pic;
    TextView tv_msg,tv_add;

    String activityFlag = "1";// 1来源页面，  --- 2去向页面


    /**
     * Whether the next getCompanyList request shows a loading dialog. getCompanyList resets it to
     * false after each request, so a caller that wants the dialog sets it to true just before
     * calling.
     */
    private boolean isNeedShowDialog = true;
    /**
     * Full, unfiltered result of the last successful load. Every search filters this list locally,
     * and the adapter is only given filtered copies.
     */
    List<CompanyBean> AllList = new ArrayList<>();
    private String searchTxt = "";//保存上次输入的search值


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from_manager);
        // Order matters: initData uses et_search, rv, iiv and the other views bound in initView.
        initView();
        initData();
    }
    private void initView() {
        et_search = (EditText) findViewById(R.id.search_txt);
        StringUtilss.setEtFilter(et_search);
        iv_search = findViewById(R.id.search_ckeck);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        rv = (RecyclerView) findViewById(R.id.rv);
        iiv = (IndexingView) findViewById(R.id.iiv);
        tips = (TextView) findViewById(R.id.tips);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_add = (TextView) findViewById(R.id.tv_add);
    }

    /**
     * Null or empty when the intent has no "action" extra. getCompanyList and the add-button setup
     * both branch on it, and it is passed on to the detail screens.
     */
    String action = "";
    private void initData() {
        boolean tag = getIntent().getBooleanExtra("tag",true);
        action = getIntent().getStringExtra("action");
        // The extra defaults to true, so a launch without "tag" runs in mode "1".
        if(tag){//true 来源 ； false去向
            initFromManagerPower();
            setTitle("我的来源");
            activityFlag = "1";
            et_search.setHint("输入来源名称进行搜索");
            topPop = new String[]{"添加来源","新增来源"};
        }else{
            initToManagerPower();
            setTitle("去向管理");
            activityFlag = "2";
            et_search.setHint("输入去向名称进行搜索");
            topPop = new String[]{"添加去向","新增去向"};
        }
        // An optional "title" extra overrides the title chosen above.
        String title = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
        }
        // The add button appears only when there is no action extra and one of the add flags
        // inherited from BaseActivity is set. showPop relies on topPop, which is assigned above.
        if(TextUtils.isEmpty(action)){
            if(fmAdd||tmAdd){
                setRightBtnDrawable(ContextCompat.getDrawable(activity, R.mipmap.add_nav), 3, "");
                setRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPop(v);
                    }
                });
            }
        }





        ///监听搜索输入变化
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before the first successful load there is nothing to filter, so typing has no
                // effect.
                if (AllList==null||AllList.size() == 0) {
                    return;
                }
                // While a keyword is entered, the letter index is hidden and the list's right
                // margin shrinks from marg_24 to marg_14, taking back the space the index bar
                // used.
                if(!TextUtils.isEmpty(et_search.getText().toString())){
                    iiv.setVisibility(View.GONE);
                    companyTipsAdapter.setNoLetter(true);
                    //设置右边距

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rv.getLayoutParams();
                    params.setMargins(0,0,(int) getResources().getDimension(R.dimen.marg_14),0);
                    rv.setLayoutParams(params);
                }else{
                    iiv.setVisibility(View.VISIBLE);
                    companyTipsAdapter.setNoLetter(false);
                    //设置右边距
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rv.getLayoutParams();
                    params.setMargins(0,0,(int) getResources().getDimension(R.dimen.marg_24),0);
                    rv.setLayoutParams(params);

                }
                // Filtering is purely local on AllList. No request is sent until the search icon
                // is tapped or the screen reloads.
                List<CompanyBean> list = search(et_search.getText().toString(), AllList);
                if (list==null||list.size() == 0) {
                    showSearchNoData();
                } else {
                    companyTipsAdapter.addItem(list);
                    hideNoData();
                }


            }
        });
        // Saves the keyword as searchTxt, which pull-to-refresh and later resumes reuse, then
        // reloads from the server with the dialog shown.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTxt = et_search.getText().toString();
                isNeedShowDialog = true;
                getCompanyList(searchTxt);
            }
        });

        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        rv.setLayoutManager(manager);
        rv.addItemDecoration(new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(activity, R.color.color_dcdcdc)));
        companyTipsAdapter = new FromTipsAdapter(activity);
        companyTipsAdapter.setOnItemClickListener(new FromTipsAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                // Items whose attr1 is "1" open the cognate search screen and all others open the
                // details screen. Either screen opens only when a detail flag inherited from
                // BaseActivity is set, and both use request code 83.
                if(TextUtils.equals(companyTipsAdapter.getItem().get(index).getAttr1(),"1")){
                    if(fmDetail||tmDetail){
                        Intent intent = new Intent(activity, FromCognateSearchActivity.class);
                        intent.putExtra("activityFlag",activityFlag);
                        intent.putExtra("saveSuccessTo","1");
                        intent.putExtra("id",companyTipsAdapter.getItem().get(index).getId());
                        intent.putExtra("action",action);
                        startActivityForResult(intent,83);
                    }
                }else{
                    if(fmDetail||tmDetail){
                        Intent intent = new Intent(activity, FromDetailsActivity.class);
                        intent.putExtra("activityFlag",activityFlag);
                        intent.putExtra("saveSuccessTo","1");
                        intent.putExtra("id",companyTipsAdapter.getItem().get(index).getId());
                        intent.putExtra("action",action);
                        startActivityForResult(intent,83);
                    }
                }
            }
        });
        rv.setAdapter(companyTipsAdapter);

        // Scrolls so that the first item whose letter string starts with the touched letter sits
        // at the top. If no item matches, the list stays where it is. tips shows the letter until
        // onReset hides it.
        iiv.setOnLetterChangeListener(new IndexingView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                tips.setVisibility(View.VISIBLE);
                iiv.setBackgroundColor(getResources().getColor(R.color.transparent_all));
                tips.setText(letter);
                for (int i = 0; i < companyTipsAdapter.getItem().size(); i++) {
                    if (!TextUtils.isEmpty(companyTipsAdapter.getItem().get(i).getLetter()) && companyTipsAdapter.getItem().get(i).getLetter().length() > 0) {
                        if (TextUtils.equals(companyTipsAdapter.getItem().get(i).getLetter().charAt(0) + "", letter)) {
                            //找到了对应的 首字母
                            manager.scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onReset() {
                tips.setVisibility(View.GONE);
                iiv.setBackgroundColor(getResources().getColor(R.color.transparent_all));
            }
        });
        srl.setColorSchemeColors(Color.parseColor("#1ea1f5"));
        // A refresh reloads with the last saved searchTxt, not the current box text, and without
        // the dialog because the spinner is already visible.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isNeedShowDialog = false;
                getCompanyList(searchTxt);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume. This also covers coming back from the screens started with
        // request code 83, because no onActivityResult is handled here.
        searchTxt = et_search.getText().toString();
        isNeedShowDialog = true;
        getCompanyList(searchTxt);
    }
    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String action, D response) {
        // Both reply handlers stop the pull-to-refresh spinner, so it does not keep spinning after
        // a reply.
        if(srl.isRefreshing()){
            srl.setRefreshing(false);
        }
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String action, D response) {
        if(srl.isRefreshing()){
            srl.setRefreshing(false);
        }
        // These four action strings must match the endpoints getCompanyList sends. Replies to any
        // other action are ignored here.
        if(TextUtils.equals(action,"api/admin/customer/getCustomerListByEnterId")||
                TextUtils.equals(action,"api/admin/supplier/getSupplierListByUser")||
                TextUtils.equals(action,"api/admin/supplier/getOwnSupplierList")||
                TextUtils.equals(action,"api/admin/customer/getCustomerList")
                ){
            CompanyListEntity baseEntity = (CompanyListEntity) response;// 数据请求成功
            if(baseEntity!=null&&baseEntity.getData()!=null&&baseEntity.getData().size()>0){
                hideNoData();
                iiv.setVisibility(TextUtils.isEmpty(et_search.getText().toString()) ? View.VISIBLE : View.GONE);
                List<CompanyBean> companys = baseEntity.getData();
                AllList.clear();
                AllList.addAll(companys);
                // Applies the current box text again so the filter survives a reload. For example,
                // with "ab" typed, only entries whose short name or letter contains "ab" in any
                // case are shown.
                List<CompanyBean> searchList = search(et_search.getText().toString(), AllList);
                companyTipsAdapter.addItem(searchList);
                if (searchList.size() == 0) {
                    showSearchNoData();
                }


            }else{
                AllList.clear();
                companyTipsAdapter.addItem(new ArrayList<CompanyBean>());
                iiv.setVisibility(View.GONE);
                showNoData();
            }
        }
    }



    String[] topPop;
    /**
     * Places the pop-up with Gravity.TOP at the anchor's screen x and at its top plus its height
     * minus marg_10, so it overlaps the anchor's bottom edge by marg_10.
     */
    public void showPop(View view){
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_list, null);
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(contentView)
                .size(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)//显示大小
                .setFocusable(true)//获取焦点
                .setOutsideTouchable(true)
                .create()
                .showAtLocation(view, Gravity.TOP, xy[0], xy[1] + (view.getHeight()-  (int) getResources().getDimension(R.dimen.marg_10)));
        // Dims the window behind the pop-up. It is set back to 1 whenever the pop-up is dismissed.
        setBackgroundAlpha(0.9f);
        restoreBackgroundAlphaOnDismiss(contentView);
        RecyclerView recyclerview = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(activity));
        recyclerview.addItemDecoration(new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(activity, R.color.transparent_all)));
        // Entry ids 1 and 2 go with topPop[0] and topPop[1]. The click handler branches on these
        // ids, not on the row position.
        final List<UIEntity> list = new ArrayList<>();
        UIEntity entity = new UIEntity();
        entity.setId(1);
        entity.setImgId(R.mipmap.relation_list_pop_off);
        entity.setName(topPop[0]);
        list.add(entity);
        UIEntity entity1 = new UIEntity();
        entity1.setId(2);
        entity1.setImgId(R.mipmap.add_list_pop_off);
        entity1.setName(topPop[1]);
        list.add(entity1);
        PicStringAdapter mPicStringAdapter = new PicStringAdapter(list);
        recyclerview.setAdapter(mPicStringAdapter);
        mPicStringAdapter.setOnItemClickListener(new PicStringAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                if (list.get(index).getId() == 1) {
                    Intent intent = new Intent(activity, FromCognateSearchActivity.class);
                    intent.putExtra("saveSuccessTo","1");
                    intent.putExtra("activityFlag",activityFlag);
                    startActivityForResult(intent,83);
                }
                if (list.get(index).getId() == 2) {
                    Intent intent = new Intent(activity, AddFromActivity.class);
                    intent.putExtra("saveSuccessTo","1");
                    intent.putExtra("activityFlag",activityFlag);
                    startActivityForResult(intent,83);
                }
                popWindow.dissmiss();
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * Without an action extra the user-scoped pair of endpoints is used, and with one the other
     * pair. In each pair activityFlag "1" selects the supplier list and "2" the customer list. The
     * keyword is sent as "name", and the reply is filtered locally again.
     */
    public void getCompanyList(String companyName) {
        if(TextUtils.isEmpty(action)){
            if(TextUtils.equals("1",activityFlag)){
                Map<String,String> map = new HashMap<>();
                map.put("name",companyName);
                executeRequest(inStanceGsonRequest("api/admin/supplier/getSupplierListByUser", CompanyListEntity.class, map,isNeedShowDialog, true,true)) ;
            }else{
                Map<String,String> map = new HashMap<>();
                map.put("name",companyName);
                executeRequest(inStanceGsonRequest("api/admin/customer/getCustomerListByEnterId", CompanyListEntity.class, map, isNeedShowDialog,true, true));
            }
        }else{
            if(TextUtils.equals("1",activityFlag)){
                Map<String,String> map = new HashMap<>();
                map.put("name",companyName);
                executeRequest(inStanceGsonRequest("api/admin/supplier/getOwnSupplierList", CompanyListEntity.class, map,isNeedShowDialog, true,true)) ;
            }else{
                Map<String,String> map = new HashMap<>();
                map.put("name",companyName);
                executeRequest(inStanceGsonRequest("api/admin/customer/getCustomerList", CompanyListEntity.class, map, isNeedShowDialog,true, true));
            }
        }
        // Resets the dialog flag, so a later call shows no dialog unless the caller sets it to
        // true again.
        isNeedShowDialog = false;
    }
    /**
     * @param keyword 搜索关键字
     * @param list 搜索源
     * @return 符合关键字的集合
     */
    public List<CompanyBean> search(String keyword, List<CompanyBean> list) {
        if(list != null && list.size() > 0){
            // 临时集合 存放符合关键字的对象
            List<CompanyBean> tempList = new ArrayList<CompanyBean>();
            try {
                /***
                 * Pattern.CASE_INSENSITIVE:大小写不敏感
                 */
                Pattern p = Pattern.compile(keyword ,Pattern.CASE_INSENSITIVE);
                for (int i = 0; i <list.size() ; i++) {
                    if (!TextUtils.isEmpty(list.get(i).getLetter()) &&
                            !TextUtils.isEmpty(list.get(i).getShortName()) ) {
                        Matcher matcherName = p.matcher(list.get(i).getShortName());
                        Matcher matcherNumber = p.matcher(list.get(i).getLetter());
                        if (matcherName.find()) {//名称包含
                            tempList.add(list.get(i));
                        }else  if (matcherNumber.find()) {//首字母包含
                            tempList.add(list.get(i));
                        }

                    }
                }
            } catch (Exception e) {
            }



            return tempList;
        }
        // A null or empty source gives a new empty list, never null, so callers can check its size
        // directly.
        return new ArrayList<CompanyBean>();

    }

    /**
     * Empty view for a filter with no hits, while showNoData is used when the server returned
     * nothing. Neither method changes the adapter, so callers decide what the list holds.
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
