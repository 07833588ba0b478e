/*
 * Edits the company profile and its logo, and both changes go to the same enterprise updateName
 * endpoint. Profile edits pass the save button's checks and then go through updateInfo. Logo edits
 * go from the gallery callback through compression and a multipart upload with OkHttpUtils, and
 * the returned URL is passed to changePhoto. Both replies reach doAfterBusinessSuccessIml under
 * one URL, so the shared type field, set before each request, decides whether a reply is handled
 * as a logo change or a profile change. Either success writes the new values into spUtil and posts
 * a sticky FragmentEventBean on EventBus.
 */
package com.daldevex.rmmv.ui.people.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.netactivity.app.FragmentEventBean;
import com.android.netactivity.app.ToastUtils;
import com.android.netactivity.net.VolleyUtil;
import com.baidu.ocr.ui.util.FileUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.StringUtilss;
import com.daldevex.rmmv.ui.customview.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ChangeCompanyActivity extends BaseActivity{
    private EditText mEtPhone;
    private EditText mEtCompany;
    private EditText mEtName;
    private EditText mEtShortName;
    private Button btn_save;

    /**
     * These fields hold the values sent by updateInfo, so the success handler stores exactly what
     * was submitted rather than whatever the edit boxes hold when the reply arrives.
     */
    private String company = "";
    private String shortname = "";
    private String manager_name = "";
    private String manager_phone = "";
    /**
     * Filled from the upload reply, then reused on success to persist and display the new logo.
     */
    private String photoUrl = "";
    private CircleImageView iv_head;
    // 1: company info update, 2: logo update
    int type = 1;

    /**
     * Only request code 1, the code passed to openGallerySingle, is acted on; each photo returned
     * under it is compressed and uploaded, and any other code is ignored.
     */
    GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

            for (PhotoInfo cameraInfo : resultList) {
                switch (reqeustCode) {
                    case 1:
                        // The destination path is fixed, so every pick reuses the same file name
                        // under the external storage directory.
                        String dstImagePath = Environment.getExternalStorageDirectory() + "/GalleryFinal/edittemp/" + "compressPic.jpg";
                        String compressImage = FileUtils.compressImage(cameraInfo.getPhotoPath(), dstImagePath, 30);
                        File img = new File(compressImage);
                        uploadImg(img);
                        break;
                    default:
                        break;

                }
            }



        }
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(activity, "requestCode: " + requestCode + "  " + errorMsg, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_company);
        setTitle("更改公司信息");
        initView();
    }

    private void initView() {
        RelativeLayout rl_head = findViewById(R.id.rl_head);
        iv_head = findViewById(R.id.iv_head);
        mEtPhone = findViewById(R.id.et_phone);
        StringUtilss.setEtFilter(mEtPhone);
        mEtCompany = findViewById(R.id.et_company);
        StringUtilss.setEtFilter(mEtCompany);
        mEtShortName = findViewById(R.id.et_short_name);
        StringUtilss.setEtFilter(mEtShortName);
        mEtName = findViewById(R.id.et_name);
        StringUtilss.setEtFilter(mEtName);
        // The logo is loaded from the URL cached under "company_url", with the default company
        // logo shown as the placeholder while it loads.
        Glide
                .with(activity)
                .load(spUtil.getStringValue("company_url"))
                .dontAnimate()
                .placeholder(R.mipmap.company_logo_default)
                .into(iv_head);
        // The edit boxes start from the values cached in spUtil, which the success handler below
        // rewrites, so unchanged fields are sent again as they are.
        mEtCompany.setText(spUtil.getStringValue("company_name"));
        mEtShortName.setText(spUtil.getStringValue("short_name"));
        mEtPhone.setText(spUtil.getStringValue("manage_mobile"));
        mEtName.setText(spUtil.getStringValue("manage_name"));
        btn_save = findViewById(R.id.btn_save);
        rl_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryFinal.openGallerySingle(1,galleryBack);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mEtCompany.getText().toString().equals("")){
                    ToastUtils.showToast(activity,"请输入公司名称");
                    return;
                }

                if (mEtShortName.getText().toString().equals("")){
                    ToastUtils.showToast(activity,"请输入公司简称");
                    return;
                }
                if (mEtName.getText().toString().equals("")){
                    ToastUtils.showToast(activity,"请输入负责人姓名");
                    return;
                }
                // Checks run in screen order and stop at the first failure, which shows its own
                // toast. The phone is only checked for exactly 11 characters, and the other three
                // fields only for being non-empty.
                if (mEtPhone.getText().toString().length()!=11){
                    ToastUtils.showToast(activity,"请输入正确的手机号码");
                    return;
                }
                company = mEtCompany.getText().toString();
                shortname = mEtShortName.getText().toString();
                manager_name = mEtName.getText().toString();
                manager_phone = mEtPhone.getText().toString();
                updateInfo(company,shortname,manager_name,manager_phone);
            }
        });
    }

    void uploadImg(File file)
    {
        VolleyUtil.getInstance(activity);
        OkHttpUtils.post()
                .addFile("file", file.getName(), file)
                .url(VolleyUtil.httpUrl+ "api/admin/upload/image")
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i)
                    {
                        Toast.makeText(activity, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int i)
                    {
                        BaseBean baseBean;
                        Gson gson = new Gson();
                        baseBean = gson.fromJson(response,BaseBean.class);
                        // The server's data is taken as the image URL. Type is set to 2 before
                        // changePhoto so the shared handler treats the coming updateName reply as
                        // a logo change.
                        if (baseBean.isRel()){
                          photoUrl = (String) baseBean.getData();
                          type = 2;
                          changePhoto( photoUrl);
                        }else{
                            ToastUtils.showToast(activity,baseBean.getMessage());
                        }
                    }

                });

    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String AURL, D response) {
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String AURL, D response) {
        // Both changePhoto and updateInfo post to this URL, so type, not the URL, tells their
        // replies apart. A logo reply keeps the screen open and reloads the image, while a profile
        // reply sets RESULT_OK and finishes.
        if (TextUtils.equals(AURL,"api/admin/enterprise/updateName")){
            if (response!=null && response.isRel()){
                if (type == 2) {
                    ToastUtils.showToast(this, "头像修改成功");
                    spUtil.setValue("company_url",photoUrl);
                    EventBus.getDefault().postSticky(new FragmentEventBean());
                    Glide
                            .with(activity)
                            .load(photoUrl)
                            .dontAnimate()
                            .placeholder(R.mipmap.company_logo_default)
                            .into(iv_head);
                }else {
                    ToastUtils.showToast(this, "公司信息修改成功");
                    spUtil.setValue("company_name",company);
                    spUtil.setValue("short_name",shortname);
                    spUtil.setValue("manage_name",manager_name);
                    spUtil.setValue("manage_mobile",manager_phone);
                    EventBus.getDefault().postSticky(new FragmentEventBean());
                    setResult(RESULT_OK);
                    finish();
                }
            }else {
                // When the response is null, the generic request_fail string is shown instead of a
                // server message.
                ToastUtils.showToast(this, response != null ? response.getMessage() : getString(R.string.request_fail));

            }
        }

    }

    /**
     * Sends only the photo key; type must already be 2 when this runs, which the upload callback
     * sets just before the call.
     */
    public void changePhoto(String url){
        Map<String,String> paramsMap2 = new HashMap<>();
        paramsMap2.put("photo",url);
        executeRequest(inStanceGsonRequest(2, "api/admin/enterprise/updateName",BaseBean.class,paramsMap2,true,true,true));
    }

    /**
     * Resets type to 1 first, so a profile save after an earlier logo change is not handled as
     * another logo reply. The request keys differ from the spUtil keys: shortname, contact and
     * mobile here are stored as short_name, manage_name and manage_mobile.
     */
    public void updateInfo(String name,String sortname,String managername,String phone){
        type = 1;
        Map<String,String> paramsMap2 = new HashMap<>();
        paramsMap2.put("name",name);
        paramsMap2.put("shortname",sortname);
        paramsMap2.put("contact",managername);
        paramsMap2.put("mobile",phone);
        executeRequest(inStanceGsonRequest(2, "api/admin/enterprise/updateName",BaseBean.class,paramsMap2,true,true,true));
    }
}
