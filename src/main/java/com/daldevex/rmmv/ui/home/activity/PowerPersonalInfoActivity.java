/*
 * Shows and edits one user's profile, identified by the "id" intent extra. initView reads that id
 * and loads the user through getPeopleInfo, and onResume repeats the load each time the screen
 * returns. With user_edit set, the head row opens a single-image picker, and the picked image is
 * compressed, uploaded with OkHttp, then saved to the user through changePhoto. The name, phone
 * and password rows open ChangeNameActivity. With user_del set, the right button confirms and then
 * removes the user, after which the activity finishes with RESULT_OK. All three endpoint responses
 * arrive in doAfterBusinessSuccessIml and are told apart by URL.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.netactivity.app.ToastUtils;
import com.android.netactivity.net.VolleyUtil;
import com.android.volley.Request;
import com.baidu.ocr.ui.util.FileUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.PeopleEntity;
import com.daldevex.rmmv.entity.bean.PeopleBean;
import com.daldevex.rmmv.ui.customview.CircleImageView;
import com.daldevex.rmmv.ui.people.activity.ChangeNameActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PowerPersonalInfoActivity extends BaseActivity {
    ImageView iv_right, iv_company_right, iv_right3;
    private CircleImageView mIvHead;
    private TextView mTvName;
    private TextView mTvPhone, mTvPsd;

    /**
     * URL returned by the image upload; it is set before changePhoto runs, and the updateUser
     * success branch loads it into the head view.
     */
    private String photoUrl = "";
    Intent intent;
    /**
     * Replaced in initView by the intent extra, which is null when the extra is absent; the click
     * listeners read this field at click time, so they see the replaced value.
     */
    String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_personal_info);
        // Runs before user_del is read below and before user_edit is read in initView.
        initPowerManagerPower();
        initView();
        setTitle("个人信息");
        if (user_del) {
            Drawable del = ContextCompat.getDrawable(activity, R.mipmap.del_nav_s);
            setRightBtnDrawable(del, 3, "");
            setRightBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TextUtils.isEmpty is true for both null and "", so no dialog appears without
                    // an id.
                    if (!TextUtils.isEmpty(id)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("确定注销当前账户？");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The activity closes only later, when doAfterBusinessSuccessIml
                                // sees the remove URL.
                                delPeopleInfo(id);
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        // AlertDialog creates its buttons only once shown, so the colours are
                        // applied after show().
                        Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        btnPositive.setTextColor(activity.getResources().getColor(R.color.color_blue));
                        Button btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        btnNegative.setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));

                    }


                }
            });
        }
    }

    private void initView() {
        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);//头像
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_company_right = (ImageView) findViewById(R.id.iv_company_right);
        iv_right3 = (ImageView) findViewById(R.id.iv_right3);
        LinearLayout ll_company = (LinearLayout) findViewById(R.id.ll_company);//姓名
        LinearLayout ll_name = (LinearLayout) findViewById(R.id.ll_name);//手机号码
        LinearLayout ll_phone = (LinearLayout) findViewById(R.id.ll_phone);//密码
        // Without user_edit no row gets a listener, and the arrow icons are hidden instead.
        if (user_edit) {
            rl_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1 is the only code galleryBack acts on.
                    GalleryFinal.openGallerySingle(1, galleryBack);
                }
            });
            ll_company.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(activity, ChangeNameActivity.class);
                    // Passes len 6 for the name, 11 for the phone and 20 for the password, along
                    // with typeName naming the field and typeText holding its current text.
                    intent.putExtra("len", 6);
                    intent.putExtra("id", id);
                    intent.putExtra("title", "修改姓名");
                    intent.putExtra("typeName", "name");
                    intent.putExtra("typeText", mTvName.getText().toString());
                    // Request codes 1, 2 and 3 tell onActivityResult which text view to clear.
                    activity.startActivityForResult(intent, 1);
                }
            });
            ll_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    intent = new Intent(activity, ChangeNameActivity.class);
                    intent.putExtra("len", 11);
                    intent.putExtra("id", id);
                    intent.putExtra("title", "修改手机号码");
                    intent.putExtra("typeName", "mobilePhone");
                    intent.putExtra("typeText", mTvPhone.getText().toString());
                    activity.startActivityForResult(intent, 2);
                }
            });
            ll_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    intent = new Intent(activity, ChangeNameActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("len", 20);
                    intent.putExtra("title", "修改密码");
                    intent.putExtra("typeName", "password");
                    intent.putExtra("typeText", mTvPsd.getText().toString());
                    activity.startActivityForResult(intent, 3);
                }
            });
        } else {
            iv_right.setVisibility(View.INVISIBLE);
            iv_company_right.setVisibility(View.INVISIBLE);
            iv_right3.setVisibility(View.INVISIBLE);
        }

        mIvHead = (CircleImageView) findViewById(R.id.iv_head);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPsd = (TextView) findViewById(R.id.tv_psd);

        id = getIntent().getStringExtra("id");
        // onResume follows onCreate and calls getPeopleInfo again, so opening the screen sends
        // this request twice.
        getPeopleInfo(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK clears the matching field. onActivityResult runs before onResume, whose
        // reload then refills every field from the server.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    mTvName.setText("");
                    break;
                case 2:
                    mTvPhone.setText("");
                    break;
                case 3:
                    mTvPsd.setText("");
                    break;
            }

        }

    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D response) {
        // Success of updateUser means the uploaded URL is now stored for the user, so photoUrl is
        // shown.
        if (url.equals("api/admin/user/updateUser")) {
            Glide.with(activity).load(photoUrl).dontAnimate()
                    .placeholder(R.mipmap.persona_headportrait).into(mIvHead);

        }

        if (url.equals("api/admin/user/getOneUser")) {
            // Checks the generic body before casting it to PeopleEntity.
            if (response == null || response.getData() == null) {
                return;
            }
            PeopleBean peopleBean = ((PeopleEntity) response).getData();
            Glide.with(activity).load(peopleBean.getPhoto()).dontAnimate()
                    .placeholder(R.mipmap.persona_headportrait).into(mIvHead);
            mTvName.setText(peopleBean.getName());
            mTvPhone.setText(peopleBean.getMobilePhone());
            // The password row shows fixed text rather than a value from the response.
            mTvPsd.setText("123456");

        }
        if (TextUtils.equals(url, "api/admin/user/remove")) {
            Intent intent = new Intent();
            // -1 equals RESULT_OK; the returned intent carries no extras.
            setResult(-1, intent);
            finish();
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D response) {
        return false;
    }


    /**
     * Reads the base address from VolleyUtil.httpUrl after calling
     * VolleyUtil.getInstance(activity), then posts the file as multipart field "file".
     */
    void uploadImg(File file) {
        VolleyUtil.getInstance(activity);
        OkHttpUtils.post()
                .addFile("file", file.getName(), file)
                .url(VolleyUtil.httpUrl + "api/admin/upload/image")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure only a toast is shown; photoUrl and the user's photo stay
                // unchanged.
                Toast.makeText(activity, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // When isRel is true, data holds the image URL, which is passed on to changePhoto;
                // otherwise the server's message is shown.
                BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                if (bean.isRel()) {
                    photoUrl = (String) bean.getData();
                    ToastUtils.showToast(activity, "修改头像成功");
                    changePhoto(photoUrl);
                } else {
                    ToastUtils.showToast(activity, bean.getMessage());
                }
            }
        });
    }

    /**
     * Posts id and photo to updateUser; the success handler then displays photoUrl.
     */
    public void changePhoto(String photo) {

        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("photo", photo);


        executeRequest(inStanceGsonRequest(Request.Method.POST, "api/admin/user/updateUser", BaseBean.class, params,
                true, true, true));
    }

    GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // Every pick is compressed to the same file name under the external storage
            // GalleryFinal/edittemp folder, so each upload overwrites the previous compressed
            // copy.
            String namePath = "compressPic.jpg";
            for (PhotoInfo photoInfo : resultList) {
                // Only request code 1, the code passed to openGallerySingle, is handled; other
                // codes are ignored.
                switch (requestCode) {
                    case 1:
                        String path = Environment.getExternalStorageDirectory() + "/GalleryFinal/edittemp/" + namePath;
                        String compressPath = FileUtils.compressImage(photoInfo.getPhotoPath(), path, 30);
                        File f = new File(compressPath);
                        uploadImg(f);
                        break;
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the request code and error text from the picker.
            Toast.makeText(PowerPersonalInfoActivity.this, "requestCode: " + requestCode + "  " + errorMsg, Toast.LENGTH_LONG).show();
        }

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        ToastUtils.showToast(activity, "22221s");
                        break;

                    case 2:
                        ToastUtils.showToast(activity, "xxxxx");
                        break;
                }
            }
        };
    };

    @Override
    protected void onResume() {

        super.onResume();
        // Reloads on every return, which also refills the fields cleared in onActivityResult after
        // ChangeNameActivity closes.
        getPeopleInfo(id);
    }


    /**
     * Sends the id as the only parameter; the body is parsed as PeopleEntity and handled under the
     * getOneUser URL.
     */
    public void getPeopleInfo(String id) {

        Map<String, String> params = new HashMap<>();
        params.put("id", id);


        executeRequest(inStanceGsonRequest("api/admin/user/getOneUser", PeopleEntity.class, params,
                true, true, true));
    }

    public void delPeopleInfo(String id) {

        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Posts the id to remove; on success the activity returns RESULT_OK and finishes.
        executeRequest(inStanceGsonRequest(Request.Method.POST, "api/admin/user/remove", BaseBean.class, params,
                true, true, true));
    }

}
