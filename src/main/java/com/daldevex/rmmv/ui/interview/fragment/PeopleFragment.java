package com.daldevex.rmmv.ui.interview.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.netactivity.app.FragmentEventBean;
import com.android.netactivity.app.SpUtil;
import com.android.netactivity.app.ToastUtils;
import com.android.netactivity.net.VolleyUtil;
import com.bumptech.glide.Glide;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.base.BaseFragment;
import com.daldevex.rmmv.common.LoginUtils;
import com.daldevex.rmmv.entity.MsgEntity;
import com.daldevex.rmmv.entity.PayResult;
import com.daldevex.rmmv.entity.UIEntity;
import com.daldevex.rmmv.entity.bean.MsgBean;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;
import com.daldevex.rmmv.ui.home.activity.CompanyManagerActivity;
import com.daldevex.rmmv.ui.home.activity.FromManagerActivity;
import com.daldevex.rmmv.ui.interview.adapter.ImageTxtGridAdapter;
import com.daldevex.rmmv.ui.interview.adapter.ImageTxtRightGridAdapter;
import com.daldevex.rmmv.ui.people.activity.HistoryUploadActivity;
import com.daldevex.rmmv.ui.people.activity.MsgCenterActivity;
import com.daldevex.rmmv.ui.people.activity.PersonalInfoActivity;
import com.daldevex.rmmv.ui.people.activity.SettingActivity;
import com.daldevex.rmmv.ui.people.activity.VipPayActivity;
import com.daldevex.rmmv.ui.webview.HiPanWebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的 fragment
 */

public class PeopleFragment extends BaseFragment {

    RecyclerView rv_manage;
    LinearLayout ll_vip;
    TextView tv_tip_top;
    LinearLayout ll_tryout;
    TextView tv_time_vip;
    TextView tv_tip_bot;
    LinearLayout ll_set;
    SpUtil spUtil;
    ImageView mIvHead;
    TextView mTvName;
    TextView mTvPhone;
    TextView mTvCompany;
    ImageView mIvMsg;
    RelativeLayout mRlInfo;
    public static class Refresh {

    }
    View view;
    String orderInfo = "";
    String level = "";
    String duetime = "";
    String dueday = "";

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {//判断resultStatus 为9000则代表支付成功
                ToastUtils.showToast(activity,payResult.getResult());
            } else {
                ToastUtils.showToast(activity,payResult.getResult());
            }
        };
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_people, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        spUtil = new SpUtil(activity, "sp_work");
        initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getMsgNum();

        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FragmentEventBean bean) {
        getMsgNum();
    }


    public void initView() {
        mIvHead = (ImageView)view.findViewById(R.id.iv_head);
        mTvName = (TextView)view.findViewById(R.id.tv_name);
        mTvPhone = (TextView)view.findViewById(R.id.tv_tel);
        mTvCompany = (TextView)view.findViewById(R.id.tv_company);
        mIvMsg = (ImageView)view.findViewById(R.id.iv_msg);
        ll_vip = (LinearLayout)view.findViewById(R.id.ll_vip);
        tv_tip_top = (TextView)view.findViewById(R.id.tv_tip_top);
        tv_tip_bot = (TextView)view.findViewById(R.id.tv_tip_bot);

        ll_tryout = (LinearLayout)view.findViewById(R.id.ll_tryout);
        tv_time_vip = (TextView)view.findViewById(R.id.tv_time_vip);

        mIvMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MsgCenterActivity.class);
                activity.startActivity(intent);
            }
        });

        mRlInfo = (RelativeLayout)view.findViewById(R.id.rl_info);
        mRlInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PersonalInfoActivity.class);
                activity.startActivity(intent);
            }
        });

        ll_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VipPayActivity.class);

                startActivity(intent);
            }
        });
        ll_tryout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VipPayActivity.class);

                startActivity(intent);
            }
        });
        String url = spUtil.getStringValue("head_url");

        Glide.with(activity)
                .load(url)
                .dontAnimate()
                .placeholder(R.mipmap.persona_headportrait)
                .into(mIvHead);


        ll_set =(LinearLayout)view.findViewById( R.id.ll_set);
        rv_manage = (RecyclerView)view.findViewById( R.id.rv_manage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_manage.addItemDecoration(new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL,0, ContextCompat.getColor(activity, R.color.color_efefef)));
        rv_manage.setLayoutManager(layoutManager);
        ImageTxtRightGridAdapter adapter = new ImageTxtRightGridAdapter(activity);
        List<UIEntity> uiEntityList = new ArrayList<>();
        UIEntity entity = new UIEntity();
        entity.setImgId(R.mipmap.my_history);
        entity.setName("上传历史");
        uiEntityList.add(entity);
        UIEntity entity1 = new UIEntity();
        entity1.setImgId(R.mipmap.my_whereabouts);
        entity1.setName("我的去向");
        uiEntityList.add(entity1);
        UIEntity entity2 = new UIEntity();
        entity2.setImgId(R.mipmap.my_source);
        entity2.setName("我的来源");
        uiEntityList.add(entity2);
        UIEntity entity3 = new UIEntity();
        entity3.setImgId(R.mipmap.my_factory);
        entity3.setName("我的工厂");
        uiEntityList.add(entity3);
        UIEntity entity4 = new UIEntity();
        entity4.setImgId(R.mipmap.my_help);
        entity4.setName("引导帮助");
        uiEntityList.add(entity4);

        adapter.addItems(uiEntityList);
        rv_manage.setAdapter(adapter);
        adapter.setOnItemClickListener(new ImageTxtGridAdapter.OnItemClickListener() {
            @Override
            public void click(View v, int position) {
                switch (position) {
                    case 0:

                        startActivity(new Intent(activity, HistoryUploadActivity.class));
                        break;
                    case 1:
                        Intent intent = new Intent(activity, FromManagerActivity.class);
                        intent.putExtra("tag",false);
                        intent.putExtra("title","我的去向");
                        intent.putExtra("action","100");
                        startActivity(intent);
                        break;
                    case 2:

                        Intent intent1 = new Intent(activity, FromManagerActivity.class);
                        intent1.putExtra("tag",true);
                        intent1.putExtra("title","我的来源");
                        intent1.putExtra("action","100");
                        startActivity(intent1);
                        break;
                    case 3:
                        Intent intent2 = new Intent(activity, CompanyManagerActivity.class);
                        intent2.putExtra("action", "100");
                        startActivity(intent2);
                        break;
                    case 4:
                        Intent intent3 = new Intent(activity, HiPanWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", VolleyUtil.REALURL+"/help.html");
                        intent3.putExtra("bundle", bundle);
                        activity.startActivity(intent3);
                        break;
                }
            }
        });

        ll_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SettingActivity.class);
                startActivity(intent);
            }
        });

        initVipInfo();
    }


    void initVipInfo(){

        SpUtil spUtil = new SpUtil(activity,"sp_work");

        level = spUtil.getStringValue("level");
        duetime = spUtil.getStringValue("dueTime");
        //duedays表示会员到期天数
        dueday = spUtil.getStringValue("duedays");

        if(TextUtils.equals(level,"0")){//试用
            if(!TextUtils.isEmpty(dueday) && Integer.parseInt(dueday)>0){
                ll_vip.setVisibility(View.GONE);
                ll_tryout.setVisibility(View.VISIBLE);
                tv_tip_top.setText("您好，试用还有" +(dueday) +"天结束");
                tv_tip_bot.setText("请尽快开通招聘宝使用权限");
            }else  if(!TextUtils.isEmpty(dueday) && Integer.parseInt(dueday)<=0){
                tv_tip_top.setText("试用期已结束");
                ll_vip.setVisibility(View.GONE);
                ll_tryout.setVisibility(View.VISIBLE);
                tv_tip_bot.setText("请尽快开通招聘宝使用权限");
            }else{
                ll_vip.setVisibility(View.GONE);
                ll_tryout.setVisibility(View.GONE);
            }

        }else if(TextUtils.equals(level,"1")){//VIp
            if(!TextUtils.isEmpty(dueday) && Integer.parseInt(dueday)>0){
                ll_vip.setVisibility(View.VISIBLE);
                ll_tryout.setVisibility(View.GONE);
                tv_time_vip.setText("会员到期时间为"+duetime);
            }else  if(!TextUtils.isEmpty(dueday) && Integer.parseInt(dueday)<=0){
                ll_vip.setVisibility(View.GONE);
                ll_tryout.setVisibility(View.VISIBLE);
                tv_tip_top.setText("会员已到期");
                tv_tip_bot.setText("请立即续费招聘宝使用权限");
            }else{
                ll_vip.setVisibility(View.GONE);
                ll_tryout.setVisibility(View.GONE);
            }
        }else{
            ll_vip.setVisibility(View.GONE);
            ll_tryout.setVisibility(View.GONE);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Refresh refresh) {
        initVipInfo();
    }

    public void initData() {

        SpUtil spUtil = new SpUtil(activity, "sp_work");
        //姓名
        String name = spUtil.getStringValue("name");
        //手机
        String mobile = spUtil.getStringValue("username");
        //公司
        String company = spUtil.getStringValue("company_name");
        //头像
        String url = spUtil.getStringValue("head_url");

        Glide.with(activity)
                .load(url)
                .dontAnimate()
                .placeholder(R.mipmap.persona_headportrait)
                .into(mIvHead);
        mTvName.setText(name);
        mTvCompany.setText(company);
        mTvPhone.setText(mobile);


    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String apiPath, D data) {
        if (TextUtils.equals(apiPath, "api/auth/jwt/token")) {
            // 退出登录
            LoginUtils.logout(activity);
            ToastUtils.showToast(activity,"网络连接失败，请重新登录");
        }
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String apiPath, D data) {
        if (TextUtils.equals(apiPath, "api/admin/bMessage/getCountNotRead")) {
            if(data != null && data.isRel() ){
                MsgBean bean = (MsgBean)data.getData();
                if(bean != null && bean.getAttr1()>0){
                    mIvMsg.setImageResource(R.mipmap.my_news_on);

                }else{
                    mIvMsg.setImageResource(R.mipmap.my_news_off);
                }
            }else if(data != null){
                ToastUtils.showToast(activity,data.getMessage());
            }

        }
    }

    public void getMsgNum() {
        executeRequest(inStanceGsonRequest("api/admin/bMessage/getCountNotRead", MsgEntity.class, null, false, true, true));
    }


}
