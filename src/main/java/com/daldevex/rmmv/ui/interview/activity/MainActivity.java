/*
 * Runs the main screen: a pager of four fragment pages linked to a radio-button tab group, a
 * server version check, and exiting on a double back press. onCreate registers with EventBus, sets
 * up the status bar, finds the views, requests the latest version and builds the pages; onDestroy
 * undoes the registration and releases the status bar setup. Tab checks move the pager, and page
 * changes check the matching tab. When the server reports a newer version, an update dialog opens
 * and is kept so that an install-permission result can resume installation.
 */
package com.daldevex.rmmv.ui.interview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.blog.www.guideview.UpdateEvent;
import com.gyf.barlibrary.ImmersionBar;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.base.BaseCheckPermissionSetActivity;
import com.daldevex.rmmv.base.MyApplication;
import com.daldevex.rmmv.entity.VersionEntity;
import com.daldevex.rmmv.entity.bean.VersionBean;
import com.daldevex.rmmv.ui.count.fragment.CountNewFragment;
import com.daldevex.rmmv.ui.customview.CustomViewPager;
import com.daldevex.rmmv.ui.customview.UpdateCustomDialog;
import com.daldevex.rmmv.ui.entry.fragment.EntryFragment;
import com.daldevex.rmmv.ui.home.fragment.HomeFragment;
import com.daldevex.rmmv.ui.interview.fragment.PeopleFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseCheckPermissionSetActivity implements RadioGroup.OnCheckedChangeListener {

    protected RadioGroup tab_rg;
    CustomViewPager viewPager;
    protected RadioButton interview_tab_rb, entry_tab_rb, add_tab_rb, count_tab_rb, people_tab_rb;
    RelativeLayout abc;
    /**
     * Maximum gap, in milliseconds, between two back presses for the second one to exit.
     */
    private long time = 3000;
    /**
     * Time of the last back press that showed the exit toast; 0 means no press has been recorded
     * yet.
     */
    private long first_time = 0;
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept in a field so onActivityResult can call installProcess on the same dialog.
     */
    UpdateCustomDialog dialog;
    private String id = "";
    private String isLogin = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registration is paired with unregister in onDestroy; Event only receives UpdateEvent
        // while the activity is registered.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).init();
        tab_rg = (RadioGroup) findViewById(R.id.tab_rg);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        viewPager.setScanScroll(false);
        interview_tab_rb = (RadioButton) findViewById(R.id.interview_tab_rb);
        entry_tab_rb = (RadioButton) findViewById(R.id.entry_tab_rb);
        add_tab_rb = (RadioButton) findViewById(R.id.add_tab_rb);
        count_tab_rb = (RadioButton) findViewById(R.id.count_tab_rb);
        people_tab_rb = (RadioButton) findViewById(R.id.people_tab_rb);
        abc = (RelativeLayout) findViewById(R.id.abc);
        tab_rg.setOnCheckedChangeListener(this);
        setNoActionbar();
        // isLogin becomes null if the intent has no "isLogin" extra.
        if (activity.getIntent() != null) {
            isLogin = activity.getIntent().getStringExtra("isLogin");
        }
        getVersion();
        initPagerContent();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
    }

    /**
     * 初始化填充的整个页面的内容
     */
    private void initPagerContent() {
        // The order of this list fixes the indexes 0 to 3 that onPageSelected and onCheckedChanged
        // depend on.
        fragments.add(new HomeFragment());
        fragments.add(new EntryFragment());
        fragments.add(new CountNewFragment());
        fragments.add(new PeopleFragment());
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            // pages are kept alive, never destroyed
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        });
        // Keeps the tabs in step with the pager. Checking a button fires onCheckedChanged, which
        // asks for the same page index again.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                RadioButton radioButton;
                switch (position) {
                    // Pages 0 and 3 use dark status bar text; pages 1 and 2 use light text.
                    case 0:
                        ImmersionBar.with(MainActivity.this).statusBarDarkFont(true, 0.2f).init();
                        radioButton = interview_tab_rb;
                        break;
                    case 1:
                        ImmersionBar.with(MainActivity.this).statusBarDarkFont(false, 0.2f).init();
                        radioButton = entry_tab_rb;
                        break;
                    case 2:
                        ImmersionBar.with(MainActivity.this).statusBarDarkFont(false, 0.2f).init();
                        radioButton = count_tab_rb;
                        break;
                    case 3:
                        ImmersionBar.with(MainActivity.this).statusBarDarkFont(true, 0.2f).init();
                        radioButton = people_tab_rb;
                        break;
                    default:
                        radioButton = null;
                        break;
                }
                if (radioButton != null) {
                    radioButton.setChecked(true);
                }
            }
        });
        // With four pages, a limit of 3 keeps every page other than the current one attached, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only these four ids move the pager. Any other checked id, including add_tab_rb, leaves
        // the current page as it is.
        switch (checkedId) {
            case R.id.interview_tab_rb:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.entry_tab_rb:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.count_tab_rb:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.people_tab_rb:
                viewPager.setCurrentItem(3, false);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installation resumes only on RESULT_OK, with the install-permission request code, and
        // only once a dialog has been created.
        if (resultCode == RESULT_OK) {
            if (requestCode == UpdateCustomDialog.REQUEST_INSTALL_PERMISSION && dialog != null) {
                dialog.installProcess();
            }
        }
    }

    @Override
    protected void setContentAfterTitleBar() {

    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String apiPath, D dataModel) {
        if (apiPath.equals("api/admin/version/selectVersion")) {
            VersionEntity versionEntity = (VersionEntity) dataModel;
            VersionBean data = versionEntity.getData();
            if (data == null) {
                return;
            }
            // Example: server versionCode 12 against client version 11 opens the dialog, while an
            // equal or lower code does nothing.
            if (data.getVersionCode() > MyApplication.getInstance().getClientVersion()) {
                dialog = new UpdateCustomDialog(activity, activity, data);
                dialog.show();
            }
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String apiPath, D dataModel) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        boolean home_guide = spUtil.getBoolValueTrue("home_guide");
        String is_main = spUtil.getStringValue("is_main");
        // While the stored home_guide flag is true and is_main equals "1", back presses are
        // swallowed and nothing happens.
        if (home_guide && TextUtils.equals("1", is_main)) {
            return;
        } else {
            long second_time = new Date().getTime();
            // Example: a press at 10000 ms stores first_time and shows the toast. A press at 12500
            // (gap 2500, within 3000) exits. A press at 14000 instead (gap 4000) becomes the new
            // first press.
            if (first_time != 0 && (second_time - first_time) <= time) {
                super.onBackPressed();
            } else {
                first_time = second_time;
                Toast.makeText(getApplicationContext(), "再按一次程序退出", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void getVersion() {
        Map<String, String> params = new HashMap<>();
        // Asks for version type "1"; the reply is handled in doAfterBusinessSuccessIml by its
        // path.
        params.put("type", "1");
        executeRequest(inStanceGsonRequest("api/admin/version/selectVersion", VersionEntity.class, params, true, true, true));
    }

    /**
     * Runs on the main thread. It sets home_guide to false, so the guide check in onBackPressed
     * stops blocking back presses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UpdateEvent data) {
        spUtil.setValue("home_guide", false);
    }
}
