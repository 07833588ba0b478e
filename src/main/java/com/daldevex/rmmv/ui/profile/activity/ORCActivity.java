package com.daldevex.rmmv.ui.profile.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.android.netactivity.app.ToastUtils;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;

import java.io.File;

/**
 * 身份证识别：用相机拍身份证正面，交给文字识别服务，识别结果以 name、num、sex、nation、address
 * 返回（RESULT_OK）；识别不出的项为空，由调用方提示重新识别。取消拍照则直接关闭。
 */
public class ORCActivity extends BaseActivity {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PERMISSION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("身份证识别");
        if (savedInstanceState == null) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            }
        }
    }

    /**
     * 拍照保存的位置
     */
    public static File getPhotoFile(android.content.Context context) {
        return new File(context.getFilesDir(), "idcard_front.jpg");
    }

    private void openCamera() {
        File file = getPhotoFile(activity);
        file.delete();
        Uri uri = FileProvider.getUriForFile(activity, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ToastUtils.showToast(activity, "请开启相机权限");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode != RESULT_OK || !getPhotoFile(activity).isFile()) {
            finish();
            return;
        }
        IDCardParams params = new IDCardParams();
        params.setImageFile(getPhotoFile(activity));
        params.setIdCardSide(IDCardParams.ID_CARD_SIDE_FRONT);
        OCR.getInstance(activity).recognizeIDCard(params, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(final IDCardResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("name", words(result.getName()));
                        intent.putExtra("num", words(result.getIdNumber()));
                        intent.putExtra("sex", words(result.getGender()));
                        intent.putExtra("nation", words(result.getEthnic()));
                        intent.putExtra("address", words(result.getAddress()));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }

            @Override
            public void onError(OCRError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                });
            }
        });
    }

    private static String words(Word word) {
        return word == null ? "" : word.getWords();
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String tag, D bean) {
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String tag, D bean) {
        return false;
    }
}
