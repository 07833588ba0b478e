/*
 * Runs a runtime-permission flow for subclasses. checkPermissionSet takes a listener that supplies
 * the permission list and the texts, then either requests the permissions when any is missing or
 * calls permissionSetGranted at once. The system's answer arrives in onRequestPermissionsResult: a
 * full grant reports success, and otherwise, while Setting is true, a dialog offers the app's
 * details page. On return from that page onActivityResult checks again and reports success only if
 * every permission is now held.
 */
package com.daldevex.rmmv.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

@SuppressWarnings({"unused", "ALL"})
public abstract class BaseCheckPermissionSetActivity extends BaseActivity {
    // The two distinct codes let each result callback pick out its own request.
    private static final int PERMISSION_REQUEST_CODE = 11; // 权限请求的参数
    private static final int APPSETTINGS_REQUEST_CODE = 21; //权限设置页面参数

    private CheckPermissionSetListener checkPermissionSetListener;
    private String[] PERMISSIONS;



    /**
     * 权限相关
     **/
    //权限设置 权限值
    private String[] permissions;
    //权限设置 文字解释（eg:照相机，存储空间）
    private String permissionSetNames;
    //权限设置 动作解释（eg: 拍照，选择图片）
    private String permissionSetActions;

    /**
     * 为false时，拒绝权限后不弹出设置提示
     */
    protected boolean Setting = true;

    /**
     * 判断权限是否已经授予
     */
    private boolean permissionGranted(int... permissions) {
        // Any denied entry fails the check; an empty array counts as not granted.
        if (permissions.length == 0) {
            return false;
        }
        // For example, grantResults {GRANTED, DENIED} returns false at the second entry.
        for (int permission : permissions) {
            if (permission == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param checkPermissionSet 注册权限回调接口
     */
    public void checkPermissionSet(CheckPermissionSetListener checkPermissionSet) {
        // A null listener is stored and nothing else happens; the permission fields keep their
        // values from any earlier call.
        this.checkPermissionSetListener = checkPermissionSet;
        if (checkPermissionSetListener != null) {
            permissions = checkPermissionSetListener.permissionSet();
            permissionSetNames = checkPermissionSetListener.permissionSetNames();
            permissionSetActions = checkPermissionSetListener.permissionSetActions();
            /**
             * 缺少权限时请求权限
             * 否则，直接回调已授权
             */
            if (permissionSet(permissions)) {
                // The whole list is requested again, including entries that are already granted.
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            } else {
                checkPermissionSetListener.permissionSetGranted();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //授予权限
        if (PERMISSION_REQUEST_CODE == requestCode && permissionGranted(grantResults)) {
            checkPermissionSetListener.permissionSetGranted();
        } else {
            // 用户拒绝了权限请求，提示去设置中开启
            if (Setting) {
                showMissingPermissionDialog();
            }
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only returns from the settings page count, and only when a listener has been registered.
        if (requestCode == APPSETTINGS_REQUEST_CODE && checkPermissionSetListener != null) {
            // If a permission is still missing after settings, nothing is reported to the
            // listener.
            if (!permissionSet(permissions)) {
                //授予权限
                checkPermissionSetListener.permissionSetGranted();
            }
        }
    }


    /**
     * 提示在应用设置中手动开启权限
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限申请");
        // Both inserted strings come from the listener and stay unchanged until the next
        // checkPermissionSet call.
        builder.setMessage("在设置-应用-招聘宝-权限中\n开启" + permissionSetNames + "权限，\n" + permissionSetActions);
        // Quitting only closes the dialog; the listener is not told about the refusal.
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setPositiveButton("设置", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppSettings();
            }
        });
        // Not cancelable, so the user has to choose one of the two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 打开APP的详情设置
     */
    private void AppSettings() {
        // The "package" URI with this app's package name opens this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        //当前apk包信息
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Started for a result so that onActivityResult can check again when the user comes back.
        startActivityForResult(intent, APPSETTINGS_REQUEST_CODE);
    }

    private boolean permissionSet(String... permissions) {
        // 是否有未许可的权限
        for (String str : permissions) {
            // Returns true at the first missing permission; an empty list returns false, so
            // checkPermissionSet then reports a grant at once.
            if (ContextCompat.checkSelfPermission(this, str) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
