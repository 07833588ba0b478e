/*
 * Shows the user's applications on three swipeable pages, one per review status (passed, under
 * review, not passed), with a tab strip tied to the pager. onCreate binds the views first, then
 * styles the tabs and sets the title, then builds the pager. initView must come first because both
 * later steps use the views it looks up. The title defaults to 我的申请 and is replaced by a non-empty
 * "title" extra from the starting intent. No network request is sent from this screen.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.ui.home.adapter.FragmentAdapter;
import com.daldevex.rmmv.ui.home.fragment.OneFragment;
import com.daldevex.rmmv.ui.home.fragment.ThreeFragment;
import com.daldevex.rmmv.ui.home.fragment.TwoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的申请界面
 */

public class AddCompanyStatesActivity extends BaseActivity {
    TabLayout tl_add_company_states_tab;
    ViewPager viewpager;
    private List<String> titles;
    private List<Fragment> fragments;
    private FragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_company_states);
        initView();
        initData();
        initViewPage();
    }

    private void initViewPage() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add("已经通过");
        titles.add("审核中");
        titles.add("未通过");
        // The adapter receives the fragment list while it is still empty. Pages are added below,
        // and notifyDataSetChanged then makes the pager re-read the adapter.
        adapter= new FragmentAdapter(getSupportFragmentManager(),fragments,titles);
        viewpager.setAdapter(adapter);
        // setupWithViewPager links tab taps and page swipes in both directions. It also takes the
        // tab labels from the adapter's page titles.
        tl_add_company_states_tab.setupWithViewPager(viewpager);
        // If a newInstance call throws, the stack trace is printed and the remaining fragments are
        // not added. The pager then shows only the pages created before the failure, while the
        // titles list still holds three entries.
        try {
            fragments.add(OneFragment.newInstance(OneFragment.class,"",""));
            fragments.add(TwoFragment.newInstance(TwoFragment.class,"",""));
            fragments.add(ThreeFragment.newInstance(ThreeFragment.class,"",""));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        tl_add_company_states_tab= (TabLayout) findViewById(R.id.tl_add_company_states_tab);
        viewpager= (ViewPager) findViewById(R.id.viewpager);
    }

    private void initData() {
        setTitle("我的申请");
        String title=getIntent().getStringExtra("title");
        // A missing or empty extra keeps the default title.
        if(!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // MODE_FIXED spreads the tabs evenly across the width instead of scrolling. Unselected
        // labels use color_333333, and the selected label and indicator use color_1ea1f5.
        tl_add_company_states_tab.setTabMode(TabLayout.MODE_FIXED);
        tl_add_company_states_tab.setTabTextColors(ContextCompat.getColor(this,
                R.color.color_333333),ContextCompat.getColor(this,R.color.color_1ea1f5));
        tl_add_company_states_tab.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.color_1ea1f5));
        ViewCompat.setElevation(tl_add_company_states_tab, 0);
        TabLayout.Tab one = tl_add_company_states_tab.newTab().setText("已经通过");
        TabLayout.Tab two = tl_add_company_states_tab.newTab().setText("审核中");
        TabLayout.Tab three = tl_add_company_states_tab.newTab().setText("未通过");
        tl_add_company_states_tab.addTab(one);
        tl_add_company_states_tab.addTab(two);
        tl_add_company_states_tab.addTab(three);
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D bean) {

    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D bean) {
        return false;
    }

}
