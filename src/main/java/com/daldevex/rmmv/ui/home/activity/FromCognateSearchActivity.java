/*
 * Lets the user find a company account by its username and link it as a source (activityFlag "1")
 * or as a destination (any other flag), or view, edit and unlink a link that already exists. The
 * intent's id picks the mode: with no id, initView shows the search box and a save that inserts;
 * with an id, it loads the record through getDetail and a save updates it. Each request is sent
 * with a tag, and the two business callbacks use that tag to route each reply to the view change,
 * toast or finish() that it needs. The search key, the fields of the result shown and the record
 * id are kept in fields, so the save and delete handlers read them long after the request that set
 * them.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.bumptech.glide.Glide;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.StringUtilss;
import com.daldevex.rmmv.entity.CompanyDetailsEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 搜索页面
 */
public class FromCognateSearchActivity extends BaseActivity {

    /**
     * 搜索输入框
     */
    EditText et_search_txt;
    /**
     * 放大镜
     */
    ImageView iv_search_click;
    /**
     * 保存
     */
    Button bt_save, bt_delcognate;
    /**
     * 搜索区域
     */
    LinearLayout ll_search_txt;
    /**
     * Grey background of the search area; it is shown while no result is displayed and hidden once
     * a result fills body.
     */
    View vv_search_body;
    /**
     * 公司名称 您的联系人 联系人电话
     */
    TextView tv_company_name, tv_user_name, tv_phone, tv_msg, tv_add;
    /**
     * 公司logo
     */
    ImageView civ_company_img, iv_pic;
    /**
     * 昵称（8字）
     */
    EditText et_nick_name_txt, et_bz;
    /**
     * 搜索body的内容区域ll
     */
    LinearLayout body, ll_nodata, iscollection;
    /**
     * Row and divider for the short-name field; both are hidden when a search result has attr5
     * equal to "1".
     */
    RelativeLayout rl_short_name;
    View line_short_name;

    /**
     * Counter label that the nickname watchers write to, as "(length/max)"; it is assigned only at
     * the end of initView, after those watchers are registered.
     */
    TextView tv_lines;

    /**
     * Edit toggle for detail mode: false means the fields are read-only and the save and delete
     * buttons are hidden, and each tap on the title-bar button flips it.
     */
    boolean editFlase = false;
    /**
     * True in detail mode (an id was passed), which makes save send an update for that id rather
     * than insert a new link.
     */
    boolean addFalse = false;
    /**
     * Taken from the intent; the title-bar edit button is added only when this is empty.
     */
    String action = "";
    /**
     * Only passed on to AddFromActivity from the no-result panel; nothing else in this class reads
     * it.
     */
    private String saveSuccessTo = "1";
    /**
     * 1：来源  其他：去向
     */
    String activityFlag = "1";
    /**
     * Record id from the intent; the detail reply replaces it with the id returned by the server,
     * and delete sends that value.
     */
    String id = "";
    String name = "";
    /**
     * Key of the search most recently sent, set before the request goes out.
     */
    String searchKey = "";
    /**
     * Key whose result is on screen; it is copied from searchKey only when a search succeeds with
     * data.
     */
    String searchedUserName = "";
    /**
     * attr1 to attr5 hold the latest search result: attr1 fills the contact, attr2 the phone,
     * attr3 is the logo URL and attr5 equal to "1" selects the reduced layout.
     */
    String attr1 = "";
    String attr2 = "";
    String attr3 = "";
    String attr4 = "";
    String attr5 = "";

    /**
     * The layout must be set before initView looks up its views, and initView must run before
     * initData, which adds listeners to those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from_cognate_search);
        initView();
        initData();
    }

    /**
     * Looks up the views, reads the intent extras, and builds either the add screen (no id) or the
     * detail screen (an id, which also starts the detail request).
     */
    private void initView() {
        /**
         * 获取搜索输入框
         */
        et_search_txt = findViewById(R.id.et_search_txt);
        // The same StringUtilss filter is put on the search box, the nickname field and the
        // description field.
        StringUtilss.setEtFilter(et_search_txt);
        /**
         * 获取logo
         */
        civ_company_img = findViewById(R.id.civ_company_img);
        /**
         * 获取公司名称
         */
        tv_company_name = findViewById(R.id.tv_company_name);
        /**
         * 获取联系人
         */
        tv_user_name = findViewById(R.id.tv_user_name);
        /**
         * 获取电话
         */
        tv_phone = findViewById(R.id.tv_phone);
        /**
         * 昵称输入框
         */
        et_nick_name_txt = findViewById(R.id.et_nick_name_txt);
        StringUtilss.setEtFilter(et_nick_name_txt);
        /**
         * 描述
         */
        et_bz = findViewById(R.id.et_bz);
        StringUtilss.setEtFilter(et_bz);
        /**
         * 放大镜
         */
        iv_search_click = findViewById(R.id.iv_search_click);
        /**
         * 保存
         */
        bt_save = findViewById(R.id.bt_save);

        bt_delcognate = findViewById(R.id.bt_delcognate);
        /**
         * 搜索输入框整体
         */
        ll_search_txt = findViewById(R.id.ll_search_txt);
        /**
         * 搜索显示背景
         */
        vv_search_body = findViewById(R.id.vv_search_body);
        /**
         * 搜索后的显示内容背景
         */
        body = findViewById(R.id.body);
        /**
         * 暂无搜索结果
         */
        ll_nodata = findViewById(R.id.ll_nodata);
        // Registering a listener makes the no-data panel clickable, so taps on it are consumed
        // here and do not reach the views beneath it.
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        iv_pic = findViewById(R.id.iv_pic);
        tv_msg = findViewById(R.id.tv_msg);
        tv_add = findViewById(R.id.tv_add);

        iscollection = findViewById(R.id.iscollection);
        rl_short_name = findViewById(R.id.rl_short_name);
        line_short_name = findViewById(R.id.line_short_name);

        // getStringExtra returns null for a missing extra; with a null activityFlag,
        // TextUtils.equals("1", null) is false, so every branch below takes the destination path.
        activityFlag = getIntent().getStringExtra("activityFlag");
        saveSuccessTo = getIntent().getStringExtra("saveSuccessTo");
        id = getIntent().getStringExtra("id");
        action = getIntent().getStringExtra("action");
        // Add mode: only the search box and background are shown until a search returns a result,
        // and there is no delete button.
        if (TextUtils.isEmpty(id)) {
            addFalse = false;
            ll_search_txt.setVisibility(View.VISIBLE);
            vv_search_body.setVisibility(View.VISIBLE);
            body.setVisibility(View.GONE);
            // For a source, the counter shows the length against the txt_max_length string
            // resource, and no length filter is set on the nickname here.
            if (TextUtils.equals("1", activityFlag)) {
                setTitle("添加来源");
                et_nick_name_txt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Example: typing "abcd" with a resource value of 8 shows "(4/8)".
                        String max_length = getResources().getString(R.string.txt_max_length);
                        String str1 = et_nick_name_txt.getText().toString();
                        tv_lines.setText("(" + str1.length() + "/" + max_length + ")");
                    }
                });
            } else {
                setTitle("添加去向");
                // setFilters replaces the field's whole filter array with this single 8-character
                // limit.
                et_nick_name_txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                et_nick_name_txt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String str1 = et_nick_name_txt.getText().toString();
                        tv_lines.setText("(" + str1.length() + "/" + 8 + ")");
                    }
                });

            }
            // In add mode the save button always reads the same label, and delete stays hidden
            // because there is no record to unlink yet.
            bt_save.setText("保存");
            bt_delcognate.setVisibility(View.GONE);
        } else {
            // Detail mode: the search UI is hidden, and both fields start read-only until the
            // title-bar button turns on editing.
            addFalse = true;
            ll_search_txt.setVisibility(View.GONE);
            vv_search_body.setVisibility(View.GONE);
            body.setVisibility(View.VISIBLE);
            // Greys out the nickname and description and stops them taking focus or clicks;
            // setEditTrue undoes this.
            setEditFalse(et_nick_name_txt);
            setEditFalse(et_bz);
            if (TextUtils.equals("1", activityFlag)) {
                initFromManagerPower();
                setTitle("来源详情");
                // The fmDel and fmEdit flags are read after initFromManagerPower() runs; if
                // neither is set or an action was passed, no edit button is added and the record
                // stays read-only.
                if (TextUtils.isEmpty(action) && (fmDel || fmEdit)) {
                    setRightBtnDrawable(ContextCompat.getDrawable(activity, R.mipmap.details_modify), 3, "");
                    setRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Leaving edit mode hides only the controls that the user's flags had
                            // shown, and locks the fields again if editing was allowed.
                            if (editFlase) {
                                //关闭删除按钮
                                if (fmDel)
                                    bt_delcognate.setVisibility(View.GONE);
                                if (fmEdit) {
                                    setEditFalse(et_nick_name_txt);
                                    setEditFalse(et_bz);
                                    bt_save.setVisibility(View.GONE);
                                }
                            } else {
                                // Entering edit mode first hides both buttons, then shows delete
                                // only with the delete flag and save (plus editable fields) only
                                // with the edit flag; with only fmDel, for example, just the
                                // delete button appears.
                                bt_delcognate.setVisibility(View.GONE);
                                bt_save.setVisibility(View.GONE);
                                if (fmDel)
                                    bt_delcognate.setVisibility(View.VISIBLE);
                                if (fmEdit) {
                                    setEditTrue(et_nick_name_txt);
                                    setEditTrue(et_bz);
                                    bt_save.setVisibility(View.VISIBLE);
                                }
                            }
                            // The flag is flipped after the views change, so the next tap takes
                            // the other branch.
                            editFlase = editFlase ? false : true;
                        }
                    });
                }
                et_nick_name_txt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String max_length = getResources().getString(R.string.txt_max_length);
                        String str1 = et_nick_name_txt.getText().toString();
                        tv_lines.setText("(" + str1.length() + "/" + max_length + ")");
                    }
                });
            } else {
                // Same toggle as the source branch, but gated by tmDel and tmEdit, which are read
                // after initToManagerPower() runs.
                initToManagerPower();
                setTitle("去向详情");
                // As for sources, the edit button exists only when no action was passed and at
                // least one of the two flags is set.
                if (TextUtils.isEmpty(action) && (tmDel || tmEdit)) {
                    setRightBtnDrawable(ContextCompat.getDrawable(activity, R.mipmap.details_modify), 3, "");
                    setRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editFlase) {
                                //关闭删除按钮
                                if (tmDel)
                                    bt_delcognate.setVisibility(View.GONE);
                                if (tmEdit) {
                                    setEditFalse(et_nick_name_txt);
                                    setEditFalse(et_bz);
                                    bt_save.setVisibility(View.GONE);
                                }
                            } else {
                                bt_delcognate.setVisibility(View.GONE);
                                bt_save.setVisibility(View.GONE);
                                if (tmDel)
                                    bt_delcognate.setVisibility(View.VISIBLE);
                                if (tmEdit) {
                                    setEditTrue(et_nick_name_txt);
                                    setEditTrue(et_bz);
                                    bt_save.setVisibility(View.VISIBLE);
                                }
                            }
                            editFlase = editFlase ? false : true;
                        }
                    });
                }
            }
            // This filter and watcher are added in detail mode for both flags, on top of any
            // watcher added in the source branch above, so each text change runs every registered
            // watcher.
            et_nick_name_txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            et_nick_name_txt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String str1 = et_nick_name_txt.getText().toString();
                    tv_lines.setText("(" + str1.length() + "/" + 8 + ")");
                }
            });
            // Sent last, after the watchers are in place, so filling the nickname from the reply
            // also updates the counter.
            getDetail(id);
        }

        /**
         * 最大个数
         */
        tv_lines = findViewById(R.id.tv_lines);
    }

    /**
     * Adds the click handlers: save (insert or update), delete (behind a confirmation), and search
     * from the magnifier or the keyboard's search action.
     */
    private void initData() {
        /**
         * 保存
         */
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty short name stops the save with a toast and sends no request; contact
                // and mobile are read from the labels that the last result filled.
                Map<String, String> params = new HashMap<>();
                if (TextUtils.isEmpty(et_nick_name_txt.getText().toString())) {
                    ToastUtils.showToast(activity, "企业简称不能为空");
                    return;
                }
                params.put("shortname", et_nick_name_txt.getText().toString());
                params.put("contact", tv_user_name.getText().toString());
                params.put("mobile", tv_phone.getText().toString());
                params.put("description", et_bz.getText().toString());
                // An update sends the record id with type "1"; an insert instead sends the
                // username of the displayed search result.
                if (addFalse) {
                    params.put("id", id);
                    params.put("type", "1");
                    putDetail(params);
                } else {
                    // The username is the key of the search whose result is shown, not the
                    // current search box text.
                    params.put("username", searchedUserName);
                    insertDetail(params);
                }
            }
        });

        bt_delcognate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelCognate();
            }
        });

        /**
         * 放大镜搜素
         */
        iv_search_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever is in the box; getSearchDetails rejects an empty key.
                String key = et_search_txt.getText().toString();
                getSearchDetails(key);
            }
        });
        // Returning true for the search action consumes it; any other action returns false, so it
        // is handled as usual.
        et_search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Hides the soft keyboard before searching, so the result area is not covered.
                    InputMethodManager imm = (InputMethodManager) et_search_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String key = et_search_txt.getText().toString();
                    getSearchDetails(key);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Asks for confirmation before unlinking; only the positive button calls delDetails, and the
     * negative one just closes the dialog.
     */
    void showDelCognate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("你确认要取消关联吗？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // Delete uses the current id, which the detail reply may have replaced with the server's
        // id.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                delDetails(id);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the dialog's buttons only once the dialog is created, so the colours
        // are set after show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));
    }

    /**
     * Handles only failed searches by showing the no-result panel that matches the search tag;
     * errors for any other tag fall through to the return value.
     */
    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String tag, D pResult) {
        // The enterprise tag is sent for sources and the customer tag for destinations, so the tag
        // selects the matching no-result text.
        if (TextUtils.equals(tag, "api/admin/enterprise/getEnterpriseByUserName")
                || TextUtils.equals(tag, "api/admin/enterprise/getCustomerByUserName")) {
            if (TextUtils.equals(tag, "api/admin/enterprise/getEnterpriseByUserName")) {
                showSearchFromNoData();
            } else {
                showSearchToNoData();
            }
            // A failed search hides any earlier result and the save button, so an old result
            // cannot be saved under a failed key.
            vv_search_body.setVisibility(View.VISIBLE);
            body.setVisibility(View.GONE);
            bt_save.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Routes each successful reply by its request tag: search results fill the card, save and
     * delete replies toast and close the screen, and detail replies fill the form.
     */
    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String tag, D pResult) {
        if (TextUtils.equals(tag, "api/admin/enterprise/getEnterpriseByUserName")
                || TextUtils.equals(tag, "api/admin/enterprise/getCustomerByUserName")) {
            // A reply without data is treated like a failed search (else branch), showing the
            // no-result panel.
            CompanyDetailsEntity dtEntity = (CompanyDetailsEntity) pResult;
            if (dtEntity != null && dtEntity.getData() != null) {
                hideSearchNoData();
                CompanyDetailsEntity.CompanyInfo data = dtEntity.getData();
                vv_search_body.setVisibility(View.GONE);
                body.setVisibility(View.VISIBLE);
                bt_save.setVisibility(View.VISIBLE);
                // Each value is taken from the new result, so empty fields replace the previous
                // result's values.
                searchedUserName = searchKey;
                name = data.getName();
                attr1 = data.getAttr1();
                attr2 = data.getAttr2();
                attr3 = data.getAttr3();
                attr4 = data.getAttr4();
                attr5 = data.getAttr5();
                tv_company_name.setText(name);
                tv_user_name.setText(attr1);
                tv_phone.setText(attr2);
                // attr5 equal to "1" shows the iscollection panel and hides the short name,
                // description and save, so no link can be saved from that result; any other value,
                // null included, shows the full form.
                if (TextUtils.equals(attr5, "1")) {
                    iscollection.setVisibility(View.VISIBLE);
                    rl_short_name.setVisibility(View.GONE);
                    line_short_name.setVisibility(View.GONE);
                    et_bz.setVisibility(View.GONE);
                    bt_save.setVisibility(View.GONE);
                } else {
                    iscollection.setVisibility(View.GONE);
                    rl_short_name.setVisibility(View.VISIBLE);
                    line_short_name.setVisibility(View.VISIBLE);
                    et_bz.setVisibility(View.VISIBLE);
                    bt_save.setVisibility(View.VISIBLE);
                }
                // Loads attr3 into the logo with no fade-in, showing the placeholder until the
                // image arrives or if it fails.
                Glide.with(activity)
                        .load(attr3).dontAnimate().placeholder(R.mipmap.persona_headportrait).into(civ_company_img);
            } else {
                // Same no-result handling as doAfterBusinessErrorIml, chosen by the same tag test.
                if (TextUtils.equals(tag, "api/admin/enterprise/getEnterpriseByUserName")) {
                    showSearchFromNoData();
                } else {
                    showSearchToNoData();
                }
                vv_search_body.setVisibility(View.VISIBLE);
                body.setVisibility(View.GONE);
                bt_save.setVisibility(View.GONE);
            }
        }
        // Insert replies show a confirmation and finish the screen; which toast appears depends on
        // the tag that insertDetail sent.
        if (TextUtils.equals(tag, "api/admin/customer/insertCustomer")) {
            ToastUtils.showToast(activity, "关联去向成功");
            finish();
        }
        if (TextUtils.equals(tag, "api/admin/supplier/insertSupplier")) {
            ToastUtils.showToast(activity, "关联来源成功");
            finish();
        }
        if (TextUtils.equals(tag, "api/admin/supplier/updateSupplier")
                || TextUtils.equals(tag, "api/admin/customer/updateCustomer")) {
            ToastUtils.showToast(activity, "修改成功");
            finish();
        }
        // Delete replies show the server's own message before closing.
        if (TextUtils.equals(tag, "api/admin/supplier/deleteSupplier")
                || TextUtils.equals(tag, "api/admin/customer/remove")) {
            ToastUtils.showToast(activity, pResult.getMessage());
            finish();
        }
        // Detail reply, sent only in detail mode: each empty server value clears its field, so no
        // text left in the form survives.
        if (TextUtils.equals(tag, "api/admin/supplier/get") || TextUtils.equals(tag, "api/admin/customer/get")) {
            CompanyDetailsEntity dtEntity = (CompanyDetailsEntity) pResult;
            CompanyDetailsEntity.CompanyInfo data = dtEntity.getData();
            // Replaces the id from the intent with the server's, which a later update or delete
            // then sends.
            id = data.getId();
            if (!TextUtils.isEmpty(data.getName())) {
                tv_company_name.setText(data.getName());
            } else {
                tv_company_name.setText("");
            }
            if (!TextUtils.isEmpty(data.getContact())) {
                tv_user_name.setText(data.getContact());
            } else {
                tv_user_name.setText("");
            }
            if (!TextUtils.isEmpty(data.getMobile())) {
                tv_phone.setText(data.getMobile());
            } else {
                tv_phone.setText("");
            }
            // A non-empty short name also becomes the page title; otherwise the title stays as set
            // in initView.
            if (!TextUtils.isEmpty(data.getShortName())) {
                et_nick_name_txt.setText(data.getShortName());
                setTitle(data.getShortName());
            } else {
                et_nick_name_txt.setText("");
            }

            if (!TextUtils.isEmpty(data.getDescription())) {
                et_bz.setText(data.getDescription());
            } else {
                et_bz.setText(data.getDescription());
            }
            // Same logo loading as for a search result, but from the record's photo.
            Glide.with(activity)
                    .load(data.getPhoto()).dontAnimate().placeholder(R.mipmap.persona_headportrait).into(civ_company_img);
        }
    }

    /**
     * 获取搜索结果
     */
    public void getSearchDetails(String phone) {
        // An empty key shows a toast and sends nothing, so searchKey keeps its previous value.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(activity, "企业账号不能为空哦！");
            return;
        }
        // Stored before the request so the success handler can copy it into searchedUserName; the
        // key is sent as "username" in both branches.
        searchKey = phone;
        /**
         * 来源
         */
        if (TextUtils.equals("1", activityFlag)) {
            // Example: with activityFlag "1" and key "abc", this sends {username: "abc"} tagged
            // getEnterpriseByUserName, and the reply comes back in doAfterBusinessSuccessIml under
            // that tag.
            Map<String, String> params = new HashMap<>();
            params.put("username", phone);
            executeRequest(inStanceGsonRequest("api/admin/enterprise/getEnterpriseByUserName",
                    CompanyDetailsEntity.class, params, true, true, true));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("username", phone);
            executeRequest(inStanceGsonRequest("api/admin/enterprise/getCustomerByUserName",
                    CompanyDetailsEntity.class, params, true, true, true));
        }
    }

    /**
     * Loads one linked record by id from the supplier or customer endpoint, according to
     * activityFlag; the reply fills the form in doAfterBusinessSuccessIml.
     */
    void getDetail(String id) {
        /**
         * 来源
         */
        if (TextUtils.equals("1", activityFlag)) {
            Map<String, String> params = new HashMap<>();
            params.put("id", id);
            executeRequest(inStanceGsonRequest("api/admin/supplier/get",
                    CompanyDetailsEntity.class, params, true, true, true));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("id", id);
            executeRequest(inStanceGsonRequest("api/admin/customer/get",
                    CompanyDetailsEntity.class, params, true, true, true));
        }
    }

    /**
     * Sends the update with the params built by the save handler; the tag it uses makes the
     * success handler show "修改成功" and close.
     */
    void putDetail(Map<String, String> params) {
        /**
         * 来源
         */
        if (TextUtils.equals("1", activityFlag)) {
            executeRequest(inStanceGsonRequest(2, "api/admin/supplier/updateSupplier",
                    BaseBean.class, params, true, true, true));
        } else {
            executeRequest(inStanceGsonRequest(2, "api/admin/customer/updateCustomer",
                    BaseBean.class, params, true, true, true));
        }
    }

    /**
     * Sends the insert built by the save handler; the reply's tag selects the source or
     * destination success toast.
     */
    void insertDetail(Map<String, String> params) {
        /**
         * 来源
         */
        if (TextUtils.equals("1", activityFlag)) {
            executeRequest(inStanceGsonRequest(1, "api/admin/supplier/insertSupplier",
                    BaseBean.class, params, true, true, true));
        } else {
            executeRequest(inStanceGsonRequest(1, "api/admin/customer/insertCustomer",
                    BaseBean.class, params, true, true, true));
        }
    }

    /**
     * 删除详情
     */
    public void delDetails(String id) {
        /**
         * 来源
         */
        if (TextUtils.equals("1", activityFlag)) {
            // Only the id is sent; success finishes the screen with the server's message.
            Map<String, String> params = new HashMap<>();
            params.put("id", id);
            executeRequest(inStanceGsonRequest(1,
                    "api/admin/supplier/deleteSupplier", BaseBean.class, params, true, true, true));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("id", id);
            executeRequest(inStanceGsonRequest(1,
                    "api/admin/customer/remove", BaseBean.class, params, true, true, true));
        }
    }

    /**
     * Locks a field without disabling it: both focus settings are cleared so neither touch nor key
     * navigation can focus it, and clicks and long clicks are turned off.
     */
    private void setEditFalse(EditText editText) {//灰色，不可点击编辑
        setTxtColorIsGray(editText, true);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setClickable(false);
        editText.setLongClickable(false);
    }

    /**
     * Reverses setEditFalse, restoring the normal text colour and every focus and click setting.
     */
    private void setEditTrue(EditText editText) {//恢复正常颜色，可以编辑
        setTxtColorIsGray(editText, false);
        editText.setFocusable(true);
        editText.setClickable(true);
        editText.setFocusableInTouchMode(true);
        editText.setLongClickable(true);
    }

    /**
     * Sets the grey colour for locked text and the normal dark colour for editable text.
     */
    private void setTxtColorIsGray(TextView textView, boolean isGray) {
        if (isGray) {
            textView.setTextColor(getResources().getColor(R.color.color_bfbfbf));
        } else {
            textView.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    /**
     * Called on a search with data, so the no-result panel from an earlier failed search goes
     * away.
     */
    private void hideSearchNoData() {
        ll_nodata.setVisibility(View.GONE);
    }

    /**
     * Fills the no-result panel for a source search; its link opens AddFromActivity with the same
     * activityFlag and saveSuccessTo.
     */
    private void showSearchFromNoData() {
        ll_nodata.setVisibility(View.VISIBLE);
        iv_pic.setImageResource(R.mipmap.empty_search);
        tv_msg.setText("未搜索到企业信息");
        tv_add.setText("手动新增来源");
        // setOnClickListener replaces any earlier listener, so repeated failed searches keep one
        // handler on the link.
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddFromActivity.class);
                intent.putExtra("activityFlag", activityFlag);
                intent.putExtra("saveSuccessTo", saveSuccessTo);
                startActivity(intent);

            }
        });
    }

    /**
     * Same as showSearchFromNoData but with the destination wording; the intent extras are the
     * same.
     */
    private void showSearchToNoData() {
        ll_nodata.setVisibility(View.VISIBLE);
        iv_pic.setImageResource(R.mipmap.empty_search);
        tv_msg.setText("未搜索到企业信息");
        tv_add.setText("手动新增去向");
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddFromActivity.class);
                intent.putExtra("activityFlag", activityFlag);
                intent.putExtra("saveSuccessTo", saveSuccessTo);
                startActivity(intent);
            }
        });
    }
}
