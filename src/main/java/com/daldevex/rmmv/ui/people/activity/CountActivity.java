/*
 * Shows the activity_count layout under a fixed title. initView is empty and runs before initData,
 * which only sets the title. Neither network callback does any work, and the error callback
 * returns false for every URL.
 */
package com.daldevex.rmmv.ui.people.activity;

import android.os.Bundle;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;

public class CountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count);
        initView();
        initData();
    }

    private void initData() {
        setTitle("XXX公司统计");
    }

    private void initView() {

    }

    //network request callback----------------------
    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String requestUrl, D data) {

    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String requestUrl, D data) {
        return false;
    }
}
