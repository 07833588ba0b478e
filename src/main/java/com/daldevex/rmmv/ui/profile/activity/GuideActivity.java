/*
 * Shows a three-page image guide in a ViewPager above a row of dots, where a separate selected dot
 * slides by changing its left margin as the pages scroll. The dot spacing it slides by is measured
 * only after layout, by a global layout listener, and read by the page-scroll listener. Tapping
 * the last image (or the text view) stores the app's version code as the guide version, opens
 * LoginActivity and finishes this activity.
 */
package com.daldevex.rmmv.ui.profile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.common.GlobalServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuideActivity extends AppCompatActivity {
    private static final String TAG = "GuideActivity";

    private ViewPager viewPager;
    private RelativeLayout group_points;    //引导小圆点的容器
    private LinearLayout normal_points;     //未选中的小圆点容器
    private View selected_point;            //选中的圆点
    private TextView textview;

    //控制选中的点的移动的距离
    private int single_length; //两个圆点的间距
    /**
     * Both stay zero until OnPointGlobalLayoutListener runs after layout; with three dots
     * total_length is twice single_length.
     */
    private int total_length;  //第一个和最后一个点的间距

    //页面数据
    private int[] imageViews = new int[]{R.mipmap.lead_a, R.mipmap.lead_b, R.mipmap.lead_c};
    /**
     * Built once in initData and reused; the adapter adds and removes these same views instead of
     * creating new ones.
     */
    private List<View> imageViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which calls setContentView, because window features can't be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        initData();
    }

    protected void initView(){
        setContentView(R.layout.activity_guide);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        group_points = (RelativeLayout) findViewById(R.id.group_points);
        normal_points = (LinearLayout) findViewById(R.id.normal_points);
        selected_point = findViewById(R.id.selected_point);
        textview = (TextView) findViewById(R.id.textview);

    }

    protected void initData(){

        textview.setVisibility(View.INVISIBLE); //设置文字不可见
        textview.setOnClickListener(new TextViewOnClickListener());

        //创建图片
        imageViewList = new ArrayList<View>();
        for (int index = 0; index < imageViews.length; index++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(imageViews[index]);
            imageViewList.add(imageView);
            // Only the last page's image gets the click listener, so tapping earlier pages does
            // nothing.
            if(index == imageViews.length-1){
                imageView.setOnClickListener(new TextViewOnClickListener());
            }
        }

        //创建小圆点
        for (int index = 0; index < imageViews.length; index++) {
            ImageView point = new ImageView(this);
            point.setImageResource(R.drawable.shape_point);
            int point_size = getResources().getDimensionPixelSize(R.dimen.point_size);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(point_size, point_size);
            // Only dots after the first get a left margin, so spacing sits between dots and not
            // before the row.
            if (index > 0) {
                params.leftMargin =  getResources().getDimensionPixelSize(R.dimen.point_margin);
                point.setSelected(false);
            }
            point.setLayoutParams(params);
            normal_points.addView(point);
        }

        //布局完成后计算圆点间距
        selected_point.getViewTreeObserver().addOnGlobalLayoutListener(new OnPointGlobalLayoutListener());

        //绑定数据
        viewPager.setAdapter(new ViewPagerAdapter());
        viewPager.addOnPageChangeListener(new OnViewPagerChangeListener());
    }

    //viewPager数据适配器
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself as the page key, so identity is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            position = position % imageViewList.size();
            // Each ImageView lives in imageViewList and can have only one parent, so destroyItem
            // must remove it before a later instantiateItem adds it again.
            container.addView(imageViewList.get(position));
            return imageViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    //viewPager滑动监听器
    private class OnViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

            // arg0 is the left-hand visible page and arg1 the fraction, from 0 up to 1, scrolled
            // toward the next page.
            arg0 = arg0 % imageViewList.size();

            // 两个圆点实际滑动的距离
            float distance = single_length * (arg0 + arg1);
            //该页实际滑动的距离（因为相邻的两页会同时滑动）
            float page_distance;

            // 初始的margin
            float original_margin = ((RelativeLayout.LayoutParams) normal_points.getLayoutParams()).leftMargin;

            // 改变选中的点的margin
            RelativeLayout.LayoutParams selected_params = (RelativeLayout.LayoutParams) selected_point.getLayoutParams();
            // With 30 px spacing and three dots (total 60), page 0 at 0.5 gives distance 15, this
            // branch, margin original+15; page 1 at 0.5 gives 45, the second branch, margin
            // original+45. Here arg0 is 0, so single_length*arg1 equals distance.
            if (0 <= distance && distance < single_length) {
                selected_point.setAlpha(1.0f);
                page_distance = single_length * arg1;
                selected_params.leftMargin = Math.round(original_margin + page_distance);
            } else if (single_length <= distance && distance <= total_length) {
                selected_point.setAlpha(1.0f);
                page_distance = distance;
                selected_params.leftMargin = Math.round(original_margin + page_distance);
            } else if (distance > total_length && distance < total_length + original_margin / 2) {
                float alpha = 1 - 2 * arg1;
                selected_point.setAlpha(alpha);
                page_distance = distance;
                selected_params.leftMargin = Math.round(original_margin + page_distance);

            } else {
                // Any other distance makes alpha rise as 2*arg1-1 and sets the margin from
                // single_length*arg1 alone, without adding original_margin.
                float alpha = 2 * arg1 - 1;
                selected_point.setAlpha(alpha);
                page_distance = single_length * arg1;
                selected_params.leftMargin = Math.round(page_distance);
            }

            // Setting the params again triggers a new layout so the changed margin takes effect.
            selected_point.setLayoutParams(selected_params);
        }

        @Override
        public void onPageSelected(int arg0) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    //获取圆点间距
    private class OnPointGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // Needs at least two dots; since only later dots carry point_margin, this equals
            // point_size plus point_margin.
            single_length = normal_points.getChildAt(1).getLeft() - normal_points.getChildAt(0).getLeft();
            total_length = normal_points.getChildAt(normal_points.getChildCount() - 1).getLeft() - normal_points.getChildAt(0).getLeft();
        }
    }

    /**
     * Shared by the text view and the last guide image.
     */
    private class TextViewOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            //记录引导版本并进入登录页面
            GlobalServiceManager.getInstance(GuideActivity.this).setGuideVersion(GlobalServiceManager.getInstance(GuideActivity.this).getVersionCode());
            startActivity(new Intent(GuideActivity.this, LoginActivity.class));
            // Finishing removes the guide from the back stack, so back from login doesn't return
            // here.
            GuideActivity.this.finish();

        }

    }

}
