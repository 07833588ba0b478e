/*
 * Shows a fixed about screen. After the layout and title are set, initView fills the version label
 * from the application object. It also makes the agreement label open WebViewActivity with a title
 * and the agreement URL from Const. The activity sends no requests, so neither business callback
 * does anything.
 */
package com.daldevex.rmmv.ui.people.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.base.MyApplication;
import com.daldevex.rmmv.common.Const;

public class AboutUsActivity extends BaseActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle("关于我们");
        initView();
    }

    private void initView() {
        TextView tv_agreement = findViewById(R.id.tv_agreement);
        TextView tv_version = findViewById(R.id.tv_version);
        tv_version.setText(MyApplication.getInstance().getClientVersionName());

        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page to load and its header text are passed only as the "url" and "title"
                // extras, so WebViewActivity must read those same keys.
                Intent intent = new Intent(activity,WebViewActivity.class);
                intent.putExtra("title","用户协议");
                intent.putExtra("url", Const.REGITER_AGREEMENT);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String AURL, D response) {
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String AURL, D response) {

    }
}
