/*
 * Creates a user account from a phone number and a name, which are either typed in or filled from
 * a contact picked in the address book. Before the contact picker opens, checkPermissionSet
 * requests contacts and camera permissions, and onActivityResult then reads the chosen contact's
 * display name and phone numbers. Saving validates both fields and posts them. On success a dialog
 * that cannot be cancelled sends the user either to the permission screen for the new user's id or
 * back to the power manager list, and the page finishes either way.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.base.BaseObtainPhotoActivity;
import com.daldevex.rmmv.base.CheckPermissionSetListener;
import com.daldevex.rmmv.common.StringUtilss;
import com.daldevex.rmmv.entity.bean.PowerUserBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增用户页
 */
public class AddPowerPeopleActivity extends BaseObtainPhotoActivity {


    EditText et_add_power_people_phone_txt;
    EditText et_add_power_people_name_txt;
    EditText et_add_power_people_password_txt;
    EditText et_add_power_people_password_ok_txt;

    ImageView choose_phone;
    Button bt_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_power_people);
        initView();
        initData();
    }

    private void initView() {
        et_add_power_people_phone_txt = findViewById(R.id.et_add_power_people_phone_txt);
        StringUtilss.setEtFilter(et_add_power_people_phone_txt);
        et_add_power_people_name_txt = findViewById(R.id.et_add_power_people_name_txt);
        StringUtilss.setEtFilter(et_add_power_people_name_txt);
        et_add_power_people_password_txt = findViewById(R.id.et_add_power_people_password_txt);
        et_add_power_people_password_ok_txt = findViewById(R.id.et_add_power_people_password_ok_txt);
        choose_phone = findViewById(R.id.choose_phone);
        bt_save = findViewById(R.id.bt_save);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewUser();
            }
        });
        choose_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionSet(new CheckPermissionSetListener() {
                    @Override
                    public String[] permissionSet() {
                        // The camera permission is requested together with contacts, so the picker
                        // opens only once both are granted.
                        return new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA};
                    }

                    @Override
                    public void permissionSetGranted() {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // onActivityResult does not check the request code, so any OK result is
                        // read as a contact pick.
                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public String permissionSetActions() {
                        return "以正常选择电话号码";
                    }

                    @Override
                    public String permissionSetNames() {
                        return "通讯录";
                    }
                });
            }
        });
    }

    private void initData() {
        setTitle("新增用户");
    }

    //用户名(手机号码)  用户姓名
    private void setNewUser() {
        // The fields are checked in order, so an empty phone number is reported before an empty
        // name.
        Map<String, String> message = new HashMap<>();
        String userName = et_add_power_people_phone_txt.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(activity, "手机号码不能为空");
            return;
        }
        message.put("username", userName);
        String name = et_add_power_people_name_txt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(activity, "用户姓名不能为空");
            return;
        }
        message.put("name", name);
        // The phone number is sent both as the username and as the mobile phone.
        message.put("mobilePhone", userName);
        setNewUser(message);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String apiPath, D entity) {
        if (TextUtils.equals(apiPath, "api/admin/user/add")) {
            // The response data is cast to PowerUserBean, and its id is passed to the permission
            // screen.
            final PowerUserBean powerUserBean = (PowerUserBean) entity.getData();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("成功添加用户，是否立即设置权限？");
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent1 = new Intent(activity, PowerManagerActivity.class);
                    startActivity(intent1);
                    finish();
                }
            });
            builder.setPositiveButton("立即设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, PeoplePowerManagerActivity.class);
                    intent.putExtra("id", powerUserBean.getId());
                    startActivityForResult(intent, 83);
                    // This page finishes right after launching the next screen, as it does in the
                    // other button.
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            // Back presses cannot dismiss the dialog, so the user has to choose one of the two
            // buttons.
            dialog.setCancelable(false);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));
        }
    }

    public void setNewUser(Map<String, String> map) {
        executeRequest(inStanceGsonRequest(1, "api/admin/user/add", PowerUserBean.class, map, true, true, true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            ContentResolver cr = getContentResolver();
            // managedQuery returns the picked contact's row, and moveToFirst places the cursor on
            // it before the columns are read.
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();

            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // An empty display name leaves the name field as it was.
            if (!TextUtils.isEmpty(name)) {
                et_add_power_people_name_txt.setText(name);
            }
            String phoneNumber = "";
            // Looks up every phone row that belongs to that contact id.
            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(contactId)}, null);
            while (phones.moveToNext()) {
                // Everything except digits is stripped, so "138 0000-0000" becomes "13800000000".
                // When a contact has several numbers, the field ends up with the last one.
                phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[^0-9]", "");
                et_add_power_people_phone_txt.setText(phoneNumber);
            }
            phones.close();

        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String apiPath, D entity) {
        // Returns false for every API path; no error is handled here.
        return false;
    }
}
