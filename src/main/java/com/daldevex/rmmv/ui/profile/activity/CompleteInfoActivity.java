/*
 * Collects company details for the account whose id arrives in the intent and saves them to the
 * server: full name, short name, manager name, an 11-character phone and an optional logo. Tapping
 * the logo asks for camera and storage permission, then opens a single-photo gallery pick. The
 * photo is compressed and uploaded, and the returned url is kept in photoUrl and sent with the
 * form. After a successful save the activity logs in again with stored credentials. On a
 * successful login it either stores the session and opens MainActivity or, if the profile is still
 * unfinished, restarts this screen.
 */
package com.daldevex.rmmv.ui.profile.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.jpush.android.api.JPushInterface;

import com.android.netactivity.app.ToastUtils;
import com.android.netactivity.config.AppProfile;
import com.android.netactivity.net.VolleyUtil;
import com.baidu.ocr.ui.util.FileUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.rt.sc.tools.AppUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.base.BaseCheckPermissionSetActivity;
import com.daldevex.rmmv.base.CheckPermissionSetListener;
import com.daldevex.rmmv.base.MyApplication;
import com.daldevex.rmmv.common.DataCacheUtils;
import com.daldevex.rmmv.common.LoginUtils;
import com.daldevex.rmmv.common.StringUtilss;
import com.daldevex.rmmv.entity.LoginEntity;
import com.daldevex.rmmv.entity.bean.LoginInfo;
import com.daldevex.rmmv.entity.bean.PowerBean;
import com.daldevex.rmmv.ui.customview.CircleImageView;
import com.daldevex.rmmv.ui.customview.statusbar.StatusBarCompat;
import com.daldevex.rmmv.ui.interview.activity.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CompleteInfoActivity extends BaseCheckPermissionSetActivity {
    private ImageView mIvBack;
    private CircleImageView iv_logo;
    private EditText mEtCompany;
    private EditText mEtShortName;
    private EditText mEtName;
    private EditText mEtPhone;
    private Button btn_save;
    /**
     * Account id from the "id" extra. It is sent with the form and passed on when this screen
     * restarts itself.
     */
    private String uid;
    /**
     * Url returned by the image upload. It stays empty until an upload succeeds, and that empty
     * value is sent as photo if none was made.
     */
    private String photoUrl = "";


    @Override
    protected void setContentAfterTitleBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        setNoActionbar();
        StatusBarCompat.setStatusBarColor(activity, getResources()
                .getColor(R.color.white), true);
        uid = getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        iv_logo = (CircleImageView) findViewById(R.id.iv_logo);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        // Phone, company and short name get the filter; the manager name field does not.
        StringUtilss.setEtFilter(mEtPhone);
        mEtCompany = (EditText) findViewById(R.id.et_company);
        StringUtilss.setEtFilter(mEtCompany);//输入框加入字符过滤器
        mEtShortName = (EditText) findViewById(R.id.et_short_name);
        StringUtilss.setEtFilter(mEtShortName);
        mEtName = (EditText) findViewById(R.id.et_name);
        btn_save = (Button) findViewById(R.id.btn_save);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in form order and stop at the first failure, so one tap shows at most
                // one toast.
                if (mEtCompany.getText().toString().equals("")) {
                    ToastUtils.showToast(activity, "请填写公司名称");
                    return;
                }
                if (mEtShortName.getText().toString().equals("")) {
                    ToastUtils.showToast(activity, "请填写公司简称");
                    return;
                }
                if (mEtName.getText().toString().equals("")) {
                    ToastUtils.showToast(activity, "请填写负责人姓名");
                    return;
                }

                // Only the length is checked here: any 11 characters pass, while 10 or 12 fail.
                if (mEtPhone.getText().toString().length() != 11) {
                    ToastUtils.showToast(activity, "请填写正确的手机号码");
                    return;
                }
                // Arguments map to completeInfo's s, s1, s2, s3 as company, short name, manager
                // name and phone.
                completeInfo(mEtCompany.getText().toString(), mEtShortName.getText().toString(), mEtName.getText().toString(), mEtPhone.getText().toString());
            }
        });
        iv_logo.setOnClickListener(new View.OnClickListener() {//公司头像
            @Override
            public void onClick(View view) {
                ((BaseCheckPermissionSetActivity) activity).checkPermissionSet(new CheckPermissionSetListener() {
                    @Override
                    public String[] permissionSet() {
                        return new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    }

                    @Override
                    public void permissionSetGranted() {

                        // Request code 1 ties this pick to the case 1 branch in galleryBack.
                        GalleryFinal.openGallerySingle(1, galleryBack);
                    }

                    @Override
                    public String permissionSetActions() {
                        return "以正常拍照";
                    }

                    @Override
                    public String permissionSetNames() {
                        return "相机";
                    }
                });
            }
        });
    }

    /**
     * Receives gallery results. Photos with request code 1 are compressed and uploaded, and other
     * codes are ignored.
     */
    GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            for (PhotoInfo photoInfo : resultList) {
                switch (reqeustCode) {
                    case 1: {
                        // Fixed target path, so each compressed photo overwrites the previous one
                        // before upload.
                        String path = Environment.getExternalStorageDirectory() + "/GalleryFinal/edittemp/compressPic.jpg";
                        String result = FileUtils.compressImage(photoInfo.getPhotoPath(), path, 30);
                        // Each photo in the list is uploaded, and photoUrl ends up as whichever
                        // upload answers last.
                        uploadImg(new File(result));
                        break;
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(activity, "requestCode: " + requestCode + "  " + errorMsg, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public boolean doAfterError(String url) {
        // A failed login request logs the user out before the base error handling runs; other urls
        // go straight to the base class.
        if (TextUtils.equals(url, "api/auth/jwt/token")) {
            LoginUtils.logout(activity);
            ToastUtils.showToast(activity, "网络异常，请重新登录");
        }
        return super.doAfterError(url);
    }

    /**
     * Posts the file as multipart field "file" to the upload endpoint. On success it keeps the
     * returned url and shows the image in the logo view.
     */
    void uploadImg(final File result) {

        // The return value is unused; the call comes before VolleyUtil.httpUrl is read as the base
        // url.
        VolleyUtil.getInstance(activity);
        OkHttpUtils
                .post()
                .addFile("file", result.getName(), result)
                .url(VolleyUtil.httpUrl + "api/admin/upload/image")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast, and photoUrl keeps its previous
                        // value.
                        Toast.makeText(activity, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // Parsed as a raw BaseBean, and data is cast to String, which holds when
                        // the server returns the url as a JSON string.
                        BaseBean bb = gson.fromJson(response, BaseBean.class);
                        if (bb.isRel()) {
                            photoUrl = (String) bb.getData();
                            Glide.with(activity)
                                    .load(photoUrl)
                                    .dontAnimate()
                                    .placeholder(R.mipmap.company_logo_default)
                                    .into(iv_logo);
                        } else {
                            ToastUtils.showToast(activity, bb.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends the form together with uid and photoUrl. The reply returns through
     * doAfterBusinessSuccessIml under the same url.
     */
    public void completeInfo(String s, String s1, String s2, String s3) {
        Map<String, String> params = new HashMap<>();
        params.put("id", uid);
        params.put("companyName", s);
        params.put("shortname", s1);
        params.put("managerName", s2);
        params.put("managerPhone", s3);
        params.put("photo", photoUrl);

        executeRequest(inStanceGsonRequest("api/admin/user/perfectInformation", BaseBean.class, params, true, true, true));
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D bean) {
        if (TextUtils.equals(url, "api/admin/user/perfectInformation")) {
            if (bean != null && bean.isRel()) {
                ToastUtils.showToast(this, "保存成功");
                // An empty string is stored here if no logo was uploaded.
                spUtil.setValue("company_url", photoUrl);
                toLogin();
            }
        } else if (TextUtils.equals(url, "api/auth/jwt/token")) {
            if (bean != null && bean.isRel()) {
                LoginInfo loginInfo = ((LoginEntity) bean).getData();
                if (loginInfo != null && loginInfo.getUserInfo() != null) {
                    // An unfinished profile restarts this screen for the same uid instead of
                    // opening MainActivity.
                    if (loginInfo.isFinished()) {//是否已完善信息
                        AppProfile.getInstance(activity).setToken(loginInfo.getToken());
                        spUtil.setValue("token", loginInfo.getToken());
                        spUtil.setValue("uid", loginInfo.getUserInfo().getId());//用户id
                        spUtil.setValue("username", loginInfo.getUserInfo().getUsername());
                        spUtil.setValue("name", loginInfo.getUserInfo().getName());
                        spUtil.setValue("company_name", loginInfo.getUserInfo().getCompanyName());
                        spUtil.setValue("enterpriseId", loginInfo.getUserInfo().getEnterpriseId());
                        spUtil.setValue("short_name", loginInfo.getUserInfo().getShortname());
                        spUtil.setValue("manage_name", loginInfo.getUserInfo().getManagerName());
                        spUtil.setValue("manage_mobile", loginInfo.getUserInfo().getManagerMobile());
                        spUtil.setValue("head_url", loginInfo.getUserInfo().getPhoto());
                        spUtil.setValue("is_main", loginInfo.getUserInfo().getIsMain());
                        spUtil.setValue("level", loginInfo.getUserInfo().getLevel());
                        spUtil.setValue("dueTime", loginInfo.getUserInfo().getDueTime());
                        spUtil.setValue("duedays", loginInfo.getUserInfo().getDueDays());
                        // initHttp runs only after the token and all user fields are stored.
                        MyApplication.getInstance().initHttp();
                        // Menus and elements are cast to ArrayList and cached under the keys
                        // menusList and elementsList.
                        ArrayList<PowerBean> menusList = (ArrayList<PowerBean>) loginInfo.getUserInfo().getMenus();
                        ArrayList<PowerBean> listElement = (ArrayList<PowerBean>) loginInfo.getUserInfo().getElements();
                        DataCacheUtils.saveListCache(activity, menusList, "menusList");
                        DataCacheUtils.saveListCache(activity, listElement, "elementsList");
                    } else {
                        startActivity(new Intent(this, CompleteInfoActivity.class).putExtra("id", uid));
                        finish();
                        return;
                    }

                }
                // Also reached when a successful reply carries no data or user info. In that case
                // nothing is stored before MainActivity opens.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("isLogin", "1");
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D bean) {
        return false;
    }

    /**
     * Logs in with the login name and password kept in local storage, plus the push registration
     * id and device id. The reply is handled under api/auth/jwt/token in doAfterBusinessSuccessIml
     * and doAfterError.
     */
    public void toLogin() {
        Map<String, String> params = new HashMap<>();
        params.put("username", spUtil.getStringValue("loginname"));
        params.put("password", spUtil.getStringValue("password"));
        params.put("uuid", JPushInterface.getRegistrationID(activity));
        params.put("deviceUUID", AppUtils.getDeviceId(activity));
        // 1 is the POST request method
        executeRequest(inStanceGsonRequest(1, "api/auth/jwt/token", LoginEntity.class, params, true, false, false));
    }
}
