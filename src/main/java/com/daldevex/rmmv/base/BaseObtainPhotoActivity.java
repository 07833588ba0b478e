package com.daldevex.rmmv.base;

/**
 * 需要取照片或通讯录等系统内容的页面的基类，先经权限检查。
 */
public abstract class BaseObtainPhotoActivity extends BaseCheckPermissionSetActivity {
}
