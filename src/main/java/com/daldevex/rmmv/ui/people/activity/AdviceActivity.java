/*
 * Collects free-text feedback and posts it to the addFeedback endpoint through the base class's
 * request pipeline. The save button blocks empty input, and commit builds a one-entry map under
 * "content". doAfterBusinessSuccessIml matches the reply by its URL. On success it shows a
 * thank-you toast and closes the screen; otherwise it shows the server's message.
 */
package com.daldevex.rmmv.ui.people.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.StringUtilss;

import java.util.HashMap;
import java.util.Map;

public class AdviceActivity extends BaseActivity{
    private Button btn_save;
    private EditText mEtAdvise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advise);
        setTitle("意见反馈");
        initView();
    }

    private void initView() {
        mEtAdvise = findViewById(R.id.et_advise);
        StringUtilss.setEtFilter(mEtAdvise);
        btn_save = findViewById(R.id.btn_save);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected here; text made only of spaces passes
                // this check and is sent as it is.
                if (mEtAdvise.getText().toString().equals("")){
                    ToastUtils.showToast(activity,"不能为空");
                    return;
                }
                commit(mEtAdvise.getText().toString());
            }
        });

    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String AURL, D response) {
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String AURL, D response) {
        // This path must match the one passed in commit character for character, since
        // TextUtils.equals on the URL is the only link between this reply and its request.
        if (TextUtils.equals(AURL,"api/admin/feedback/addFeedback")){
            if (response!=null && response.isRel()){
                ToastUtils.showToast(this,"您的反馈已记录,感谢您的支持!");
                finish();

            }else if (response != null) {
                ToastUtils.showToast(this, response.getMessage());
            }
        }
    }

    public void commit(String content){
        Map<String,String> paramsMap2 = new HashMap<>();
        paramsMap2.put("content",content);
        executeRequest(inStanceGsonRequest(1, "api/admin/feedback/addFeedback",BaseBean.class,paramsMap2,true,true,true));
    }
}
