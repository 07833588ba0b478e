/*
 * Captures an ID card photo and turns it into text fields for the caller. On first creation it
 * opens the camera at once if camera permission is granted, and otherwise requests it. The
 * permission answer either opens the camera or ends the screen with a toast. openCamera clears the
 * fixed photo file and hands the camera app a content URI for it. onActivityResult then checks
 * that the file exists, runs recognition on its path and returns the fields with RESULT_OK.
 */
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
import com.baidu.ocr.sdk.IDCardResult;
import com.baidu.ocr.sdk.OCR;
import com.rt.sc.tools.LogUtil;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;

import java.io.File;
import java.io.IOException;

/**
 * 身份证识别：用相机拍身份证正面，交给文字识别服务，识别结果以 name、num、sex、nation、address
 * 返回（RESULT_OK）；识别不出时各项为空，由调用方提示重新识别。取消拍照则直接关闭。
 */
public class ORCActivity extends BaseActivity {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PERMISSION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("身份证识别");
        // Only the first creation starts the flow. After a recreation with saved state, the camera
        // or permission request already under way delivers its result here instead of being
        // started a second time.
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
        // A fixed name in the app's private files directory, so each capture overwrites the last.
        // The method is static so other code can find the same file.
        return new File(context.getFilesDir(), "idcard_front.jpg");
    }

    private void openCamera() {
        File file = getPhotoFile(activity);
        // Removing the old photo first means the isFile check after capture passes only for a
        // picture written by this capture.
        file.delete();
        // FileProvider.getUriForFile throws unless a provider with the authority "package name +
        // .fileprovider" covers the files directory.
        Uri uri = FileProvider.getUriForFile(activity, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The write grant lets the camera app write into this private file through the URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first result counts. An empty result
        // array, as when the request is interrupted, is handled like a refusal.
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
        // A cancelled capture, or one that left no file, closes the screen without setting a
        // result.
        if (resultCode != RESULT_OK || !getPhotoFile(activity).isFile()) {
            finish();
            return;
        }
        Intent intent = new Intent();
        try {
            IDCardResult result = OCR.recognizeIDCard(getPhotoFile(activity).getAbsolutePath());
            intent.putExtra("name", result.getName());
            intent.putExtra("num", result.getIdNumber());
            intent.putExtra("sex", result.getSex());
            intent.putExtra("nation", result.getNation());
            intent.putExtra("address", result.getAddress());
        } catch (IOException e) {
            // Prefixing "" turns a null message into the text "null" instead of failing the log
            // call.
            LogUtil.e("ORC", "" + e.getMessage());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String tag, D bean) {
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String tag, D bean) {
        return false;
    }
}
