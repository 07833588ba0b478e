/*
 * Shows one person record in a form, either as a blank manual-entry screen or as details loaded
 * from the server, and sends it back to be saved or deleted. The caller picks the mode with the
 * "id" extra: an empty id means manual entry, with factory, source and destination prefilled from
 * extras; any other id makes the screen fetch that record. Saving is two requests in order.
 * getAddPeopleData validates the form into putMap and calls check, and only the checkExistCustomer
 * reply sends putMap to addRecruit, either on success or after the user confirms its error dialog.
 * Pickers return through onActivityResult by request code, and an ID-card scan fills the person
 * fields, while isEdit and the focus helpers decide which fields respond to taps.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.android.netactivity.app.FragmentEventBean;
import com.android.netactivity.app.ToastUtils;
import com.android.netactivity.net.NetBean;
import com.rt.sc.tools.KeyboardUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.CheckUtils;
import com.daldevex.rmmv.common.DateUtils;
import com.daldevex.rmmv.common.StringUtilss;
import com.daldevex.rmmv.entity.PeopleEntity;
import com.daldevex.rmmv.entity.WhereaboutsInfoModel;
import com.daldevex.rmmv.entity.bean.PeopleBean;
import com.daldevex.rmmv.ui.customview.MyDividerItemDecoration;
import com.daldevex.rmmv.ui.home.adapter.RecyclerViewWhereaboutsListAdapter;
import com.daldevex.rmmv.ui.profile.activity.ORCActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity field, the title-bar button setters, executeRequest, inStanceGsonRequest and the
 * amDel and amEdit flags are not declared here and come from BaseActivity.
 */
public class UpdateDetailsActivity extends BaseActivity {


    /**
     * The text views below are not typed into. Taps open choosers or date pickers, and the chosen
     * label is written into them. The server IDs behind the first three are kept separately in
     * companyId, upperId and downId.
     */
    TextView tv_companyname_txt;//工厂
    TextView tv_from_txt;//来源地
    TextView tv_to_txt;//去向
    TextView tv_people_sex;//性别
    TextView tv_people_birthday;//生日
    TextView tv_start;//开始时间
    TextView tv_end;//结束时间
    /**
     * These seven edit fields are the ones switched together by allNoFocusable, allYesFocusable,
     * setNotEdit and setYesEdit.
     */
    EditText et_people_name;
    EditText et_department;
    EditText et_peolpe_nations;
    EditText et_phone;
    EditText et_idcard;
    EditText et_address;
    EditText et_remarks;
    /**
     * This is the save button. Its text is set per mode in initData, and a tap starts
     * getAddPeopleData.
     */
    Button bt_scan;

    /**
     * The adapter is recreated with sexList each time bottomSexDialog opens. Its click position is
     * an index into that list.
     */
    private RecyclerViewWhereaboutsListAdapter sexAdapter;
    List<WhereaboutsInfoModel> sexList = new ArrayList<>();


    /**
     * An empty id means a new record. It is replaced by the intent extra, which may be null, and
     * later by the id in the get reply.
     */
    String id = "";


    /**
     * Each must be non-empty before getAddPeopleData goes on. downId is also sent to check as
     * customerId.
     */
    String companyId, upperId, downId;

    /**
     * Holds the request body built by the last getAddPeopleData call. It is created before
     * validation, so a failed rule leaves a partial map here, but check is only sent once every
     * rule passes. Both check callbacks send this same map.
     */
    Map<String, String> putMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_details);
        // initView must run first, because initData reads and configures the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        tv_companyname_txt = (TextView) findViewById(R.id.tv_companyname_txt);
        tv_from_txt = (TextView) findViewById(R.id.tv_from_txt);
        tv_to_txt = (TextView) findViewById(R.id.tv_to_txt);
        et_people_name = (EditText) findViewById(R.id.et_people_name);
        // StringUtilss.setEtFilter is applied to every typed field except et_department.
        StringUtilss.setEtFilter(et_people_name);
        et_peolpe_nations = (EditText) findViewById(R.id.et_peolpe_nations);
        StringUtilss.setEtFilter(et_peolpe_nations);
        tv_people_sex = (TextView) findViewById(R.id.tv_people_sex);
        tv_people_birthday = (TextView) findViewById(R.id.tv_people_birthday);
        et_phone = (EditText) findViewById(R.id.et_phone);
        StringUtilss.setEtFilter(et_phone);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        StringUtilss.setEtFilter(et_idcard);
        et_address = (EditText) findViewById(R.id.et_address);
        StringUtilss.setEtFilter(et_address);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        StringUtilss.setEtFilter(et_remarks);
        bt_scan = (Button) findViewById(R.id.bt_scan);
        et_department = (EditText) findViewById(R.id.et_department);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_end = (TextView) findViewById(R.id.tv_end);


        // Opens ChooseActivity with type "1". Request code 18 routes the reply to
        // onActivityResult, where companyId and the label are taken from it. In read-only mode the
        // tap does nothing.
        tv_companyname_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    allNoFocusable();
                    Intent intent = new Intent(activity, ChooseActivity.class);
                    intent.putExtra("title", "选择工厂");
                    intent.putExtra("type", "1");
                    startActivityForResult(intent, 18);
                }

            }
        });

        // Same chooser with type "2". Request code 27 brings back upperId and its label.
        tv_from_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    allNoFocusable();
                    Intent intent = new Intent(activity, ChooseActivity.class);
                    intent.putExtra("title", "选择来源");
                    intent.putExtra("type", "2");
                    startActivityForResult(intent, 27);
                }

            }
        });

        // Same chooser with type "3". Request code 36 brings back the destination, which is stored
        // in downId.
        tv_to_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    allNoFocusable();
                    Intent intent = new Intent(activity, ChooseActivity.class);
                    intent.putExtra("title", "选择去向");
                    intent.putExtra("type", "3");
                    startActivityForResult(intent, 36);
                }

            }
        });

        // Picking a start date can also fill the end date, as computed by getEndDate.
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    allNoFocusable();
                    DateUtils.showDatePickDialog(activity, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                            // DatePicker months are zero-based, so 1 is added and both parts are
                            // zero-padded. Picking year 2024, month index 2, day 5 gives
                            // "2024-03-05", the format getEndDate parses.
                            String startTime = i + "-" + String.format("%02d", (i1 + 1)) +
                                    "-" + String.format("%02d", i2);
                            tv_start.setText(startTime);

                            // Only an 18-character ID number is used, and its characters 6 to 13
                            // are read as yyyyMMdd. With "20100515" there and a start of
                            // 2020-03-01, the end becomes 2025-03-01. A shorter number leaves
                            // tv_end as it was.
                            if (et_idcard.getText().toString().length() == 18) {
                                String birthDay = et_idcard.getText().toString().substring(6, 14);
                                String endTime = getEndDate(startTime, birthDay);
                                tv_end.setText(endTime);
                            }

                        }
                    }, "选择开始日期", tv_start.getText().toString());
                }

            }
        });

        tv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The start-date check runs before the isEdit test, so this toast can also appear
                // in read-only mode.
                if (TextUtils.isEmpty(tv_start.getText().toString())) {
                    ToastUtils.showToast(activity, "请先选择开始日期");
                    return;
                }
                if (isEdit) {
                    allNoFocusable();
                    DateUtils.showDatePickDialogNoLimit(activity, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                            // Uses the same zero-based month adjustment as the start picker. A
                            // manual choice here replaces any end date computed from the ID
                            // number.
                            String endTime = i + "-" + String.format("%02d", (i1 + 1)) +
                                    "-" + String.format("%02d", i2);
                            tv_end.setText(endTime);
                        }
                    }, "选择结束日期", tv_end.getText().toString());
                }

            }
        });

        bt_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAddPeopleData();
            }
        });
    }

    /**
     * Derives the end date from the start date and the birthday. It finds the dates 16, 26 and 46
     * years before the start, then adds 5, 10 or 20 years to the start depending on the band the
     * birthday falls in, or returns "长期" for the oldest band. With start 2020-03-01 and birthday
     * 19900101, the cutoffs are 2004-03-01, 1994-03-01 and 1974-03-01. The birthday is later only
     * than the last cutoff, so the result is 2040-03-01.
     */
    private String getEndDate(String startTime, String birthDay) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = sdf.parse(birthDay);
            long mStartTime = d.getTime();//生日时间戳

            Date date1 = sdf1.parse(startTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);//开始时间

            cal.add(Calendar.YEAR, -16);//16年前
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date1);
            cal1.add(Calendar.YEAR, -26);//26年前

            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date1);
            cal2.add(Calendar.YEAR, -46);//46年前

            String endtime = "";
            // All comparisons are strict, and both dates parse to local midnight. A birthday
            // exactly on a cutoff, such as 20040301 for start 2020-03-01, is not later than it, so
            // it falls to the next band and gets 10 years instead of 5.
            if (mStartTime > cal.getTimeInMillis()) {
                //16岁以下
                cal.setTime(date1);
                cal.add(Calendar.YEAR, +5);
                endtime = sdf1.format(cal.getTime());
            } else if (mStartTime > cal1.getTimeInMillis()) {
                //16-25
                cal.setTime(date1);
                cal.add(Calendar.YEAR, +10);
                endtime = sdf1.format(cal.getTime());
            } else if (mStartTime > cal2.getTimeInMillis()) {
                //26-45
                cal.setTime(date1);
                cal.add(Calendar.YEAR, +20);
                endtime = sdf1.format(cal.getTime());
            } else {
                //46以上
                endtime = "长期";
            }
            return endtime;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void initData() {

        // Fields start non-focusable with the keyboard closed. allYesFocusable then lets each one
        // become focusable only when tapped.
        allNoFocusable();

        initAddManagerPower();

        // A missing extra gives null, which TextUtils.isEmpty treats the same as an empty id
        // below.
        id = getIntent().getStringExtra("id");
        allYesFocusable();

        // The sex and birthday pickers are wired here rather than in initView, but they are
        // guarded by the same isEdit flag.
        tv_people_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdit) {
                    allNoFocusable();
                    bottomSexDialog();
                }

            }
        });

        tv_people_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdit) {
                    allNoFocusable();
                    setDate(tv_people_birthday);
                }

            }
        });

        // The title-bar back button finishes at once, without the unsaved-data prompt that the
        // system back key gets through gotoBack.
        setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                KeyboardUtils.hideSoftInput(activity);
            }
        });

        if (TextUtils.isEmpty(id)) {
            //手动录入
            setTitle("手动录入");
            // The right button opens ORCActivity with request code 45, and its result fills the
            // person fields in onActivityResult.
            setRightBtnDrawable(ContextCompat.getDrawable(activity, R.mipmap.scan_enter_s), 3, "");
            setRightBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForResult(new Intent(activity, ORCActivity.class), 45);
                }
            });

            // Labels and IDs come from separate extras. An absent ID stays null, and
            // getAddPeopleData stops at it with a toast.
            String companyName = getIntent().getStringExtra("companyName");
            tv_companyname_txt.setText(companyName);
            companyId = getIntent().getStringExtra("companyId");

            String upperName = getIntent().getStringExtra("upperName");
            tv_from_txt.setText(upperName);
            upperId = getIntent().getStringExtra("upperId");


            String downName = getIntent().getStringExtra("downName");
            tv_to_txt.setText(downName);
            downId = getIntent().getStringExtra("downId");

            bt_scan.setText("保存");
        } else {
            setTitle("数据详情");

            // Delete is offered only when amDel is set. The id test inside the listener keeps a
            // delete from being sent without an id.
            if (amDel) {
                setRightBtnDrawable(ContextCompat.getDrawable(activity, R.mipmap.del_nav_s), 3, "");
                setRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(id)) {

                            final AlertDialog.Builder normalDialog =
                                    new AlertDialog.Builder(activity);
                            normalDialog.setMessage("确认删除当前用户？");
                            normalDialog.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            normalDialog.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @SuppressLint("CheckResult")
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // delPeople sends the delete, and its reply is handled
                                            // under delRecruit in doAfterBusinessSuccessIml.
                                            delPeople();
                                        }
                                    });
                            // 显示
                            AlertDialog dialog = normalDialog.create();
                            dialog.show();
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));

                        }
                    }
                });
            }

            // amEdit decides whether the loaded record can be changed. setNotEdit runs after
            // allYesFocusable, so its setClickable(false) overrides the clickable state that
            // registering the tap listener gives each field.
            if (amEdit) {
                setYesEdit();
                bt_scan.setVisibility(View.VISIBLE);
            } else {
                setNotEdit();
                bt_scan.setVisibility(View.GONE);
            }
            bt_scan.setText("保存并上传");
            // The form stays empty until the get reply reaches doAfterBusinessSuccessIml, which
            // fills it and the three IDs.
            getPeopleDetail();
        }


    }


    /**
     * Validates in a fixed order: factory, source, destination, name, sex, ID number, then the
     * optional nation and phone. It stops at the first failure with a toast. Optional fields are
     * sent as empty strings rather than left out. It ends by calling check, not addPeople, because
     * the save itself is sent from the check callbacks.
     */
    public void getAddPeopleData() {
        String name = et_people_name.getText().toString();
        String idnum = et_idcard.getText().toString();
        String sex = tv_people_sex.getText().toString();
        String nation = et_peolpe_nations.getText().toString();
        String birth = tv_people_birthday.getText().toString();
        String phone = et_phone.getText().toString();
        putMap = new HashMap<>();

        if (TextUtils.isEmpty(companyId)) {
            ToastUtils.showToast(activity, "请选择工厂");
            return;
        }
        putMap.put("companyId", companyId);

        if (TextUtils.isEmpty(upperId)) {
            ToastUtils.showToast(activity, "请选择来源");
            return;
        }
        putMap.put("upperId", upperId);
        if (TextUtils.isEmpty(downId)) {
            ToastUtils.showToast(activity, "请选择去向");
            return;
        }
        putMap.put("downId", downId);

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(activity, "请填写姓名");
            return;
        } else {
            if (!CheckUtils.isLegalName(name)) {
                ToastUtils.showToast(activity, "请填写正确的姓名");
                return;
            } else {
                putMap.put("name", name);
            }
        }

        if (TextUtils.isEmpty(sex)) {
            ToastUtils.showToast(activity, "请选择性别");
            return;
        } else {
            // The sex picker writes only the label, so the label is turned back into the server
            // code here. "男" becomes "1", "女" becomes "2", and any other text, such as a scanned
            // value, is sent as empty.
            if (TextUtils.equals(sex, "男")) {
                putMap.put("sex", "1");
            } else if (TextUtils.equals(sex, "女")) {
                putMap.put("sex", "2");
            } else {
                putMap.put("sex", "");
            }
        }

        if (TextUtils.isEmpty(idnum)) {
            ToastUtils.showToast(activity, "请填写身份证号码");
            return;
        } else {
            if (!CheckUtils.isLegalId(idnum)) {
                ToastUtils.showToast(activity, "请填写正确的身份证号码");
                return;
            } else {
                putMap.put("idNum", idnum);
            }
        }

        // Nation is optional, but when given it must pass the same isLegalName rule as the name.
        if (!TextUtils.isEmpty(nation)) {
            if (!CheckUtils.isLegalName(nation)) {
                ToastUtils.showToast(activity, "请填写正确的名族");
                return;
            }
            putMap.put("nation", nation);
        } else {
            putMap.put("nation", "");
        }

        if (TextUtils.isEmpty(birth)) {
            putMap.put("birthday", "");
        } else {
            putMap.put("birthday", birth);
        }

        if (TextUtils.isEmpty(et_address.getText().toString())) {
            putMap.put("address", "");
        } else {
            putMap.put("address", et_address.getText().toString());
        }

        // An empty phone is allowed. A non-empty one must pass isTelPhoneNumber.
        if (!TextUtils.isEmpty(phone)) {
            if (!CheckUtils.isTelPhoneNumber(phone)) {
                ToastUtils.showToast(activity, "请填写正确的手机号码");
                return;
            }
            putMap.put("mobile", phone);
        } else {
            putMap.put("mobile", "");
        }

        // status is "1" for a new record and "2" for an update. The id is added only for an
        // update.
        if (TextUtils.isEmpty(id)) {
            putMap.put("status", "1");
        } else {
            putMap.put("status", "2");
        }

        if (!TextUtils.isEmpty(id)) {
            putMap.put("id", id);
        }

        // Department, start date and end date travel as attr3, attr1 and attr2, and the get reply
        // is read back with the same mapping. They are sent as shown, with no checks.
        putMap.put("attr3", et_department.getText().toString());
        putMap.put("attr1", tv_start.getText().toString());
        putMap.put("attr2", tv_end.getText().toString());

        putMap.put("remarks", et_remarks.getText().toString());


        // downId is passed to check as its customer id, together with the factory and the ID
        // number.
        check(companyId, downId, idnum);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the launches in initView and initData: 18 for factory, 27 for
        // source, 36 for destination and 45 for the scan. A cancelled picker keeps the previous
        // choice.
        if (requestCode == 18 && resultCode == RESULT_OK) {
            companyId = data.getStringExtra("companyId");
            String name = data.getStringExtra("companyName");
            tv_companyname_txt.setText(name);
        }

        if (requestCode == 27 && resultCode == RESULT_OK) {
            upperId = data.getStringExtra("upperId");
            String name = data.getStringExtra("upperName");
            tv_from_txt.setText(name);
        }

        if (requestCode == 36 && resultCode == RESULT_OK) {
            downId = data.getStringExtra("upperId");
            String name = data.getStringExtra("upperName");
            tv_to_txt.setText(name);
        }

        if (requestCode == 45 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String num = data.getStringExtra("num");
            String sex = data.getStringExtra("sex");
            String nation = data.getStringExtra("nation");
            String address = data.getStringExtra("address");

            // A scan missing name, number or sex is rejected as a whole, and the form is left
            // unchanged.
            if (TextUtils.isEmpty(name)
                    || TextUtils.isEmpty(num)
                    || TextUtils.isEmpty(sex)) {
                ToastUtils.showToast(activity, "识别失败，请重新识别");
                return;
            }
            if (!TextUtils.isEmpty(name)) {
                et_people_name.setText(name);
            } else {
                et_people_name.setText("");
            }

            if (!TextUtils.isEmpty(nation)) {
                et_peolpe_nations.setText(nation);
            } else {
                et_peolpe_nations.setText("");
            }

            if (!TextUtils.isEmpty(sex)) {
                tv_people_sex.setText(sex);
            } else {
                tv_people_sex.setText("");
            }

            if (!TextUtils.isEmpty(num)) {
                et_idcard.setText(num);
            } else {
                et_people_name.setText("");
            }

            // The birthday comes from characters 6 to 13 of an 18-character number, so "19900101"
            // there gives "1990-01-01". The start and end dates are not recomputed here.
            if (!TextUtils.isEmpty(num) && num.length() == 18) {
                String birth = data.getStringExtra("num").substring(6, 10)
                        + "-"
                        + data.getStringExtra("num").substring(10, 12)
                        + "-"
                        + data.getStringExtra("num").substring(12, 14);

                tv_people_birthday.setText(birth);
            }


            if (!TextUtils.isEmpty(address)) {
                et_address.setText(address);
            } else {
                et_address.setText("");
            }

        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D baseBean) {
        return false;
    }

    @Override
    public <D extends NetBean> boolean doAfterError(String url, D baseBean) {
        // Only the checkExistCustomer failure is handled here. It warns that the destination
        // company is not linked to the chosen factory, and confirming still saves putMap. It
        // returns true for that URL, and every other URL is passed to the superclass.
        if (TextUtils.equals(url, "api/admin/recruit/checkExistCustomer")) {


            final AlertDialog.Builder normalDialog =
                    new AlertDialog.Builder(activity);
            normalDialog.setMessage("检测到" + tv_to_txt.getText().toString()
                    + "(劳务公司)"
                    + "未关联"
                    + tv_companyname_txt.getText().toString()
                    + "(工厂)，"
                    + "请在上传后及时提醒"
                    + tv_to_txt.getText().toString()
                    + "(劳务公司)关联该工厂。");
            normalDialog.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            normalDialog.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // putMap is set by getAddPeopleData before check is sent, so it
                            // normally holds the body the check was made for.
                            if (putMap != null) {
                                addPeople(putMap);
                            }
                        }
                    });
            // 显示
            AlertDialog dialog = normalDialog.create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));
            return true;
        }
        return super.doAfterError(url, baseBean);
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D baseBean) {
        if (TextUtils.equals(url, "api/admin/recruit/addRecruit")) {
            ToastUtils.showToast(activity, "保存成功");
            allNoFocusable();
            allYesFocusable();

            // After an update, the screen closes and returns position -1. After a new entry, the
            // person and date fields are cleared for the next person, while factory, source and
            // destination stay as chosen.
            if (!TextUtils.isEmpty(id)) {
                Intent intent = new Intent();
                intent.putExtra("position", -1);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                et_people_name.setText("");
                et_peolpe_nations.setText("");
                tv_people_sex.setText("");
                tv_people_birthday.setText("");
                et_phone.setText("");
                et_idcard.setText("");
                et_address.setText("");


                et_department.setText("");
                tv_start.setText("");
                tv_end.setText("");
                et_remarks.setText("");

                // The name field is made focusable directly, so the next entry can be typed
                // without tapping through the focus listener first.
                et_people_name.setFocusable(true);
                et_people_name.setFocusableInTouchMode(true);
            }
            // Posted as a sticky event in both cases, so an EventBus subscriber that registers
            // later still receives it.
            EventBus.getDefault().postSticky(new FragmentEventBean());
        }
        if (TextUtils.equals(url, "api/admin/recruit/delRecruit")) {
            ToastUtils.showToast(activity, baseBean.getMessage());
            // Returns the position the caller passed in, or -1 when it passed none.
            int position = getIntent().getIntExtra("position", -1);
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            finish();
        }

        if (TextUtils.equals(url, "api/admin/recruit/get")) {
            PeopleEntity peopleBeanList = (PeopleEntity) baseBean;
            PeopleBean peopleBean = peopleBeanList.getData();


            tv_companyname_txt.setText(peopleBean.getCompanyShortname());
            tv_from_txt.setText(peopleBean.getUpperName());
            tv_to_txt.setText(peopleBean.getDownName());


            et_people_name.setText(peopleBean.getName());
            et_peolpe_nations.setText(peopleBean.getNation());
            // Turns the sex codes back into the labels that getAddPeopleData expects, so "1" shows
            // "男" and "2" shows "女".
            if (TextUtils.equals("1", peopleBean.getSex())) {
                tv_people_sex.setText("男");
            } else if (TextUtils.equals("2", peopleBean.getSex())) {
                tv_people_sex.setText("女");
            } else {
                tv_people_sex.setText("");
            }
            tv_people_birthday.setText(peopleBean.getBirthday());
            et_phone.setText(peopleBean.getMobile());
            et_idcard.setText(peopleBean.getIdNum());
            et_address.setText(peopleBean.getAddress());

            et_department.setText(peopleBean.getAttr3());
            tv_start.setText(peopleBean.getAttr1());
            tv_end.setText(peopleBean.getAttr2());
            et_remarks.setText(peopleBean.getRemarks());

            // The IDs and id are taken from the record, so a later save updates this record with
            // its stored factory, source and destination unless the user picks new ones.
            companyId = peopleBean.getCompanyId();
            upperId = peopleBean.getUpperId();
            downId = peopleBean.getDownId();
            id = peopleBean.getId();
        }


        // A passed check sends the prepared save straight away, with no dialog.
        if (TextUtils.equals(url, "api/admin/recruit/checkExistCustomer")) {
            if (putMap != null) {
                addPeople(putMap);
            }
        }

    }

    /**
     * Builds a bottom sheet with two entries each time it is called. A tap writes the entry's
     * label, not its id, into tv_people_sex and closes the sheet.
     */
    public void bottomSexDialog() {
        sexList.clear();
        sexList = new ArrayList<>();

        WhereaboutsInfoModel whereaboutsInfoModel = new WhereaboutsInfoModel();
        whereaboutsInfoModel.setId("1");
        whereaboutsInfoModel.setShortName("男");
        sexList.add(whereaboutsInfoModel);

        WhereaboutsInfoModel whereaboutsInfoModel2 = new WhereaboutsInfoModel();
        whereaboutsInfoModel2.setId("2");
        whereaboutsInfoModel2.setShortName("女");
        sexList.add(whereaboutsInfoModel2);

        final Dialog bottomDialog = new Dialog(activity, R.style.BottomDialog);
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_normal, null);
        bottomDialog.setContentView(contentView);
        RecyclerView recyclerView = (RecyclerView) bottomDialog.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        sexAdapter = new RecyclerViewWhereaboutsListAdapter(sexList);
        recyclerView.setAdapter(sexAdapter);
        sexAdapter.setOnDialogClickListener(new RecyclerViewWhereaboutsListAdapter.OnDialogClickListener() {
            @Override
            public void onClick(int position) {
                tv_people_sex.setText(sexList.get(position).getShortName());
                bottomDialog.dismiss();
            }
        });

        // The sheet spans the screen width. The fixed height applies only from five entries up, so
        // with two entries it keeps its layout height.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        if (sexList.size() >= 5) {
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen.marg_500);
        }
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setCancelable(true);
        bottomDialog.show();
    }

    /**
     * Opens the shared date picker with the field's current text passed in. It writes the chosen
     * date into the given TextView as yyyy-MM-dd, with month and day zero-padded.
     */
    public void setDate(final TextView birthday_txt) {
        DateUtils.showDatePickDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                String birthday = i + "-" + String.format("%02d", (i1 + 1)) +
                        "-" + String.format("%02d", i2);
                birthday_txt.setText(birthday);
            }
        }, "选择出生日期", birthday_txt.getText().toString());
    }


    /**
     * Sends the id from the intent or from the get reply. The reply is handled under delRecruit.
     */
    public void delPeople() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        executeRequest(inStanceGsonRequest(2, "api/admin/recruit/delRecruit", BaseBean.class, map, true, true, true));
    }

    /**
     * Asks for the record by id. The reply is parsed as PeopleEntity and handled under
     * "api/admin/recruit/get".
     */
    public void getPeopleDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        executeRequest(inStanceGsonRequest("api/admin/recruit/get", PeopleEntity.class, map, true, true, true));
    }

    /**
     * Sends the prepared body. Success is handled under addRecruit in doAfterBusinessSuccessIml.
     */
    public void addPeople(Map<String, String> map) {
        executeRequest(inStanceGsonRequest(1, "api/admin/recruit/addRecruit", BaseBean.class, map, true, true, true));
    }

    /**
     * Runs the server's customer check for this factory, destination and ID number before any save
     * is sent. An edit names its record, which is not counted against itself.
     */
    public void check(String companyId, String customerId, String idnum) {
        Map<String, String> map = new HashMap<>();
        map.put("companyId", companyId);
        map.put("customerId", customerId);
        map.put("idNum", idnum);
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        executeRequest(inStanceGsonRequest("api/admin/recruit/checkExistCustomer", BaseBean.class, map, true, true, true));
    }


    /**
     * Makes the seven edit fields non-focusable and closes the keyboard. Each picker calls it
     * first, so no field keeps focus or the keyboard while a dialog is open.
     */
    public void allNoFocusable() {
        setNoFocusable(et_people_name);
        setNoFocusable(et_peolpe_nations);
        setNoFocusable(et_phone);
        setNoFocusable(et_idcard);
        setNoFocusable(et_address);
        setNoFocusable(et_department);
        setNoFocusable(et_remarks);
        //键盘收起
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Does not make the fields focusable itself. It installs a tap listener on each field, which
     * restores focusability only when that field is tapped.
     */
    public void allYesFocusable() {
        setYesFocusable(et_people_name);
        setYesFocusable(et_peolpe_nations);
        setYesFocusable(et_phone);
        setYesFocusable(et_idcard);
        setYesFocusable(et_address);
        setYesFocusable(et_department);
        setYesFocusable(et_remarks);
    }

    public void setNoFocusable(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * On tap, the field becomes focusable, takes focus and opens the keyboard with SHOW_FORCED,
     * undoing allNoFocusable for that one field only.
     */
    void setYesFocusable(final EditText editText) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.findFocus();
                //打开软键盘
                InputMethodManager imm =
                        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        });

    }


    /**
     * Asks for confirmation only in manual-entry mode, which is recognised by the title set in
     * initData. It returns true so onBackPressed stops there, and confirming finishes the
     * activity. In details mode it returns false, so back behaves normally.
     */
    public boolean gotoBack() {
        if (TextUtils.equals(getTitle(), "手动录入")) {
            final AlertDialog.Builder normalDialog =
                    new AlertDialog.Builder(activity);
            normalDialog.setMessage("确认不保存当前页面信息？");
            normalDialog.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            normalDialog.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            // 显示
            AlertDialog dialog = normalDialog.create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (gotoBack()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * True by default, so manual entry allows all pickers. Only setNotEdit clears it, and the
     * picker listeners test it on every tap.
     */
    boolean isEdit = true;

    /**
     * Read-only mode turns isEdit off for the pickers and greys both the edit fields and the
     * picker labels.
     */
    private void setNotEdit() {
        isEdit = false;
        setEditFalse(et_people_name);
        setEditFalse(et_peolpe_nations);
        setEditFalse(et_phone);
        setEditFalse(et_idcard);
        setEditFalse(et_address);
        setEditFalse(et_department);
        setEditFalse(et_remarks);
        setTxtColorIsGray(tv_companyname_txt, true);
        setTxtColorIsGray(tv_from_txt, true);
        setTxtColorIsGray(tv_to_txt, true);
        setTxtColorIsGray(tv_people_sex, true);
        setTxtColorIsGray(tv_people_birthday, true);

    }

    /**
     * Edit mode makes the fields focusable directly, without waiting for a tap, and shows the
     * labels in the normal colour.
     */
    private void setYesEdit() {
        isEdit = true;
        setEditTrue(et_people_name);
        setEditTrue(et_peolpe_nations);
        setEditTrue(et_phone);
        setEditTrue(et_idcard);
        setEditTrue(et_address);
        setEditTrue(et_department);
        setEditTrue(et_remarks);
        setTxtColorIsGray(tv_companyname_txt, false);
        setTxtColorIsGray(tv_from_txt, false);
        setTxtColorIsGray(tv_to_txt, false);
        setTxtColorIsGray(tv_people_sex, false);
        setTxtColorIsGray(tv_people_birthday, false);
    }

    /**
     * Disabling click and long click means the tap listener from setYesFocusable cannot fire, and
     * no text selection can start.
     */
    private void setEditFalse(EditText editText) {
        setTxtColorIsGray(editText, true);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setClickable(false);
        editText.setLongClickable(false);
    }

    /**
     * Restores everything that setEditFalse turned off, including the normal text colour.
     */
    private void setEditTrue(EditText editText) {
        setTxtColorIsGray(editText, false);
        editText.setFocusable(true);
        editText.setClickable(true);
        editText.setFocusableInTouchMode(true);
        editText.setLongClickable(true);
    }

    /**
     * Grey for read-only and dark for editable. It is used for both the edit fields and the picker
     * labels.
     */
    private void setTxtColorIsGray(TextView editText, boolean isgray) {
        if (isgray) {
            editText.setTextColor(getResources().getColor(R.color.color_bfbfbf));
        } else {
            editText.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

}
