/*
 * Home screen for the signed-in user. It shows the current enterprise's short name and logo, a
 * trial or membership expiry tip, a grid of function shortcuts built from cached menu permissions,
 * four help tiles, a placeholder news list and an image carousel. onViewCreated wires the views
 * and then sends three requests (banners, the user's enterprise list, a system notice). All three
 * responses come back through doAfterBusinessSuccessIml, which branches on the request path. The
 * enterprise list decides whether the title gets a drop-down arrow that opens a switch popup; a
 * successful switch rewrites the "sp_work" preferences and restarts MainActivity, and sticky
 * EventBus events refresh the header or the tip from those same preferences.
 */
package com.daldevex.rmmv.ui.home.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.netactivity.app.FragmentEventBean;
import com.android.netactivity.app.ToastUtils;
import com.android.netactivity.config.AppProfile;
import com.android.netactivity.net.NetBean;
import com.android.netactivity.net.VolleyUtil;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.rt.sc.tools.AppUtils;
import com.rt.sc.tools.DensityUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.base.BaseFragment;
import com.daldevex.rmmv.common.Const;
import com.daldevex.rmmv.common.DataCacheUtils;
import com.daldevex.rmmv.common.GlideImageLoaderBanner;
import com.daldevex.rmmv.common.SpUtil;
import com.daldevex.rmmv.entity.AdviceEntity;
import com.daldevex.rmmv.entity.BannerEntity;
import com.daldevex.rmmv.entity.EnterpriseEntity;
import com.daldevex.rmmv.entity.LoginEntity;
import com.daldevex.rmmv.entity.UIEntity;
import com.daldevex.rmmv.entity.bean.AdviceBean;
import com.daldevex.rmmv.entity.bean.BannerBean;
import com.daldevex.rmmv.entity.bean.EnterpriseBean;
import com.daldevex.rmmv.entity.bean.LoginInfo;
import com.daldevex.rmmv.entity.bean.PowerBean;
import com.daldevex.rmmv.entity.bean.ShareBean;
import com.daldevex.rmmv.glide.GlideUtil;
import com.daldevex.rmmv.ui.customview.CustomPopWindowNew;
import com.daldevex.rmmv.ui.customview.Divider;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;
import com.daldevex.rmmv.ui.customview.ShareCustomDialog;
import com.daldevex.rmmv.ui.home.activity.AddFunactionActivity;
import com.daldevex.rmmv.ui.home.activity.CompanyManagerActivity;
import com.daldevex.rmmv.ui.home.activity.FromManagerActivity;
import com.daldevex.rmmv.ui.home.activity.InterviewFunactionActivity;
import com.daldevex.rmmv.ui.home.activity.PowerManagerActivity;
import com.daldevex.rmmv.ui.home.activity.SearchActivity;
import com.daldevex.rmmv.ui.home.activity.SupplyActivity;
import com.daldevex.rmmv.ui.home.adapter.NewsAdapter;
import com.daldevex.rmmv.ui.home.adapter.RecycleListAdapter2;
import com.daldevex.rmmv.ui.interview.activity.MainActivity;
import com.daldevex.rmmv.ui.interview.adapter.ImageTxtGridAdapter;
import com.daldevex.rmmv.ui.people.activity.VipPayActivity;
import com.daldevex.rmmv.ui.webview.HiPanWebViewActivity;
import com.daldevex.rmmv.ui.webview.MyWebViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The `activity` field, executeRequest and inStanceGsonRequest are not declared here, so they come
 * from BaseFragment, and request results reach this class through the BaseFragment callbacks it
 * overrides.
 */
public class HomeFragment extends BaseFragment {

    private RecyclerView rv_home_funaction, rv_home_news;
    TextView  tv_tip;
    LinearLayout ll_tip;
    ImageView iv_head;
    SpUtil spUtil;
    private TextView                 tv_title;
    private CustomPopWindowNew       timePopWindow;
    CustomPopWindowNew               msgPopWinow;
    private Banner                   banner;
    /**
     * Arrow shown at the right of tv_title when the user has more than one enterprise.
     * setCompoundDrawables draws nothing without bounds, which is why initDrawable sets them once
     * up front.
     */
    private Drawable                 pushdown;
    RelativeLayout                  rlHelp1, rlHelp2, rlHelp3, rlHelp4;
    /**
     * The last enterprise list from the server, null until that response arrives; the popup
     * adapter and the switch handler index into it.
     */
    private List<EnterpriseBean>    enterpriseList;
    private String                  selectId        = "";
    private String                  isLogin         = "";
    /**
     * Index in enterpriseList of the enterprise the session is on. It starts at 0 and changes only
     * when the list response finds a matching id or a switch succeeds.
     */
    private int                     choosePosition  = 0;
    /**
     * Index picked in the popup, held while the switch request is in flight and copied to
     * choosePosition only when the switch succeeds.
     */
    private int                     mPosition       = 0;
    /**
     * Membership values copied from "sp_work" in onViewCreated and again on every Refresh event;
     * initData branches on level and dueday, both kept as strings.
     */
    String level = "";
    String duetime = "";
    String dueday = "";

    RelativeLayout rl_search;

    public void setSelectId(String id){
        this.selectId=id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // showEnterprisePop re-applies ImmersionBar with a white status bar when the popup opens.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Every preference this class reads or writes lives in the "sp_work" store, and a
        // successful enterprise switch overwrites the same keys read here.
        spUtil = new SpUtil(activity, "sp_work");

        // These keys are written by the switch handler further down, so after a switch they hold
        // the new enterprise's membership data.
        level = spUtil.getStringValue("level");
        duetime = spUtil.getStringValue("dueTime");
        dueday = spUtil.getStringValue("duedays");


        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        ll_tip = (LinearLayout) view.findViewById(R.id.ll_tip);
        // The tip bar opens the payment screen for every message it can show; initData decides
        // whether the bar is visible at all.
        ll_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(activity, VipPayActivity.class);
                startActivity(intent);
            }
        });

        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        rv_home_funaction = (RecyclerView) view.findViewById(R.id.rv_home_funaction);
        rv_home_news = (RecyclerView) view.findViewById(R.id.rv_home_news);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(spUtil.getStringValue("short_name"));
        String company_url = spUtil.getStringValue("company_url");
        // The enterprise logo. The FragmentEventBean handler reloads it from the same preference
        // key when enterprise data changes.
        Glide.with(activity).load(company_url).dontAnimate().placeholder(R.mipmap.persona_headportrait).into(iv_head);
        banner = (Banner) view.findViewById(R.id.banner);
        rlHelp1 = (RelativeLayout) view.findViewById(R.id.rl_help1);
        rlHelp2 = (RelativeLayout) view.findViewById(R.id.rl_help2);
        rlHelp3 = (RelativeLayout) view.findViewById(R.id.rl_help3);
        rlHelp4 = (RelativeLayout) view.findViewById(R.id.rl_help4);
        // The four help tiles each open the shared web-view screen through "url" and "title"
        // bundle extras, and differ only in those two values.
        rlHelp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url",Const.ADDFACTORY);
                bundle.putString("title","申请工厂");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rlHelp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyWebViewActivity.class);
                 Bundle bundle = new Bundle();
                bundle.putString("url",Const.SOURCEHELP);
                bundle.putString("title","来源管理");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rlHelp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyWebViewActivity.class);
                 Bundle bundle = new Bundle();
                bundle.putString("url",Const.NEWUSER);
                bundle.putString("title","创建账户");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rlHelp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyWebViewActivity.class);
                 Bundle bundle = new Bundle();
                bundle.putString("url",Const.TOHELP);
                bundle.putString("title","去向管理");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Search has no parameters; the search screen starts empty.
        rl_search = (RelativeLayout)view.findViewById(R.id.rl_search);
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchActivity.class);
                startActivity(intent);

            }
        });

        // initView resizes the banner, so it must follow the findViewById calls above.
        // initDrawable runs before getEnterpriseList so pushdown exists when that response sets it
        // on the title.
        initView();
        initData();
        initDrawable();
        initFunaction();
        initNews();
        getBanner();
        getEnterpriseList();
        getAdvice();
        // Registration comes last because EventBus delivers sticky events at the moment of
        // registering, and the handlers use tv_title, iv_head and spUtil. The guard matters
        // because onViewCreated can run again on the same instance, while registration lasts until
        // onDestroy, and EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The carousel advances only between onStart and onStop.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    private void initDrawable() {
        // Runs during onViewCreated, while the fragment is attached, so getContext() is not null
        // here.
        pushdown = ContextCompat.getDrawable(getContext(), R.mipmap.home_down_menu);
        pushdown.setBounds(0, 0, pushdown.getMinimumWidth(), pushdown.getMinimumHeight());
    }

    private void initNews() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        rv_home_news.setLayoutManager(manager);
        rv_home_news.addItemDecoration(new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(activity, R.color.transparent_all)));
        List<String> newsList=new ArrayList<>();
        // The loop covers i = 0 through 20, so the adapter gets 21 placeholder strings ("0" to
        // "20") and no request data.
        for (int i=0;i<=20;i++){
            newsList.add(i+"");
        }
        NewsAdapter newsAdapter = new NewsAdapter(newsList);
        rv_home_news.setAdapter(newsAdapter);

        // Index 2 of getCompoundDrawables is the right-hand drawable. The enterprise-list response
        // sets it to pushdown or null, so taps do nothing before that response arrives or when
        // only one enterprise exists.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the drop-down arrow is only shown when there is more than one enterprise
                if (tv_title.getCompoundDrawables()[2] != null) {
                    showEnterprisePop();
                }
            }
        });

    }


    private void initFunaction() {
        // The menu cache is written by the login flow and by the switch handler below under the
        // same "menusList" key. If nothing is cached the list is null and the grid stays empty.
        ArrayList<PowerBean> menusList = DataCacheUtils.loadListCache(activity, "menusList");
        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        rv_home_funaction.setLayoutManager(manager);
        ImageTxtGridAdapter funactionAdapter = new ImageTxtGridAdapter(activity);
        List<UIEntity> list = new ArrayList<>();
        // Each recognised menu code adds one entry with a fixed id, icon and name. Unknown codes
        // are skipped, and a code that appears twice adds its entry twice. The power flags are
        // only ever set to "1" here and are never cleared.
        if (menusList != null) {
            for (int i = 0; i < menusList.size(); i++) {
                if (TextUtils.equals(menusList.get(i).getCode(), "inputManager")) {
                    UIEntity entity = new UIEntity();
                    entity.setId(5);
                    entity.setImgId(R.mipmap.input);
                    entity.setName("录入管理");
                    list.add(entity);
                }
                if (TextUtils.equals(menusList.get(i).getCode(), "interviewManager")) {
                    UIEntity entity = new UIEntity();
                    entity.setId(6);
                    entity.setImgId(R.mipmap.interview);
                    entity.setName("面试管理");
                    list.add(entity);
                    spUtil.setValue("interview_power", "1");
                }
                if (TextUtils.equals(menusList.get(i).getCode(), "entryManager")) {
                    UIEntity entity = new UIEntity();
                    entity.setId(7);
                    entity.setImgId(R.mipmap.entry);
                    entity.setName("入职管理");
                    list.add(entity);
                    spUtil.setValue("entry_power", "1");
                }
                if (TextUtils.equals(menusList.get(i).getCode(), "dimissManager")) {
                    UIEntity entity = new UIEntity();
                    entity.setId(8);
                    entity.setImgId(R.mipmap.home_quit);
                    entity.setName("离职管理");
                    list.add(entity);
                    spUtil.setValue("entry_power", "1");
                }
                if (TextUtils.equals(menusList.get(i).getCode(), "supplyManager")) {
                    UIEntity entity = new UIEntity();
                    entity.setId(9);
                    entity.setImgId(R.mipmap.home_supply);
                    entity.setName("供应管理");
                    list.add(entity);
                    spUtil.setValue("entry_power", "1");
                }
                if (TextUtils.equals(menusList.get(i).getCode(), "enterCompanyManager")) {
                    UIEntity entity = new UIEntity();
                    entity.setId(1);
                    entity.setImgId(R.mipmap.factory);
                    entity.setName("工厂管理");
                    list.add(entity);
                }
                if (TextUtils.equals(menusList.get(i).getCode(), "upperManager")) {
                    UIEntity entity = new UIEntity();
                    entity.setId(2);
                    entity.setImgId(R.mipmap.source);
                    entity.setName("来源管理");
                    list.add(entity);
                }
                if (TextUtils.equals(menusList.get(i).getCode(), "downManager")) {
                    UIEntity entity = new UIEntity();
                    entity.setId(3);
                    entity.setImgId(R.mipmap.whereabouts);
                    entity.setName("去向管理");
                    list.add(entity);
                }
                if (TextUtils.equals(menusList.get(i).getCode(), "userAuthManager")) {
                    UIEntity entity = new UIEntity();
                    entity.setId(4);
                    entity.setImgId(R.mipmap.jurisdiction);
                    entity.setName("权限管理");
                    list.add(entity);

                }
            }
        }
        // Sorting uses UIEntity's own natural ordering, so the grid order does not follow the
        // order of menusList.
        Collections.sort(list);
        funactionAdapter.addItems(list);
        funactionAdapter.setOnItemClickListener(new ImageTxtGridAdapter.OnItemClickListener() {
            @Override
            public void click(View v, int position) {
                // Cases 1 to 9 use the same numbers as the ids given to the entries above, and any
                // other value does nothing. Cases 2 and 3 open the same screen and differ by the
                // "tag" flag; cases 6, 7 and 8 open the same screen with pageType "1", "2" and
                // "3".
                switch (position) {
                    case 1:
                        Intent intent = new Intent(activity, CompanyManagerActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        Intent intent2 = new Intent(activity, FromManagerActivity.class);
                        intent2.putExtra("tag", true);
                        intent2.putExtra("title", "来源管理");
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(activity, FromManagerActivity.class);
                        intent3.putExtra("tag", false);
                        intent3.putExtra("title", "去向管理");
                        startActivity(intent3);
                        break;
                    case 4:
                        Intent intent4 = new Intent(activity, PowerManagerActivity.class);
                        startActivity(intent4);
                        break;
                    case 5:
                        Intent intent5 = new Intent(activity, AddFunactionActivity.class);
                        startActivity(intent5);
                        break;
                    case 6:
                        Intent intent6 = new Intent(activity, InterviewFunactionActivity.class);
                        intent6.putExtra("pageType", "1");
                        startActivity(intent6);
                        break;
                    case 7:
                        Intent intent7 = new Intent(activity, InterviewFunactionActivity.class);
                        intent7.putExtra("pageType", "2");
                        startActivity(intent7);
                        break;
                    case 8:
                        Intent intent8 = new Intent(activity, InterviewFunactionActivity.class);
                        intent8.putExtra("pageType", "3");
                        startActivity(intent8);
                        break;
                    case 9:
                        Intent intent9 = new Intent(activity, SupplyActivity.class);
                        startActivity(intent9);
                        break;

                }
            }
        });
        rv_home_funaction.setAdapter(funactionAdapter);

    }

    private void initView() {
        int screenWidth = DensityUtil.getWidth(getActivity());
        // The width leaves 14dp on each side, and the height keeps a 660:230 ratio to the screen
        // width using integer division. For example, a 1080px screen gives 1080*230/660 = 376px
        // high, and at density 3 the width is 1080-84 = 996px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth - DensityUtil.dip2px(activity, 28), screenWidth * 230 / 660);
        lp.leftMargin = DensityUtil.dip2px(activity, 14);
        lp.rightMargin = DensityUtil.dip2px(activity, 14);
        banner.setLayoutParams(lp);

        // rl_share is looked up in the host activity's layout, not this fragment's view, so the
        // activity must already have inflated it when onViewCreated runs.
        RelativeLayout rlShare = (RelativeLayout)activity.findViewById(R.id.rl_share);
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog gets a fixed title, description, page and logo; nothing in it
                // depends on the current user or enterprise.
                new ShareCustomDialog(activity, new ShareBean("重磅出击，惊喜上线!", "招聘宝便捷、准确的解决了招聘 中繁琐的工作，让您操作更方便、 更高效!", "http://share.example/download.html", "http://share.example/sharelogo.png")).show();
            }
        });

    }

    private void initData() {
        // The bar starts visible, and each branch that has no message hides it again. A non-empty
        // dueday that is not a number makes Integer.parseInt throw NumberFormatException out of
        // this method.
        ll_tip.setVisibility(View.VISIBLE);

        // Level "0" is the trial case: a positive day count shows the days left, zero or less
        // shows the expired text, and an empty value hides the bar.
        if (TextUtils.equals(level, "0")) {
            if (!TextUtils.isEmpty(dueday) && Integer.parseInt(dueday) > 0) {
                SpannableString msp = null;
                msp = new SpannableString("试用剩余"+dueday+"天，记得购买哦~");
                // The first span colours the day count and the second colours the two characters
                // 购买 that follow "天，记得". For example, with dueday "12", "12" sits at 4..6 and 购买
                // at 10..12.
                msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.color_F59B3)), 4, 4+dueday.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.color_F59B3)), 8+dueday.length(), 10+dueday.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_tip.setText(msp);
            }else if (!TextUtils.isEmpty(dueday) && Integer.parseInt(dueday) <= 0){
                SpannableString msp = null;
                msp = new SpannableString("试用已到期，请先购买使用权限");
                // Indices 8..10 are the characters 购买 in this fixed message.
                msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.color_F59B3)), 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_tip.setText(msp);
            }else {
                ll_tip.setVisibility(View.GONE);
            }
        }else if (TextUtils.equals(level, "1")) {
            if (!TextUtils.isEmpty(dueday) && Integer.parseInt(dueday) > 0&&Integer.parseInt(dueday) <= 15) {
                SpannableString msp = null;
                msp = new SpannableString("会员即将到期，请尽快续费");
                // Indices 10..12 are the last two characters, 续费.
                msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.color_F59B3)), 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_tip.setText(msp);
            }else if (!TextUtils.isEmpty(dueday) && Integer.parseInt(dueday) <= 0){
                SpannableString msp = null;
                msp = new SpannableString("会员已到期，请立即续费");
                // Indices 9..11 are again the last two characters, 续费, because this message is one
                // character shorter.
                msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.color_F59B3)), 9, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_tip.setText(msp);
            }else {
                ll_tip.setVisibility(View.GONE);
            }
        }else {
            ll_tip.setVisibility(View.GONE);
        }

    }

     @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register call in onViewCreated, so the subscription spans the
        // whole fragment lifetime.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event's fields are never read; it only signals that enterprise data in "sp_work"
     * changed. Because the subscription is sticky, an event posted before registration is handled
     * as soon as this fragment registers. The handler refreshes the title and logo and re-requests
     * the enterprise list so the arrow and choosePosition follow the new data.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FragmentEventBean fragmentEventBean) {

        SpUtil util = new SpUtil(activity, "sp_work");
        tv_title.setText(util.getStringValue("short_name"));
        GlideUtil.getInstance().loadImage(activity, iv_head,  util.getStringValue("company_url"), false,R.mipmap.persona_headportrait);
        getEnterpriseList();
    }

    /**
     * The membership fields are reloaded from preferences before initData, which reads only the
     * fields and not the store.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Refresh refresh) {
        level = spUtil.getStringValue("level");
        duetime = spUtil.getStringValue("dueTime");
        dueday = spUtil.getStringValue("duedays");
        initData();
    }

    /**
     * Marker event with no fields; posting it tells this fragment to rebuild the expiry tip.
     */
    public static class Refresh {

    }


    @Override
    public <D extends NetBean> boolean doAfterError(String requestApi, D entity) {
        return super.doAfterError(requestApi, entity);
    }

    @Override
    public <D extends NetBean> boolean doAfterBusinessError(String requestApi, D entity) {
        return super.doAfterBusinessError(requestApi, entity);
    }

    AdviceBean adviceBean;
    /**
     * Single entry point for every successful request. It matches the exact path strings used in
     * getBanner, getEnterpriseList, switchEnterprise and getAdvice, and ignores any other path.
     * Each cast relies on the entity class passed with that path when the request was built.
     */
    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String requestApi, D entity) {

        if (TextUtils.equals(requestApi, "api/admin/baseBanner/getUseBanner")) {
            BannerEntity bannerEntity = (BannerEntity) entity;
            if (bannerEntity != null) {
                List<BannerBean> listData = bannerEntity.getData();
                if (listData != null && listData.size() > 0) {
                    // The contents are replaced only when the response has at least one banner; a
                    // null or empty list keeps the previous images and click handling. listBanner
                    // is the same list given to setImages and read by the listener, so click
                    // positions index into it.
                    listBanner.clear();
                    for (BannerBean bean : listData) {
                        listBanner.add(bean);
                    }
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            BannerBean bannerBean=listBanner.get(position);
                           // Type 2 reacts only to the jump URL "/help" and opens the help page.
                           // Type 1 opens its jump URL with the banner name as title, if the URL
                           // is non-empty. Any other type ignores the click.
                           if (bannerBean.getType()==2){
                               if (TextUtils.equals(bannerBean.getJumpUrl(),"/help")) {
                                   Intent help = new Intent(activity, HiPanWebViewActivity.class);
                                   Bundle bundle = new Bundle();
                                   String channelCode = activity.getResources().getString(R.string.test);
                                   String appMode = AppProfile.getInstance(activity).getChannelCode();
                                   // test channel (or no channel) uses the test server
                                   if (appMode==null||(channelCode!=null&&channelCode.equals(appMode))) {
                                       bundle.putString("url", VolleyUtil.TESTURL + "/help.html");
                                   } else {
                                       bundle.putString("url", VolleyUtil.REALURL + "/help.html");
                                   }
                                   help.putExtra("bundle", bundle);
                                   activity.startActivity(help);
                               }
                           }else if (bannerBean.getType()==1){
                               if (!TextUtils.isEmpty(bannerBean.getJumpUrl())) {
                                   Intent protocol = new Intent(activity, HiPanWebViewActivity.class);
                                   Bundle bundle = new Bundle();
                                   bundle.putString("title", bannerBean.getName());
                                   bundle.putString("url", bannerBean.getJumpUrl());
                                   protocol.putExtra("bundle", bundle);
                                   activity.startActivity(protocol);
                               }
                            }
                        }
                    });
                    // The offscreen limit equals the image count, so every page stays loaded.
                    // Slides change every 4000 ms, and start() must come after the images and
                    // loader are set.
                    banner.setImages(listBanner).setOffscreenPageLimit(listBanner.size()).setImageLoader(new GlideImageLoaderBanner())
                            .setDelayTime(4000).start();
                }
            }
        } else if (TextUtils.equals(requestApi, "api/admin/userEnterprise/getUserEnterpriseList")) {
            EnterpriseEntity enterpriseEntity = (EnterpriseEntity) entity;
            if (enterpriseEntity != null) {
                enterpriseList = enterpriseEntity.getData();
                // choosePosition ends on the last index whose enterprise id matches the stored
                // "enterpriseId"; with no match it keeps its previous value. With zero or one
                // enterprise the arrow is removed and choosePosition is left as it was.
                if (enterpriseList != null && enterpriseList.size() > 1) {
                    for (int i = 0; i < enterpriseList.size(); i++) {
                        if (TextUtils.equals(enterpriseList.get(i).getEnterpriseId(), spUtil.getStringValue("enterpriseId"))) {
                            choosePosition = i;
                        }
                    }
                    tv_title.setCompoundDrawables(null, null, pushdown, null);
                }else {
                    tv_title.setCompoundDrawables(null, null, null, null);
                }

            }
        } else if (TextUtils.equals(requestApi, "api/auth/jwt/modifyUserChooseEnterprise")) {
            // Non-null data counts as success. In that case the activity is finished and restarted
            // even when userInfo is null and no preferences were written.
            if (entity!=null&&entity.getData()!=null){
                choosePosition = mPosition;
                LoginInfo loginInfo = ((LoginEntity) entity).getData();
                if (loginInfo!=null&&loginInfo.getUserInfo()!=null) {
                    // The new token goes to both AppProfile and preferences. The menus and
                    // elements are cached under the keys initFunaction reads, so the rebuilt home
                    // screen shows the new enterprise's functions.
                    AppProfile.getInstance(activity).setToken(loginInfo.getToken());
                    spUtil.setValue("token", loginInfo.getToken());
                    spUtil.setValue("uid", loginInfo.getUserInfo().getId());
                    spUtil.setValue("username", loginInfo.getUserInfo().getUsername());
                    spUtil.setValue("name", loginInfo.getUserInfo().getName());
                    spUtil.setValue("company_name", loginInfo.getUserInfo().getCompanyName());
                    spUtil.setValue("enterpriseId", loginInfo.getUserInfo().getEnterpriseId());
                    spUtil.setValue("short_name", loginInfo.getUserInfo().getShortname());
                    spUtil.setValue("manage_name", loginInfo.getUserInfo().getManagerName());
                    spUtil.setValue("manage_mobile", loginInfo.getUserInfo().getManagerMobile());
                    spUtil.setValue("head_url", loginInfo.getUserInfo().getPhoto());
                    spUtil.setValue("company_url", loginInfo.getUserInfo().getEnterprisePic());
                    spUtil.setValue("is_main", loginInfo.getUserInfo().getIsMain());
                    spUtil.setValue("level", loginInfo.getUserInfo().getLevel());
                    spUtil.setValue("dueTime", loginInfo.getUserInfo().getDueTime());
                    spUtil.setValue("duedays", loginInfo.getUserInfo().getDueDays());

                    ArrayList<PowerBean> menusList = (ArrayList<PowerBean>) loginInfo.getUserInfo().getMenus();
                    ArrayList<PowerBean> elementList = (ArrayList<PowerBean>) loginInfo.getUserInfo().getElements();
                    DataCacheUtils.saveListCache(activity, menusList, "menusList");
                    DataCacheUtils.saveListCache(activity, elementList, "elementsList");
                }
                activity.finish();
                // The old activity is finished and MainActivity starts with CLEAR_TOP and isLogin
                // "1", so the whole UI is rebuilt from the freshly saved data.
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("isLogin", "1");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }else {
                // On failure choosePosition is not updated, so the popup still marks the previous
                // enterprise.
                ToastUtils.showToast(getContext(),getString(R.string.login_error_msg));
            }

        }else if (TextUtils.equals(requestApi, "api/admin/versionNotice/notice")) {
            AdviceEntity versionEntity = (AdviceEntity) entity;
            // The seen-flag key is "isHas" plus the notice id, so a notice with id 42 uses
            // "isHas42" and a later notice with a new id shows again.
            adviceBean = versionEntity.getData();
            // each notice is shown only once
            if (adviceBean != null && !spUtil.getBoolValueFalse("isHas"+adviceBean.getId())){
                sytemMsg();
            }
        }
    }

    private void sytemMsg( ) {
        // The seen flag is written only after the popup is shown. If inflating or showing throws,
        // the exception is dropped and the flag stays unset, so the notice is offered again on the
        // next fetch.
        try {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.pop_system_msg, null);
            handlePopView(inflate);
            // Full-window popup centred on the activity's decor view; msgPopWinow keeps it so the
            // button in handlePopView can dismiss it.
            msgPopWinow = new CustomPopWindowNew.PopupWindowBuilder(activity)
                    .setView(inflate)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .create()
                    .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            spUtil.setValue("isHas"+adviceBean.getId(),true);
        } catch (Exception e) {

        }
    }






    /**
     * Fills the notice popup with the text of adviceBean. The button's listener uses msgPopWinow,
     * which is assigned right after this returns and before any click can reach it.
     */
    private void handlePopView( View contentView) {
        TextView tv_msg = (TextView) contentView.findViewById(R.id.tv_msg);
        TextView tv_know = (TextView) contentView.findViewById(R.id.tv_know);
        if (adviceBean != null) {
            tv_msg.setText(adviceBean.getContent());
        }
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgPopWinow.dismiss();
            }
        });
    }

    /**
     * Each time the popup opens the status bar turns white with dark icons. The dismiss listener
     * is empty, so these settings stay in place after the popup closes.
     */
    private void showEnterprisePop() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();

        View inflate = LayoutInflater.from(activity).inflate(R.layout.pop_list_new, null);
        handleData(inflate);
        // Full-window popup placed at tv_title; timePopWindow lets the background and row click
        // handlers in handleData dismiss it.
        timePopWindow = new CustomPopWindowNew.PopupWindowBuilder(activity)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .setView(inflate)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAtLocation(tv_title, Gravity.NO_GRAVITY, 0, 0);
    }

    private void handleData(View contentView) {
        LinearLayout ll_window = (LinearLayout) contentView.findViewById(R.id.ll_window);
        // ll_window is the popup's outer container, so a tap outside the list closes the popup
        // without switching.
        ll_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePopWindow.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets choosePosition to mark the current enterprise and shares the
        // enterpriseList reference. The popup only opens after a response with more than one
        // entry, so the list is not null here.
        RecycleListAdapter2 adapter = new RecycleListAdapter2(activity, choosePosition, enterpriseList);
        Divider lineDivider = Divider.builder()
                .color(ContextCompat.getColor(activity, R.color.color_dcdcdc))
                .height(1)
                .build();
        recyclerView.addItemDecoration(lineDivider);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecycleListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                timePopWindow.dismiss();
                // Tapping the current enterprise only closes the popup. Otherwise the index is
                // kept in mPosition because the switch response does not carry it back.
                if (pos != choosePosition) {
                    mPosition = pos;
                    switchEnterprise(enterpriseList.get(pos).getEnterpriseId());

                }

            }
        });

    }

    /**
     * 获取系统通知
     */

    public void getAdvice() {
        // Handled in the "api/admin/versionNotice/notice" branch of doAfterBusinessSuccessIml.
        executeRequest(inStanceGsonRequest("api/admin/versionNotice/notice", AdviceEntity.class, null, false, true, false));
    }

    /**
     * Backing list for the carousel, shared by setImages and the banner click listener.
     */
    List<BannerBean> listBanner = new ArrayList<>();

    public void getBanner() {
        // The response fills listBanner and restarts the carousel in doAfterBusinessSuccessIml.
        executeRequest(inStanceGsonRequest("api/admin/baseBanner/getUseBanner", BannerEntity.class, null, true, true, true));
    }

    /**
     * 获取企业
     */

    public void getEnterpriseList() {

        // Called from onViewCreated and again on every FragmentEventBean; each response resets the
        // title arrow and possibly choosePosition.
        executeRequest(inStanceGsonRequest("api/admin/userEnterprise/getUserEnterpriseList", EnterpriseEntity.class, null, true, true, true));
    }

    /**
     * 切换企业
     *
     * @param id 企业id
     */

    public void switchEnterprise(String id) {
        // The request carries the target enterprise id, the push registration id and the device
        // id; its result is handled in the "modifyUserChooseEnterprise" branch above.
        Map<String, String> params = new HashMap<>();
        params.put("enterpriseId", id);
        params.put("uuid", JPushInterface.getRegistrationID(activity));
        params.put("deviceUUID", AppUtils.getDeviceId(activity));

        executeRequest(inStanceGsonRequest(1, "api/auth/jwt/modifyUserChooseEnterprise", LoginEntity.class, params, true, false, true));
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String requestApi, D entity) {
        return false;
    }

}
