/*
 * Shows recruitment statistics for one month: a horizontal picker of days or months with their
 * counts, a chart of up to seven points ending at the selected one, and a pager of six list pages,
 * one per status. The fields date, date1, type, status and companyId are shared state.
 * getCountData sends date, status, type and companyId. doAfterBusinessSuccessIml stores the reply
 * in countList and fills the picker. The picker's selection listener then updates date or date1,
 * the count text and the chart. Changing the page, the day/month tab or the factory all call
 * getCountData again. initView must run before initData, because initData uses the views it looks
 * up.
 */
package com.daldevex.rmmv.ui.count.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.yamin.shadowlibrary.Shadow;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.base.BaseFragment;
import com.daldevex.rmmv.common.DateUtil;
import com.daldevex.rmmv.entity.CountEntity;
import com.daldevex.rmmv.entity.bean.CountBean;
import com.daldevex.rmmv.ui.count.adapter.RecycleDateListAdapter;
import com.daldevex.rmmv.ui.customview.ChartView;
import com.daldevex.rmmv.ui.customview.CustomPopWindow;
import com.daldevex.rmmv.ui.customview.FixedViewPager;
import com.daldevex.rmmv.ui.customview.scrollselectview.ScrollPickerView;
import com.daldevex.rmmv.ui.customview.scrollselectview.StringScrollPicker;
import com.daldevex.rmmv.ui.customview.tablayout.SlidingTabLayout;
import com.daldevex.rmmv.ui.home.activity.ChooseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountFragment extends BaseFragment {
    private SlidingTabLayout mTabLayout;
    private TextView mTvTabDay;
    private TextView mTvTabMonth;
    private TextView mTvTitle;
    private TextView mTvRight;
    private ChartView chart;
    /**
     * Starts as a fixed month in "yyyy-MM" form, but initData replaces it with the current month.
     * The month picker and the time popup later overwrite it, and getCountData always sends it.
     */
    private String date = "2018-02" ;
    /**
     * Stays empty until a picker item is selected. In day mode it holds date plus "-" plus the day
     * label. instantiateItem prefers it over date whenever it is non-empty.
     */
    private String date1 = "";
    /**
     * "1" selects day mode. Any other value is treated as month mode when choosing the unit suffix
     * and which stored position the picker restores.
     */
    private String type = "1";
    private String status = "3a";//3a 面试通过  4 面试不通过 5 面试放弃 6 入职通过 7 入职不通过 8 入职放弃
    private String companyId = "";//工厂
    /**
     * Zero-based picker indexes, restored after every fetch. initData derives them from today, so
     * on the 15th of March dayPosition is 14 and monthPosition is 2.
     */
    private int dayPosition = 1;
    private int monthPosition = 0;
    private StringScrollPicker mPickerHorizontal;
    private FixedViewPager viewpager;
    private TextView mTvCount;
    private TextView mTvCountTitle;
    private MyPagerAdapter mAdapter;
    private CustomPopWindow timePopWindow;

    /**
     * mTitles and mStatus are parallel arrays indexed by pager position. Position 3 shows
     * mTitles[3] and uses status "6". Both must stay as long as mFragments, or getPageTitle and
     * instantiateItem index out of range.
     */
    private String[] mTitles = {"面试通过", "面试不通过", "面试放弃", "入职通过", "入职不通过", "入职放弃"};
    private String[] mStatus = { "3a", "4", "5", "6", "7", "8"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_count, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        // Views are looked up through the host activity, not this fragment's view, so the first
        // view with each id anywhere in the activity is used. This includes the title bar outside
        // the fragment.
        mTvTitle = activity.findViewById(R.id.tv_bar_title);
        mTvRight = activity.findViewById(R.id.tv_right);
        mPickerHorizontal = activity.findViewById(R.id.mPickerHorizontal);
        mTvTabDay = activity.findViewById(R.id.tv_tab_day);
        mTvTabMonth = activity.findViewById(R.id.tv_tab_month);
        mTabLayout = activity.findViewById(R.id.tablayout);
        mTvCount = activity.findViewById(R.id.tv_count);
        mTvCountTitle = activity.findViewById(R.id.tv_count_title);
        viewpager = activity.findViewById(R.id.viewpager);
        chart = activity.findViewById(R.id.chart);

        mTvTitle.setOnClickListener(myOnclickListener);
        mTvTabDay.setOnClickListener(myOnclickListener);
        mTvTabMonth.setOnClickListener(myOnclickListener);

        mTvRight.setOnClickListener(myOnclickListener);

        Shadow.Builder.init(activity)
                .shadowUp(2)
                .alpha(20)
                .blur(10)
                .backgroundColorRes(android.R.color.white)
                .shadowColorRes(R.color.color_shadow)
                .build()
                .set(mTabLayout);

    }

    private void initData() {
        // The current month and day set both the request date and the positions the picker
        // restores once data arrives.
        date = DateUtil.getDate("yyyy-MM");
        dayPosition = DateUtil.getCurrentMonthDay() - 1;
        monthPosition = DateUtil.getMonth() - 1;
        mTvRight.setText(date);
        getCountData();

        // Clearing keeps the list at exactly six pages if initData runs again.
        mFragments.clear();
        // Same order as mStatus, because the adapter pairs fragment i with mStatus[i] when it
        // pushes arguments.
        mFragments.add(RecruiterFragment.newInstance(date,"3a",companyId));
        mFragments.add(RecruiterFragment.newInstance(date,"4",companyId));
        mFragments.add(RecruiterFragment.newInstance(date,"5",companyId));
        mFragments.add(RecruiterFragment.newInstance(date,"6",companyId));
        mFragments.add(RecruiterFragment.newInstance(date,"7",companyId));
        mFragments.add(RecruiterFragment.newInstance(date,"8",companyId));
        // Child fragment manager, because the pages are nested inside this fragment.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(mAdapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                mTvCountTitle.setText(mTitles[position]+"（人）");
                // status must change before getCountData so the new request carries the selected
                // page's status.
                status = mStatus[position];
                //切换类型  重新获取数据
                getCountData();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Bound after setAdapter so the tab strip can read the six page titles.
        mTabLayout.setViewPager(viewpager);
        mPickerHorizontal.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView v, int i) {
                String unit = "";
                // Day mode leaves date as the month and builds a full day in date1. With date
                // "2018-02" and label "05", date1 becomes "2018-02-05".
                if (type.equals("1")){
                    unit = "日";
                    dayPosition = i;
                    date1 = date + "-"+countList.get(i).getDateType();
                }else{
                    // Month mode keeps the first four characters of date (the year) and puts the
                    // chosen label after them. With "2018-02" and label "07", both date1 and date
                    // become "2018-07".
                    unit =  "月";
                    monthPosition=  i;
                    date1 = date.substring(0,4)+ "-"+countList.get(i).getDateType();
                    date = date1;
                }
                mTvRight.setText(date);
                mTvCount.setText(countList.get(i).getCount()+ "");

                // The chart takes a window of at most seven entries ending at i. For i = 4 it
                // takes entries 0 to 4. For i = 10 it takes entries 4 to 10, because j must be
                // greater than 3 and at most 10.
                List<Integer> y = new ArrayList<>();
                List<String> x = new ArrayList<>();

                for (int j = 0; j < countList.size(); j++) {
                    CountBean countBean = countList.get(j);
                    if(i<=6){
                        if(j<=i){
                            y.add(countList.get(j).getCount());
                            x.add(countList.get(j).getDateType()+unit);
                        }
                    }else{
                        if(j>i-7&&j<=i){
                            y.add(countList.get(j).getCount());
                            x.add(countList.get(j).getDateType()+unit);
                        }
                    }
                }
                chart.SetInfo(x, y);
                // Because getItemPosition returns POSITION_NONE, this re-instantiates every page,
                // which pushes the new date into each RecruiterFragment.
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    /***
     * 切换类型时分页
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Serves the fragments prebuilt in mFragments instead of creating them in getItem.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marking every item as changed makes notifyDataSetChanged run instantiateItem again
            // for each page, which is what carries the updated arguments.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super can return the fragment already held by the FragmentManager for this position
            // instead of a new one from getItem, so arguments are pushed here on every
            // instantiation. Every item must be a RecruiterFragment or the cast fails.
            RecruiterFragment fragment = (RecruiterFragment) super.instantiateItem(container, position);

            // Before the first picker selection date1 is empty, so pages get the month in date.
            fragment.updateArguments(TextUtils.isEmpty(date1) ? date : date1,mStatus[position],companyId);
            return fragment;
        }
    }

    /**
     * One listener serves the title, the right-hand date text and both tabs, and dispatches on the
     * clicked view's id.
     */
    View.OnClickListener myOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_right:
                    showTimePop();
                    break;

                case R.id.tv_bar_title:
                    Intent intent = new Intent(getContext(), ChooseActivity.class);
                    intent.putExtra("title", "选择工厂");
                    intent.putExtra("type", "1");
                    intent.putExtra("isShowRight","1");
                    intent.putExtra("types","1");
                    // Request code 18 must match the check in onActivityResult.
                    startActivityForResult(intent, 18);
                    break;
                case R.id.tv_tab_day:
                    mTvTabDay.setBackgroundResource(R.mipmap.statistics_button_open_left);
                    mTvTabMonth.setBackgroundResource(R.mipmap.statistics_button_off_right);
                    mTvTabDay.setTextColor(getResources().getColor(R.color.color_1ea1f5));
                    mTvTabMonth.setTextColor(getResources().getColor(R.color.white));
                    // The day/month state switches first so that the request and the later picker
                    // restore use the matching unit and position.
                    type = "1";
                    getCountData();
                    break;
                case R.id.tv_tab_month:
                    mTvTabDay.setBackgroundResource(R.mipmap.statistics_button_off_left);
                    mTvTabMonth.setBackgroundResource(R.mipmap.statistics_button_open_right);
                    mTvTabDay.setTextColor(getResources().getColor(R.color.white));
                    mTvTabMonth.setTextColor(getResources().getColor(R.color.color_1ea1f5));
                    type = "2";
                    getCountData();
                    break;
            }
        }
    };

    /**
     * 顶部标题
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled chooser changes nothing.
        if (requestCode == 18 && resultCode == -1) {
            // "isAll" equal to "1" clears the company filter. Otherwise both the id and the
            // display name come from the result extras.
            if (TextUtils.equals(data.getStringExtra("isAll"), "1")) {
                mTvTitle.setText("全部工厂");
                companyId = "";

            } else {
                companyId = data.getStringExtra("companyId");
                String companyName = data.getStringExtra("companyName");
                mTvTitle.setText(companyName);
            }
            // Only the statistics are refetched here. Existing pages get the new companyId only
            // when the adapter next instantiates them.
            getCountData();
        }

    }

    /***
     * 展示时间选择界面
     */
    private void showTimePop() {
        // Inflated with a null parent because the popup window supplies the container.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_date_list, null);
        handleTimeListView(view);
        // The popup takes its content's width and the full height, and is anchored to the right
        // edge of the window's decor view.
        timePopWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(view)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT, 0, 0);

    }

    private void handleTimeListView(View view) {
        List<String> mData = DateUtil.getMonthFrom(2017, 1);


        LinearLayout llBg = view.findViewById(R.id.ll_pop_bg);
        // A tap on the popup's background closes it.
        llBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePopWindow.dissmiss();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter also receives the current date along with the list of month strings.
        final RecycleDateListAdapter adapter = new RecycleDateListAdapter(activity, mData, date);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new RecycleDateListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String selDate = adapter.getmData().get(position);
                date = selDate;

                // Characters 5 and 6 of a "yyyy-MM" string give the month. "2018-07" gives 7, so
                // monthPosition is 6. A string shorter than seven characters throws.
                monthPosition = Integer.parseInt(selDate.substring(5, 7)) - 1;
                getCountData();
                mTvRight.setText(date);
                timePopWindow.dissmiss();
            }
        });
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D bean) {
        return false;
    }

    /**
     * Null until the first successful statistics reply, and replaced on each one. The picker
     * listener reads it by index.
     */
    private List<CountBean> countList;
    /***
     * 人数列表
     */
    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D bean) {

        // Must be the same path string that getCountData requests, or the reply is ignored.
        if (TextUtils.equals(url, "api/admin/recruit/selectStatisticByUser")) {
            if (bean != null && bean.isRel()) {
                countList = bean.getData();
                String unit = "";
                if (type.equals("1")){
                    unit = "日";
                }else{
                    unit =  "月";
                }
                // Each label is the date label plus the unit. The span sizes only the unit part:
                // for "05" plus a one-character unit, indexes 2 to 3 get 35 dp, since the true
                // flag means dip.
                List<CharSequence> listDatas = new ArrayList<>();
                for (int i = 0; i <countList.size() ; i++) {
                    String  date = countList.get(i).getDateType();
                    String s = date+unit ;//文字内容
                    SpannableStringBuilder style=new SpannableStringBuilder(s);
                    style.setSpan(new AbsoluteSizeSpan(35,true), date.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的大小
                    listDatas.add(style);
                }


                mPickerHorizontal.setData(listDatas);
                // After the data is replaced, the picker returns to the position stored for the
                // current mode.
                if (type.equals("1")){
                    mPickerHorizontal.setSelectedPosition(dayPosition);
                }else{

                    mPickerHorizontal.setSelectedPosition(monthPosition);
                }
            }else{
                ToastUtils.showToast(activity,bean.getMessage());
            }
        }
    }

    /**
     * 请求接口 获取某月的某一天的数据
     */
    public void getCountData() {
        // HashMap, so the parameter order is not fixed.
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("date",date);
        urlParams.put("status", status);
        urlParams.put("type",type);//1 -日  2-月
        urlParams.put("companyId", companyId);
        executeRequest(inStanceGsonRequest("api/admin/recruit/selectStatisticByUser", CountEntity.class, urlParams, true, true, true));
    }
}
