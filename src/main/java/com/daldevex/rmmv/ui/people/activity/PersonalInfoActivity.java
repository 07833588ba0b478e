/*
 * Shows the user's name, phone, company and avatar, read from values stored in spUtil, and opens
 * the screens that edit them. Name, phone and company are edited in other activities started for a
 * result. On RESULT_OK the matching field is read again from spUtil, so those screens must store
 * the new value there. Changing the avatar takes several steps: camera and storage permission is
 * checked, GalleryFinal picks one photo, the photo is compressed and uploaded, and the returned
 * url is sent to updatePersonal. Only when that request succeeds is the url saved as head_url and
 * shown. The company row responds to taps only when is_main is "1".
 */
package com.daldevex.rmmv.ui.people.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.netactivity.app.ToastUtils;
import com.android.netactivity.net.VolleyUtil;
import com.baidu.ocr.ui.util.FileUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.base.BaseCheckPermissionSetActivity;
import com.daldevex.rmmv.base.CheckPermissionSetListener;
import com.daldevex.rmmv.ui.customview.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 个人信息
 */

public class PersonalInfoActivity extends BaseCheckPermissionSetActivity {
    /**
     * These request codes tell onActivityResult which edit screen has returned.
     */
    final int NAME_REQUST_CODE = 0x01;//昵称请求码
    final int PHONE_REQUST_CODE = 0x02;//电话号请求码
    final int COMPANY_REQUST_CODE =0x03;//企业请求码
    private CircleImageView mIvHead;
    private TextView mTvName;
    private TextView mTvCompany;
    private TextView mTvPhone;
    private ImageView iv_company_right;
    /**
     * Holds the url returned by the image upload until updatePersonal succeeds. It is empty until
     * an upload succeeds.
     */
    private String photoUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        initView();
        setTitle("个人信息");
    }

    private void initView() {
        RelativeLayout rl_head=(RelativeLayout) findViewById(R.id.rl_head);
        LinearLayout ll_company=(LinearLayout) findViewById(R.id.ll_company);
        LinearLayout ll_name=(LinearLayout) findViewById(R.id.ll_name);
        LinearLayout ll_phone=(LinearLayout) findViewById(R.id.ll_phone);
        LinearLayout ll_weixin=(LinearLayout) findViewById(R.id.ll_weixin);
        LinearLayout ll_qq=(LinearLayout) findViewById(R.id.ll_qq);

        mIvHead=(CircleImageView) findViewById(R.id.iv_head);
        mTvName=(TextView) findViewById(R.id.tv_name);
        mTvCompany=(TextView) findViewById(R.id.tv_company);
        mTvPhone=(TextView) findViewById(R.id.tv_phone);
        iv_company_right=(ImageView) findViewById(R.id.iv_company_right);

        //通讯录（联系人姓名） 企业名称 手机号
        String name = spUtil.getStringValue("name");
        // The phone field shows the stored "username" value.
        String phone = spUtil.getStringValue("username");
        String companyName = spUtil.getStringValue("company_name");
        String head_url = spUtil.getStringValue("head_url");
        String is_main = spUtil.getStringValue("is_main");
        // Only when is_main equals "1" does the company row show its arrow and get a listener.
        // Writing "1".equals also handles a null value.
        if("1".equals(is_main)){
            iv_company_right.setVisibility(View.VISIBLE);
            ll_company.setOnClickListener(myOnclickListener);
        }

        mTvName.setText(name);
        mTvCompany.setText(companyName);
        mTvPhone.setText(phone);

        // Glide shows the placeholder image while the stored avatar url is loading, with no
        // fade-in.
        Glide.with(activity).load(head_url)
                .dontAnimate()
                .placeholder(R.mipmap.persona_headportrait)
                .into(mIvHead);


        rl_head.setOnClickListener(myOnclickListener);
        ll_name.setOnClickListener(myOnclickListener);
        ll_phone.setOnClickListener(myOnclickListener);
        ll_weixin.setOnClickListener(myOnclickListener);
        ll_qq.setOnClickListener(myOnclickListener);

    }

    /**
     * One listener serves every row and dispatches on the clicked view's id.
     */
    View.OnClickListener myOnclickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()){
                case R.id.rl_head:

                    ((BaseCheckPermissionSetActivity) activity).checkPermissionSet(new CheckPermissionSetListener() {

                        @Override
                        public String[] permissionSet() {
                            return new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        }

                        @Override
                        public void permissionSetGranted() {
                            // 使用 GalleryFinal 打开图片选择页面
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

                    break;
                case R.id.ll_company:
                    //更换企业
                    intent=new Intent(activity,ChangeCompanyActivity.class);
                    // The result comes back in onActivityResult with COMPANY_REQUST_CODE.
                    activity.startActivityForResult(intent,COMPANY_REQUST_CODE);
                    break;
                case R.id.ll_name:
                    intent=new Intent(activity,ChangeNameActivity.class);
                    activity.startActivityForResult(intent,NAME_REQUST_CODE);
                    break;
                case R.id.ll_phone:
                    intent=new Intent(activity,ChangeMobileActivity.class);
                    activity.startActivityForResult(intent,PHONE_REQUST_CODE);
                    break;
            }
        }
    };

    GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // Only request code 1 is handled; results for any other code are ignored.
            for (PhotoInfo info : resultList) {
                switch (requestCode){
                    case 1:
                        // The compressed copy is written to a fixed path on external storage, with
                        // quality 30. The returned string is used as the path of the file to
                        // upload.
                        String path = Environment.getExternalStorageDirectory() + "/GalleryFinal/edittemp/compressPic.jpg";
                        String bitmap = FileUtils.compressImage(info.getPhotoPath(),path,30);
                        uploadImg(new File(bitmap));
                        break;
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // On failure a long toast shows the request code and the library's error message.
            Toast.makeText(PersonalInfoActivity.this, "requestCode: " + requestCode + "  " + errorMsg,
                    Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed edit leaves the displayed fields unchanged.
        if (resultCode==RESULT_OK){
            switch (requestCode) {
                case NAME_REQUST_CODE:
                    String name = spUtil.getStringValue("name");
                    mTvName.setText(name);
                    break;
                case PHONE_REQUST_CODE:
                    String phone = spUtil.getStringValue("username");
                    mTvPhone.setText(phone);
                    break;
                case COMPANY_REQUST_CODE:
                    String company = spUtil.getStringValue("company_name");
                    mTvCompany.setText(company);
                    break;
            }
        }

    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D bean) {
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D bean) {
        // The only request this screen sends through executeRequest is updatePersonal. Its success
        // saves the new avatar url and shows it.
        if (url.equals("api/admin/user/updatePersonal")){
            // Storing the url under head_url means initView loads the new avatar the next time
            // this screen opens.
            spUtil.setValue("head_url", photoUrl);
            Glide.with(activity).load(photoUrl)
                    .dontAnimate()
                    .placeholder(R.mipmap.persona_headportrait)
                    .into(mIvHead);
        }

    }

    /**
     * Sends a multipart POST with the image under the field "file" to VolleyUtil.httpUrl plus the
     * upload path. The request goes through OkHttpUtils rather than executeRequest, so its reply
     * is parsed here.
     */
    void uploadImg(File myFile){
        OkHttpUtils.post()
                .addFile("file", myFile.getName(), myFile)
                .url(VolleyUtil.httpUrl+"api/admin/upload/image")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(activity, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // A successful reply carries the uploaded image's url as its data string.
                        BaseBean bean = gson.fromJson(response, BaseBean.class);
                        if(bean.isRel()){
                            photoUrl = (String) bean.getData();
                            // The second step registers the uploaded url as the user's photo. The
                            // displayed avatar changes only after that request succeeds.
                            changePhoto(photoUrl);
                        }else {
                            ToastUtils.showToast(activity,bean.getMessage());
                        }
                    }
                });
    }

    public void changePhoto(String photo){
        Map<String,String> paramsMap=new HashMap<>();
        // The url is sent under the parameter name "photo".
        paramsMap.put("photo",photo);
        executeRequest(inStanceGsonRequest(1,"api/admin/user/updatePersonal",BaseBean.class,paramsMap, true,true,true));
    }
}
