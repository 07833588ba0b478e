/*
 * Looks up a user by an 11-character phone number. It then shows either a result card or a
 * not-found message, and lets the found user be added with a second request. A search starts from
 * the search icon or the keyboard's search key, and both go through getSearchDetails. Responses
 * come back through doAfterBusinessSuccessIml and doAfterBusinessErrorIml, which tell the requests
 * apart by their URL. The entity field carries the looked-up user from the lookup response to the
 * add click and the post-add dialog, so adding works only after a successful lookup. The not-found
 * message contains a link that opens a manual add screen.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.TextStyleUtils;
import com.daldevex.rmmv.entity.PowerSearchEntity;
import com.daldevex.rmmv.glide.GlideUtil;

import java.util.HashMap;
import java.util.Map;

public class PowerSearchActivity extends BaseActivity {
    private LinearLayout user_body, add_user;
    private ImageView img_head;
    ImageView iv_search_click;
    private TextView tv_name, tv_phone, has_add;
    /**
     * Last user returned by the lookup. It is null until a lookup succeeds and is set back to null
     * when a lookup response has no data, and while it is null the add click does nothing.
     */
    private PowerSearchEntity entity;
    private EditText et_search_txt;
    private TextView user_no_exist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_search);
        user_no_exist = (TextView) findViewById(R.id.user_no_exist);
        // Without LinkMovementMethod the ClickableSpan in this text would not receive taps.
        user_no_exist.setMovementMethod(LinkMovementMethod.getInstance());
        // Builds the not-found text ("this user does not exist, you can still add manually"), with
        // only the trailing phrase coloured, underlined and bound to clickableSpan. clickableSpan
        // is set by a field initializer, so it already exists when onCreate runs.
        TextStyleUtils.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("该用户不存在，你还可以")
                .append("手动添加").setForegroundColor(Color.parseColor("#FF2FA1F8"))
                .setClickSpan(clickableSpan)
                .setUnderline()
                .into(user_no_exist);
        has_add = (TextView) findViewById(R.id.has_add);
        add_user = (LinearLayout) findViewById(R.id.add_user);
        iv_search_click = (ImageView) findViewById(R.id.iv_search_click);
        et_search_txt = (EditText) findViewById(R.id.et_search_txt);
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        user_body = (LinearLayout) findViewById(R.id.user_body);
        setListener();
        setTitle("搜索添加");
    }

    private void setListener() {
        iv_search_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = et_search_txt.getText().toString();
                getSearchDetails(s);
            }
        });
        // Sends the add request with the looked-up user's id; if no lookup has returned a user
        // yet, the click is ignored.
        add_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != entity) {
                    Map<String, String> stringMap = new HashMap<>();
                    stringMap.put("userId", entity.getId());
                    executeRequest(inStanceGsonRequest(1, "api/admin/userEnterprise/addUserEnterprise", PowerSearchEntity.class, stringMap, true, true, true));
                }
            }
        });
        et_search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled and consumed; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) et_search_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String s = et_search_txt.getText().toString();
                    getSearchDetails(s);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Checks only emptiness and length before querying by username. For example, "1380013800" (10
     * characters) is rejected with a toast, while any 11 characters, digits or not, are sent.
     */
    private void getSearchDetails(String s) {
        if (TextUtils.isEmpty(s)) {
            ToastUtils.showToast(activity, "手机号码不能为空哦！");
            return;
        }
        if (s.length() != 11) {
            ToastUtils.showToast(activity, "请输入正确的手机号！");
            return;
        }
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("username", s);
        executeRequest(inStanceGsonRequest("api/admin/user/getUserInfoByUsername", PowerSearchEntity.class, stringMap, true, true, true));
    }

    /**
     * The empty updateDrawState stops the span from restyling the text, so the colour and
     * underline come only from the builder in onCreate.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(PowerSearchActivity.this, AddPowerPeopleActivity.class);
            startActivityForResult(intent, 1234);
        }
    };

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String requestUrl, D baseBean) {
        if (TextUtils.equals(requestUrl, "api/admin/user/getUserInfoByUsername")) {
            user_body.setVisibility(View.GONE);
            user_no_exist.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String requestUrl, D baseBean) {
        if (TextUtils.equals(requestUrl, "api/admin/user/getUserInfoByUsername")) {
            entity = (PowerSearchEntity) baseBean.getData();
            if (null != entity) {
                user_body.setVisibility(View.VISIBLE);
                user_no_exist.setVisibility(View.GONE);
                // An attr8 of "1" shows the has_add view instead of the add button; any other
                // value, including null, shows the add button.
                if (TextUtils.equals("1", entity.getAttr8())) {
                    has_add.setVisibility(View.VISIBLE);
                    add_user.setVisibility(View.GONE);
                } else {
                    has_add.setVisibility(View.GONE);
                    add_user.setVisibility(View.VISIBLE);
                }
                tv_name.setText(entity.getName());
                tv_phone.setText(entity.getUsername());
                GlideUtil.getInstance().loadCircleImage(PowerSearchActivity.this, img_head, entity.getPhoto(), R.mipmap.jurisdiction_portrait);
            } else {
                user_body.setVisibility(View.GONE);
                user_no_exist.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals(requestUrl, "api/admin/userEnterprise/addUserEnterprise")) {
            has_add.setVisibility(View.VISIBLE);
            add_user.setVisibility(View.GONE);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
            builder1.setMessage("成功添加用户，是否立即设置权限？");
            builder1.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder1.setPositiveButton("立即设置", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Uses entity.getId() from the lookup that came before this add; finish() then
                    // closes this screen.
                    Intent intent = new Intent(PowerSearchActivity.this, PeoplePowerManagerActivity.class);
                    intent.putExtra("id", entity.getId());
                    startActivityForResult(intent, 83);
                    finish();
                }
            });
            AlertDialog alert11 = builder1.create();
            alert11.show();
            alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
            alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));
        }

    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with an empty Intent to the caller, whether or not anyone
        // was added.
        setResult(RESULT_OK, new Intent());
        finish();
    }

}
