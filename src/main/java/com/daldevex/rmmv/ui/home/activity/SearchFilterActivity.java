/*
 * Lets the user edit a set of search filters passed in through Intent extras, then returns the
 * edited set to the caller in a RESULT_OK Intent. onCreate first parses the four incoming id
 * lists. It then builds the date fields and four three-column selection grids, which are filled by
 * server requests, and builds the three radio groups last. Each group's listener is registered
 * before the saved codes are replayed, so a replay has the same side effects as a tap. The four
 * selected-id lists are shared by the grid tap listeners, the picker screens opened for a result,
 * the reset button and the server response handler.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.DataCacheUtils;
import com.daldevex.rmmv.common.DateUtils;
import com.daldevex.rmmv.common.StringUtils;
import com.daldevex.rmmv.entity.CommonCityEntity;
import com.daldevex.rmmv.entity.CommonCognateEntity;
import com.daldevex.rmmv.entity.CommonCompanyEntity;
import com.daldevex.rmmv.entity.CommonFromEntity;
import com.daldevex.rmmv.entity.bean.CommonCityBean;
import com.daldevex.rmmv.entity.bean.CommonCognateBean;
import com.daldevex.rmmv.entity.bean.CommonCompanyBean;
import com.daldevex.rmmv.entity.bean.CommonFromBean;
import com.daldevex.rmmv.ui.home.adapter.CommonCityAdapter;
import com.daldevex.rmmv.ui.home.adapter.CommonCognateAdapter;
import com.daldevex.rmmv.ui.home.adapter.CommonCompanyAdapter;
import com.daldevex.rmmv.ui.home.adapter.CommonFromAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are bound by the init methods that onCreate calls, and the listeners read them
 * later. Listeners therefore assume onCreate has finished, which holds because they fire only on
 * user taps or on replays inside initView. The string fields hold exactly what tv_save puts into
 * the result Intent.
 */
public class SearchFilterActivity extends BaseActivity {

    /**
     * Radio groups for the preset date window, the date type and the status. The checked button in
     * each group maps to the code in dateRange, dateType and status respectively.
     */
    RadioGroup rg_time;
    RadioGroup rg_type;
    RadioGroup rg_status;
    RadioButton rb_time1;
    RadioButton rb_time2;
    RadioButton rb_time3;
    RadioButton rb_time4;
    RadioButton rb_time5;
    RadioButton rb_type1;
    RadioButton rb_type2;
    RadioButton rb_type3;
    RadioButton rb_type4;
    RadioButton rb_status1;
    RadioButton rb_status2;
    RadioButton rb_status3;
    RadioButton rb_status4;
    RadioButton rb_status5;
    RadioButton rb_status6;
    RadioButton rb_status7;
    RadioButton rb_status8;
    /**
     * Start and end date text fields. Each shows the selected underline when its text is non-empty
     * and the unselected underline when empty; several listeners reapply this rule after changing
     * the text.
     */
    LinearLayout ll_time;
    TextView start_time;
    TextView end_time;
    TextView tv_reset;
    TextView tv_save;
    RelativeLayout fl_rv;

    /**
     * City block: the grid shows cityList through cityAdapter, and tv_city_choose shows how many
     * ids cityChoosedList holds. The company, from and cognate blocks below follow the same
     * pattern with their own adapter, list and picker screen.
     */
    LinearLayout ll_city;
    TextView tv_set_city;
    TextView tv_city_choose;
    private RecyclerView rvCity ;
    private CommonCityAdapter cityAdapter;
    private List<CommonCityBean> cityList = new ArrayList<>();

    LinearLayout ll_company;
    TextView tv_set_company;
    TextView tv_company_choose;
    private RecyclerView rvCompany;
    private CommonCompanyAdapter companyAdapter;
    private List<CommonCompanyBean> companyList = new ArrayList<>();

    LinearLayout ll_from;
    TextView tv_set_from;
    TextView tv_from_choose;
    private RecyclerView rvFrom;
    private CommonFromAdapter fromAdapter;
    private List<CommonFromBean> fromList = new ArrayList<>();

    LinearLayout ll_cognate;
    TextView tv_set_cognate;
    TextView tv_cognate_choose;
    private RecyclerView rvCognate;
    private CommonCognateAdapter cognateAdapter;
    private List<CommonCognateBean> cognateList = new ArrayList<>();

    /**
     * Selected ids per block. They are seeded in onCreate from the caller's extras, changed by
     * grid taps, picker results and reset, and joined into strings on save. Reset and picker
     * results replace these references rather than clearing them, so code must read the field each
     * time and never keep its own copy.
     */
    ArrayList<String> cityChoosedList=new ArrayList<>();
    ArrayList<String> companyChoosedList=new ArrayList<>();
    ArrayList<String> fromChoosedList=new ArrayList<>();
    ArrayList<String> cognateChoosedList=new ArrayList<>();
    LinearLayoutManager linearLayoutManager;


    /**
     * Mirror of the two date fields as yyyy-MM-dd text, coming from the pickers or from DateUtils
     * presets. Empty means unset, and tv_save refuses to finish when exactly one of the two is
     * empty.
     */
    String startTime="";
    String endTime="";
    /**
     * Joined forms of the four id lists. They are written only in tv_save, just before they are
     * put into the result Intent.
     */
    String cityId="";
    String companyId="";
    String customerId="";//往来单位
    String supplierId="";//供应商

    /**
     * Request codes that onActivityResult uses to tell which picker screen answered. They must
     * stay distinct, or one block's reply would overwrite another block's selection.
     */
    final int CITY_REQUEST =0x0;
    final int COMPANY_REQUEST =0x1;
    final int FROM_REQUEST =0x2;
    final int COGNATE_REQUEST =0x3;

    /**
     * Selection codes. dateRange is "1" to "5" for rb_time1 to rb_time5, dateType is "1" to "4"
     * for rb_type1 to rb_type4, and status is "2" to "9" for rb_status1 to rb_status8. An empty
     * string means nothing is selected.
     */
    String dateType="";
    String status="";
    String dateRange="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_filter);
        // The id lists are parsed before any init method runs. Each init method prints its list's
        // size into a count label and sends the request whose reply marks these ids as chosen. The
        // "supplierId" extra feeds fromChoosedList and "customerId" feeds cognateChoosedList, the
        // same pairing tv_save uses when writing them back.
        cityChoosedList = StringUtils.StringListToStringArray(getIntent().getStringExtra("cityId"));
        companyChoosedList = StringUtils.StringListToStringArray(getIntent().getStringExtra("companyId"));
        fromChoosedList = StringUtils.StringListToStringArray(getIntent().getStringExtra("supplierId"));
        cognateChoosedList = StringUtils.StringListToStringArray(getIntent().getStringExtra("customerId"));

        // initView must stay last. It binds rg_time and rb_type1, which the date picker callbacks
        // use. It also replays the saved radio codes, and a replayed date window overwrites the
        // dates initTime has just shown.
        initTime();
        initCity();
        initCompany();
        initFrom();
        initCognate();
        initView();
    }

    /**
     * Binds the two date fields, shows the caller's dates with the matching underline, and opens a
     * date picker for each field. Picking a date updates both the text field and its startTime or
     * endTime mirror.
     */
    private void initTime() {
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        // Dates come straight from the caller. If initView later replays a preset dateRange, the
        // rg_time listener replaces them with that preset's window.
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        ll_time.setVisibility(View.VISIBLE);
        start_time.setText(startTime);
        end_time.setText(endTime);
        if (!TextUtils.isEmpty(start_time.getText().toString())){
            start_time.setBackgroundResource(R.drawable.et_underline_selected_1ea1f5);
        }else {
            start_time.setBackgroundResource(R.drawable.et_underline_unselected);
        }
        if (!TextUtils.isEmpty(end_time.getText().toString())){
            end_time.setBackgroundResource(R.drawable.et_underline_selected_1ea1f5);
        }else {
            end_time.setBackgroundResource(R.drawable.et_underline_unselected);
        }
        start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateUtils.showDatePickDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so a picked monthOfYear of 2 becomes
                        // "03". The %02d format also pads a day of 5 to "05", which keeps every
                        // date in the fixed yyyy-MM-dd shape used elsewhere on this screen.
                        String month= String.format("%02d",(monthOfYear + 1));
                        String day= String.format("%02d",(dayOfMonth));
                        startTime=year+"-"+month+"-"+day;
                        start_time.setText(startTime);
                        if (!TextUtils.isEmpty(start_time.getText().toString())){
                            start_time.setBackgroundResource(R.drawable.et_underline_selected_1ea1f5);
                        }
                        // If an end date is already shown and isBeginTimeSmallEndTime(new start,
                        // end) returns false, the end date and its mirror are set equal to the new
                        // start date.
                        if (!TextUtils.isEmpty(end_time.getText().toString())&&!DateUtils.isBeginTimeSmallEndTime(startTime,end_time.getText().toString())){
                           end_time.setText(startTime);
                           endTime=startTime;
                        }
                       // A hand-picked date no longer matches a preset window, so any rg_time
                       // choice is cleared. If no date type is set, checking rb_type1 runs the
                       // rg_type listener, which sets dateType to "1" and enables all eight status
                       // buttons.
                       rg_time.clearCheck();
                        if (TextUtils.isEmpty(dateType)){
                            rb_type1.setChecked(true);
                        }


                        // The underlines are applied again because end_time may just have been
                        // filled from the start date.
                        if (!TextUtils.isEmpty(start_time.getText().toString())){
                            start_time.setBackgroundResource(R.drawable.et_underline_selected_1ea1f5);
                        }
                        if (!TextUtils.isEmpty(end_time.getText().toString())){
                            end_time.setBackgroundResource(R.drawable.et_underline_selected_1ea1f5);
                        }
                    }
                },"选择起始时间");
            }
        });
        end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end picker receives the start field's current text as its last argument.
                // This callback does not compare the two dates; tv_save performs that check before
                // returning.
                DateUtils.showDatePickDialogMinDate(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        String month= String.format("%02d",(monthOfYear + 1));
                        String day= String.format("%02d",(dayOfMonth));
                       endTime=year+"-"+month+"-"+day;
                        end_time.setText(endTime);

                        // As with the start date, a manual end date clears the preset window and
                        // falls back to rb_type1 when no date type is set. Clearing the group here
                        // leaves startTime untouched, so the pair becomes a custom range.
                        rg_time.clearCheck();
                        if (TextUtils.isEmpty(dateType)){
                            rb_type1.setChecked(true);
                        }
                    }
                },"选择结束时间",start_time.getText().toString());
            }
        });

    }

    /**
     * Builds the city block: a three-column grid, tap handling that keeps cityChoosedList in step,
     * a count label, a button that opens CommonCityActivity in "more" mode, and the request that
     * fills the grid.
     */
    private void initCity() {
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        ll_city.setVisibility(View.VISIBLE);
        rvCity = (RecyclerView) findViewById(R.id.rv_common_city);
        tv_set_city = (TextView) findViewById(R.id.tv_set_city);

        GridLayoutManager gridLayoutManager=new GridLayoutManager(activity,3);
        rvCity.setLayoutManager(gridLayoutManager);
        cityAdapter = new CommonCityAdapter(activity,cityList);
        cityAdapter.setOnItemClickListener(new CommonCityAdapter.OnItemClickListener() {
            @Override
            public void onClick(boolean isChecked, String companyid) {
                if(!isChecked){
                    for (int i = 0; i < cityChoosedList.size(); i++) {
                        String itemCityId = cityChoosedList.get(i);
                        if(TextUtils.equals(itemCityId,companyid)){
                            cityChoosedList.remove(i);
                            break;
                        }
                    }
                }else{
                    cityChoosedList.add(companyid);
                }
                if (cityChoosedList == null || cityChoosedList.size() == 0) {
                    tv_city_choose.setText("");
                }else {
                    tv_city_choose.setText("已选"+cityChoosedList.size()+"个");
                }
            }


        });
        rvCity.setAdapter(cityAdapter);

        // A fixed size lets RecyclerView skip measuring itself again when adapter contents change.
        // Disabling nested scrolling keeps the grid from handling scroll gestures as nested
        // scrolling.
        rvCity.setHasFixedSize(true);
        rvCity.setNestedScrollingEnabled(false);

        // The label is bound after the listener is set. This order is harmless because the
        // listener reads it only on a tap, which cannot happen before onCreate ends.
        tv_city_choose = (TextView) findViewById(R.id.tv_city_choose);
        if (cityChoosedList == null || cityChoosedList.size() == 0) {
            tv_city_choose.setText("");
        }else {
            tv_city_choose.setText("已选"+cityChoosedList.size()+"个");
        }


        tv_set_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "more" flag and the current selection go to the picker so it can start from
                // the ids already chosen. Its reply arrives in onActivityResult under
                // CITY_REQUEST.
                Intent intent = new Intent(activity, CommonCityActivity.class);
                intent.putExtra("flag","more");
                intent.putStringArrayListExtra("choosed",cityChoosedList);
                startActivityForResult(intent, CITY_REQUEST);
            }
        });

        // Sent last. The reply is matched by URL in doAfterBusinessSuccessIml, which passes the
        // adapter both the items and cityChoosedList so the preselected ids show as checked.
        getCommonCity();
    }


    /**
     * Same structure as initCity, using companyChoosedList, CommonCompanyActivity and
     * COMPANY_REQUEST. Here the layout manager is attached after the tap listener is set.
     */
    private void initCompany() {
        ll_company = (LinearLayout) findViewById(R.id.ll_company);
        ll_company.setVisibility(View.VISIBLE);
        rvCompany = (RecyclerView) findViewById(R.id.rv_company);
        tv_set_company = (TextView) findViewById(R.id.tv_set_company);


        GridLayoutManager gridLayoutManager=new GridLayoutManager(activity,3);
        companyAdapter = new CommonCompanyAdapter(activity,companyList);


        companyAdapter.setOnItemClickListener(new CommonCompanyAdapter.OnItemClickListener() {
            @Override
            public void onClick(boolean isChecked, String companyid) {
                // Removes the first entry equal to the tapped id when it is unchecked and appends
                // it when checked, then refreshes the company count label.
                if(!isChecked){
                    for (int i = 0; i < companyChoosedList.size(); i++) {
                        String itemCompanyId = companyChoosedList.get(i);
                        if(TextUtils.equals(itemCompanyId,companyid)){
                            companyChoosedList.remove(i);
                            break;
                        }
                    }
                }else{
                    companyChoosedList.add(companyid);
                }
                if (companyChoosedList == null || companyChoosedList.size() == 0) {
                    tv_company_choose.setText("");
                }else {
                    tv_company_choose.setText("已选"+companyChoosedList.size()+"个");
                }
            }


        });
        rvCompany.setLayoutManager(gridLayoutManager);
        rvCompany.setAdapter(companyAdapter);
        rvCompany.setHasFixedSize(true);
        // 设置嵌套
        rvCompany.setNestedScrollingEnabled(false);
        // The initial count reflects the ids parsed from the "companyId" extra in onCreate.
        tv_company_choose = (TextView) findViewById(R.id.tv_company_choose);
        if (companyChoosedList == null || companyChoosedList.size() == 0) {
            tv_company_choose.setText("");
        }else {
            tv_company_choose.setText("已选"+companyChoosedList.size()+"个");
        }
        tv_set_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the company picker with the current selection; the reply is routed by
                // COMPANY_REQUEST.
                Intent intent = new Intent(activity, CommonCompanyActivity.class);
                intent.putExtra("flag","more");
                intent.putStringArrayListExtra("choosed",companyChoosedList);
                startActivityForResult(intent, COMPANY_REQUEST);
            }
        });
        getCommonCompany();
    }


    /**
     * Same structure as initCity for the list that onCreate reads from the "supplierId" extra and
     * that tv_save writes back as supplierId.
     */
    private void initFrom() {
        ll_from = (LinearLayout) findViewById(R.id.ll_from);
        ll_from.setVisibility(View.VISIBLE);
        rvFrom = (RecyclerView) findViewById(R.id.rv_from);
        tv_set_from = (TextView) findViewById(R.id.tv_set_from);


        GridLayoutManager gridLayoutManager=new GridLayoutManager(activity,3);
        fromAdapter = new CommonFromAdapter(activity,fromList);


        fromAdapter.setOnItemClickListener(new CommonFromAdapter.OnItemClickListener() {
            @Override
            public void onClick(boolean isChecked, String companyid) {
                // Keeps fromChoosedList in step with the tapped item and shows the updated count,
                // or a blank label when the list is empty.
                if(!isChecked){
                    for (int i = 0; i < fromChoosedList.size(); i++) {
                        String itemFromId = fromChoosedList.get(i);
                        if(TextUtils.equals(itemFromId,companyid)){
                            fromChoosedList.remove(i);
                            break;
                        }
                    }
                }else{
                    fromChoosedList.add(companyid);
                }
                if (fromChoosedList == null || fromChoosedList.size() == 0) {
                    tv_from_choose.setText("");
                }else {
                    tv_from_choose.setText("已选"+fromChoosedList.size()+"个");
                }
            }


        });

        rvFrom.setLayoutManager(gridLayoutManager);
        rvFrom.setAdapter(fromAdapter);
        rvFrom.setHasFixedSize(true);
        // 设置嵌套
        rvFrom.setNestedScrollingEnabled(false);

        // The initial count comes from the supplier ids passed in by the caller.
        tv_from_choose = (TextView) findViewById(R.id.tv_from_choose);
        if (fromChoosedList == null || fromChoosedList.size() == 0) {
            tv_from_choose.setText("");
        }else {
            tv_from_choose.setText("已选"+fromChoosedList.size()+"个");
        }

        tv_set_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CommonFromActivity.class);
                intent.putExtra("flag","more");
                intent.putStringArrayListExtra("choosed",fromChoosedList);
                startActivityForResult(intent, FROM_REQUEST);
            }
        });
        getCommonFrom();
    }


    /**
     * Same structure as initCity for the list that onCreate reads from the "customerId" extra and
     * that tv_save writes back as customerId.
     */
    private void initCognate() {
        ll_cognate = (LinearLayout) findViewById(R.id.ll_cognate);
        ll_cognate.setVisibility(View.VISIBLE);
        rvCognate = (RecyclerView) findViewById(R.id.rv_cognate);
        tv_set_cognate = (TextView) findViewById(R.id.tv_set_cognate);


        GridLayoutManager gridLayoutManager=new GridLayoutManager(activity,3);
        cognateAdapter = new CommonCognateAdapter(activity,cognateList);


        cognateAdapter.setOnItemClickListener(new CommonCognateAdapter.OnItemClickListener() {
            @Override
            public void onClick(boolean isChecked, String companyid) {
                // Keeps cognateChoosedList in step with the tapped item and shows the updated
                // count, or a blank label when the list is empty.
                if(!isChecked){
                    for (int i = 0; i < cognateChoosedList.size(); i++) {
                        String itemCognateId = cognateChoosedList.get(i);
                        if(TextUtils.equals(itemCognateId,companyid)){
                            cognateChoosedList.remove(i);
                            break;
                        }
                    }
                }else{
                    cognateChoosedList.add(companyid);
                }
                if (cognateChoosedList == null || cognateChoosedList.size() == 0) {
                    tv_cognate_choose.setText("");
                }else {
                    tv_cognate_choose.setText("已选"+cognateChoosedList.size()+"个");
                }
            }


        });

        rvCognate.setLayoutManager(gridLayoutManager);
        rvCognate.setAdapter(cognateAdapter);
        rvCognate.setHasFixedSize(true);
        // 设置嵌套
        rvCognate.setNestedScrollingEnabled(false);

        // The initial count comes from the customer ids passed in by the caller.
        tv_cognate_choose = (TextView) findViewById(R.id.tv_cognate_choose);
        if (cognateChoosedList == null || cognateChoosedList.size() == 0) {
            tv_cognate_choose.setText("");
        }else {
            tv_cognate_choose.setText("已选"+cognateChoosedList.size()+"个");
        }

        tv_set_cognate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CommonCognateActivity.class);
                intent.putExtra("flag","more");
                intent.putStringArrayListExtra("choosed",cognateChoosedList);
                startActivityForResult(intent, COGNATE_REQUEST);
            }
        });
        getCommonCognate();
    }

    /**
     * Reads the three selection codes, binds every radio button, and registers the three group
     * listeners. Only after that does it replay the codes by checking buttons, so the replay runs
     * through the listeners. It also wires the reset and save buttons.
     */
    private void initView(){
        setTitle("筛选");
        // The three codes come from the caller and are switched on further down; the values the
        // switches recognise are listed next to the fields.
        dateType=getIntent().getStringExtra("dateType");
        status=getIntent().getStringExtra("status");
        dateRange=getIntent().getStringExtra("dateRange");
        rg_time = (RadioGroup) findViewById(R.id.rg_time);
        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        rg_status = (RadioGroup) findViewById(R.id.rg_status);
        rb_time1 = (RadioButton) findViewById(R.id.rb_time1);
        rb_time2 = (RadioButton) findViewById(R.id.rb_time2);
        rb_time3 = (RadioButton) findViewById(R.id.rb_time3);
        rb_time4 = (RadioButton) findViewById(R.id.rb_time4);
        rb_time5 = (RadioButton) findViewById(R.id.rb_time5);
        rb_type1 = (RadioButton) findViewById(R.id.rb_type1);
        rb_type2 = (RadioButton) findViewById(R.id.rb_type2);
        rb_type3 = (RadioButton) findViewById(R.id.rb_type3);
        rb_type4 = (RadioButton) findViewById(R.id.rb_type4);
        rb_status1 = (RadioButton) findViewById(R.id.rb_status1);
        rb_status2 = (RadioButton) findViewById(R.id.rb_status2);
        rb_status3 = (RadioButton) findViewById(R.id.rb_status3);
        rb_status4 = (RadioButton) findViewById(R.id.rb_status4);
        rb_status5 = (RadioButton) findViewById(R.id.rb_status5);
        rb_status6 = (RadioButton) findViewById(R.id.rb_status6);
        rb_status7 = (RadioButton) findViewById(R.id.rb_status7);
        rb_status8 = (RadioButton) findViewById(R.id.rb_status8);
        rg_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rb_time1:
                        if (rb_time1.isChecked()){
                            dateRange="1";
                            start_time.setText(DateUtils.getCurrentDate());
                            end_time.setText(DateUtils.getCurrentDate());
                            // The mirrors are read back from the fields, so the strings returned
                            // on save are exactly the ones displayed.
                            startTime=start_time.getText().toString();
                            endTime=end_time.getText().toString();

                            // A preset window needs a date type. When none is set, checking
                            // rb_type1 makes the rg_type listener set dateType to "1".
                            if (TextUtils.isEmpty(dateType)){
                                rb_type1.setChecked(true);
                            }
                        }else {
                            dateRange="";
                        }
                        break;
                    case R.id.rb_time2:
                        if (rb_time2.isChecked()){
                            dateRange="2";
                            start_time.setText(DateUtils.getDayBefore(2));
                            end_time.setText(DateUtils.getCurrentDate());
                            startTime=start_time.getText().toString();
                            endTime=end_time.getText().toString();
                            if (TextUtils.isEmpty(dateType)){
                                rb_type1.setChecked(true);
                            }
                        }else {
                            dateRange="";
                        }
                        break;
                    case R.id.rb_time3:
                        if (rb_time3.isChecked()){
                            dateRange="3";
                            start_time.setText(DateUtils.getMonthBefore(1));
                            end_time.setText(DateUtils.getCurrentDate());
                            startTime=start_time.getText().toString();
                            endTime=end_time.getText().toString();
                            if (TextUtils.isEmpty(dateType)){
                                rb_type1.setChecked(true);
                            }
                        }else {
                            dateRange="";
                        }
                        break;
                    case R.id.rb_time4:
                        if (rb_time4.isChecked()){
                            dateRange="4";
                            start_time.setText(DateUtils.getMonthBefore(6));
                            end_time.setText(DateUtils.getCurrentDate());
                            startTime=start_time.getText().toString();
                            endTime=end_time.getText().toString();
                            if (TextUtils.isEmpty(dateType)){
                                rb_type1.setChecked(true);
                            }
                        }else {
                            dateRange="";
                        }
                        break;
                    case R.id.rb_time5:
                        if (rb_time5.isChecked()){
                            dateRange="5";
                            start_time.setText(DateUtils.getMonthBefore(12));
                            end_time.setText(DateUtils.getCurrentDate());
                            startTime=start_time.getText().toString();
                            endTime=end_time.getText().toString();
                            if (TextUtils.isEmpty(dateType)){
                                rb_type1.setChecked(true);
                            }
                        }else {
                            dateRange="";
                        }
                        break;
                }

                // This only switches to the selected underline; the unselected look is restored by
                // reset, which blanks both fields.
                if (!TextUtils.isEmpty(start_time.getText().toString())){
                    start_time.setBackgroundResource(R.drawable.et_underline_selected_1ea1f5);
                }
                if (!TextUtils.isEmpty(end_time.getText().toString())){
                    end_time.setBackgroundResource(R.drawable.et_underline_selected_1ea1f5);
                }
            }
        });

        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each date type limits which statuses can be chosen. Type 1 enables all eight.
                // Type 2 disables status buttons 1, 3 and 4. Type 3 leaves only 5 and 8 enabled.
                // Type 4 leaves only 8 enabled.
                switch (i){
                    case R.id.rb_type1:
                        if (rb_type1.isChecked()){
                            dateType="1";
                            rb_status1.setEnabled(true);
                            rb_status2.setEnabled(true);
                            rb_status3.setEnabled(true);
                            rb_status4.setEnabled(true);
                            rb_status5.setEnabled(true);
                            rb_status6.setEnabled(true);
                            rb_status7.setEnabled(true);
                            rb_status8.setEnabled(true);
                        }else {
                            // When the type button is reported unchecked, the type code is cleared
                            // and setTypeEnable makes all eight status buttons available again.
                            dateType="";
                            setTypeEnable();
                        }
                        break;
                    case R.id.rb_type2:
                        if (rb_type2.isChecked()){
                            dateType="2";
                            rb_status1.setEnabled(false);
                            rb_status2.setEnabled(true);
                            rb_status3.setEnabled(false);
                            rb_status4.setEnabled(false);
                            rb_status5.setEnabled(true);
                            rb_status6.setEnabled(true);
                            rb_status7.setEnabled(true);
                            rb_status8.setEnabled(true);
                            // Status buttons that this type disables are also unchecked if they
                            // were checked, so a disabled button never stays selected.
                            if (rb_status1.isChecked()){
                                rb_status1.setChecked(false);
                            }
                            if (rb_status3.isChecked()){
                                rb_status3.setChecked(false);
                            }
                            if (rb_status4.isChecked()){
                                rb_status4.setChecked(false);
                            }
                        }else {
                            dateType="";
                            setTypeEnable();
                        }
                        break;
                    case R.id.rb_type3:
                        if (rb_type3.isChecked()){
                            dateType="3";
                            rb_status1.setEnabled(false);
                            rb_status2.setEnabled(false);
                            rb_status3.setEnabled(false);
                            rb_status4.setEnabled(false);
                            rb_status5.setEnabled(true);
                            rb_status6.setEnabled(false);
                            rb_status7.setEnabled(false);
                            rb_status8.setEnabled(true);
                            // Type 3 unchecks every status except 5 and 8, matching the buttons it
                            // keeps enabled.
                            if (rb_status1.isChecked()){
                                rb_status1.setChecked(false);
                            }
                            if (rb_status2.isChecked()){
                                rb_status2.setChecked(false);
                            }
                            if (rb_status3.isChecked()){
                                rb_status3.setChecked(false);
                            }
                            if (rb_status4.isChecked()){
                                rb_status4.setChecked(false);
                            }
                            if (rb_status6.isChecked()){
                                rb_status6.setChecked(false);
                            }
                            if (rb_status7.isChecked()){
                                rb_status7.setChecked(false);
                            }
                        }else {
                            dateType="";
                            setTypeEnable();
                        }
                        break;
                    case R.id.rb_type4:
                        if (rb_type4.isChecked()){
                            dateType="4";
                            rb_status1.setEnabled(false);
                            rb_status2.setEnabled(false);
                            rb_status3.setEnabled(false);
                            rb_status4.setEnabled(false);
                            rb_status5.setEnabled(false);
                            rb_status6.setEnabled(false);
                            rb_status7.setEnabled(false);
                            rb_status8.setEnabled(true);
                            // Type 4 unchecks every status except 8, the only one it keeps
                            // enabled.
                            if (rb_status1.isChecked()){
                                rb_status1.setChecked(false);
                            }
                            if (rb_status2.isChecked()){
                                rb_status2.setChecked(false);
                            }
                            if (rb_status3.isChecked()){
                                rb_status3.setChecked(false);
                            }
                            if (rb_status4.isChecked()){
                                rb_status4.setChecked(false);
                            }
                            if (rb_status5.isChecked()){
                                rb_status5.setChecked(false);
                            }
                            if (rb_status6.isChecked()){
                                rb_status6.setChecked(false);
                            }
                            if (rb_status7.isChecked()){
                                rb_status7.setChecked(false);
                            }
                        }else {
                            dateType="";
                            setTypeEnable();
                        }
                        break;
                }
            }
        });

        rg_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Status codes are offset by one from the button number: rb_status1 gives "2",
                // rb_status3 gives "4", and rb_status8 gives "9". The restore switch below maps
                // the codes back.
                switch (i){
                    case R.id.rb_status1:
                        if (rb_status1.isChecked()){
                            status="2";
                        }else {
                            status="";
                        }
                        break;
                    case R.id.rb_status2:
                        if (rb_status2.isChecked()){
                            status="3";
                        }else {
                            status="";
                        }
                        break;
                    case R.id.rb_status3:
                        if (rb_status3.isChecked()){
                            status="4";
                        }else {
                            status="";
                        }
                        break;
                    case R.id.rb_status4:
                        if (rb_status4.isChecked()){
                            status="5";
                        }else {
                            status="";
                        }
                        break;
                    case R.id.rb_status5:
                        if (rb_status5.isChecked()){
                            status="6";
                        }else {
                            status="";
                        }
                        break;
                    case R.id.rb_status6:
                        if (rb_status6.isChecked()){
                            status="7";
                        }else {
                            status="";
                        }
                        break;
                    case R.id.rb_status7:
                        if (rb_status7.isChecked()){
                            status="8";
                        }else {
                            status="";
                        }
                        break;
                    case R.id.rb_status8:
                        if (rb_status8.isChecked()){
                            status="9";
                        }else {
                            status="";
                        }
                        break;

                }
            }
        });

        // The codes are replayed in a fixed order. The date window goes first; its listener
        // recomputes both dates from the current date, replacing the caller's dates, and may check
        // rb_type1. Status comes next. Date type goes last, so the type listener can disable and
        // uncheck statuses that type does not allow. An empty or unknown code checks nothing.
        switch (dateRange){
            case "1":
                rb_time1.setChecked(true);
                break;
            case "2":
                rb_time2.setChecked(true);
                break;
            case "3":
                rb_time3.setChecked(true);
                break;
            case "4":
                rb_time4.setChecked(true);
                break;
            case "5":
                rb_time5.setChecked(true);
                break;

        }
        // Inverse of the status listener's mapping: code "2" checks rb_status1, up to "9", which
        // checks rb_status8.
        switch (status){
            case "2":
                rb_status1.setChecked(true);
                break;
            case "3":
                rb_status2.setChecked(true);
                break;
            case "4":
                rb_status3.setChecked(true);
                break;
            case "5":
                rb_status4.setChecked(true);
                break;
            case "6":
                rb_status5.setChecked(true);
                break;
            case "7":
                rb_status6.setChecked(true);
                break;
            case "8":
                rb_status7.setChecked(true);
                break;
            case "9":
                rb_status8.setChecked(true);
                break;

        }
        // A replayed type fires the rg_type listener, which sets the enabled state of the status
        // buttons for that type.
        switch (dateType){
            case "1":
                rb_type1.setChecked(true);
                break;
            case "2":
                rb_type2.setChecked(true);
                break;
            case "3":
                rb_type3.setChecked(true);
                break;
            case "4":
                rb_type4.setChecked(true);
                break;

        }


        fl_rv = (RelativeLayout) findViewById(R.id.fl_rv);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset blanks both dates and all three codes before clearing the groups. It then
                // gives each block a new empty list and passes it to the adapter, so every check
                // mark is cleared and every count label is blank.
                start_time.setText("");
                end_time.setText("");
                startTime="";
                endTime="";
                //置空状态
                dateRange="";
                dateType="";
                status="";
                rg_status.clearCheck();
                rg_time.clearCheck();
                rg_type.clearCheck();


                // Both fields are empty at this point, so this always restores the unselected
                // underline.
                if (!TextUtils.isEmpty(start_time.getText().toString())){
                    start_time.setBackgroundResource(R.drawable.et_underline_selected_1ea1f5);
                }else {
                    start_time.setBackgroundResource(R.drawable.et_underline_unselected);
                }
                if (!TextUtils.isEmpty(end_time.getText().toString())){
                    end_time.setBackgroundResource(R.drawable.et_underline_selected_1ea1f5);
                }else {
                    end_time.setBackgroundResource(R.drawable.et_underline_unselected);
                }

                // A fresh list replaces the field rather than clearing it in place. Any list
                // object handed to an adapter earlier or taken from a picker result is left
                // untouched.
                cityChoosedList =new ArrayList<>();
                if (cityChoosedList == null || cityChoosedList.size() == 0) {
                    tv_city_choose.setText("");
                }else {
                    tv_city_choose.setText("已选"+cityChoosedList.size()+"个");
                }
                cityAdapter.updateSelectBeans(cityChoosedList);
                companyChoosedList =new ArrayList<>();
                if (companyChoosedList == null || companyChoosedList.size() == 0) {
                    tv_company_choose.setText("");
                }else {
                    tv_company_choose.setText("已选"+companyChoosedList.size()+"个");
                }
                companyAdapter.updateSelectBeans(companyChoosedList);
                fromChoosedList =new ArrayList<>();
                if (fromChoosedList == null || fromChoosedList.size() == 0) {
                    tv_from_choose.setText("");
                }else {
                    tv_from_choose.setText("已选"+fromChoosedList.size()+"个");
                }
                fromAdapter.updateSelectBeans(fromChoosedList);
                cognateChoosedList =new ArrayList<>();
                if (cognateChoosedList == null || cognateChoosedList.size() == 0) {
                    tv_cognate_choose.setText("");
                }else {
                    tv_cognate_choose.setText("已选"+cognateChoosedList.size()+"个");
                }
                cognateAdapter.updateSelectBeans(cognateChoosedList);
            }
        });


        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save rejects three cases: a start without an end, an end without a start, and a
                // pair for which isBeginTimeSmallEndTime(start, end) returns false. Each case
                // shows a toast and keeps the screen open. Two empty dates pass.
                if (!TextUtils.isEmpty(startTime)&&TextUtils.isEmpty(endTime)){
                    ToastUtils.showToast(activity,"请选择结束日期");
                    return;
                }else if (!TextUtils.isEmpty(endTime)&&TextUtils.isEmpty(startTime)){
                    ToastUtils.showToast(activity,"请选择开始日期");
                    return;
                }else if (!TextUtils.isEmpty(endTime)&&!TextUtils.isEmpty(startTime)&&!DateUtils.isBeginTimeSmallEndTime(startTime,endTime)){
                    ToastUtils.showToast(activity,"结束日不能小于开日");
                    return;
                }else {
                    // The lists are joined with StringUtils.StringArrayListToString. customerId
                    // comes from the cognate list and supplierId from the from list, the same
                    // pairing onCreate uses to read extras, so the caller can pass this result
                    // straight back in.
                    cityId= StringUtils.StringArrayListToString(cityChoosedList);
                    companyId=StringUtils.StringArrayListToString(companyChoosedList);
                    customerId=StringUtils.StringArrayListToString(cognateChoosedList);
                    supplierId=StringUtils.StringArrayListToString(fromChoosedList);

                    Intent intent=new Intent();

                    // Every key matches an extra that onCreate, initTime or initView reads, so
                    // reopening the screen with these extras restores the same filter.
                    intent.putExtra("startTime",startTime);
                    intent.putExtra("endTime",endTime);
                    intent.putExtra("cityId",cityId);
                    intent.putExtra("companyId",companyId);
                    intent.putExtra("customerId",customerId);
                    intent.putExtra("supplierId",supplierId);
                    intent.putExtra("dateType",dateType);
                    intent.putExtra("status",status);
                    intent.putExtra("dateRange",dateRange);

                    // The result is set before finish, so the caller receives RESULT_OK with these
                    // extras.
                    setResult(RESULT_OK,intent);
                    finish();
                }

            }
        });

    }
    /**
     * Makes all eight status buttons available again. It is used when a type button is reported
     * unchecked and leaves no type restriction in place.
     */
    private void setTypeEnable(){
        rb_status1.setEnabled(true);
        rb_status2.setEnabled(true);
        rb_status3.setEnabled(true);
        rb_status4.setEnabled(true);
        rb_status5.setEnabled(true);
        rb_status6.setEnabled(true);
        rb_status7.setEnabled(true);
        rb_status8.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode ==CITY_REQUEST&&resultCode==RESULT_OK){

            if(TextUtils.equals(data.getStringExtra("flag"),"common")){
                getCommonCity();
            }else{
                // The returned list replaces the field. getStringArrayListExtra yields null when
                // the extra is absent, and the label check below treats null like an empty list.
                cityChoosedList = data.getStringArrayListExtra("choosed");
                if (cityChoosedList == null || cityChoosedList.size() == 0) {
                    tv_city_choose.setText("");
                }else {
                    tv_city_choose.setText("已选"+cityChoosedList.size()+"个");
                }
                cityAdapter.updateSelectBeans(cityChoosedList);
            }
        }else if(requestCode ==COMPANY_REQUEST&&resultCode==RESULT_OK){
            // A "common" reply only refreshes the company items. The current selection is kept and
            // reapplied when the response arrives.
            if(TextUtils.equals(data.getStringExtra("flag"),"common")){
                getCommonCompany();
            }else{
                companyChoosedList = data.getStringArrayListExtra("choosed");
                if (companyChoosedList == null || companyChoosedList.size() == 0) {
                    tv_company_choose.setText("");
                }else {
                    tv_company_choose.setText("已选"+companyChoosedList.size()+"个");
                }
                companyAdapter.updateSelectBeans(companyChoosedList);
            }
        }else if(requestCode ==FROM_REQUEST&&resultCode==RESULT_OK){
            if(TextUtils.equals(data.getStringExtra("flag"),"common")){
                getCommonFrom();
            }else{
                fromChoosedList = data.getStringArrayListExtra("choosed");
                if (fromChoosedList == null || fromChoosedList.size() == 0) {
                    tv_from_choose.setText("");
                }else {
                    tv_from_choose.setText("已选"+fromChoosedList.size()+"个");
                }
                fromAdapter.updateSelectBeans(fromChoosedList);
            }
        }else if(requestCode ==COGNATE_REQUEST&&resultCode==RESULT_OK){
            if(TextUtils.equals(data.getStringExtra("flag"),"common")){
                getCommonCognate();
            }else{
                cognateChoosedList = data.getStringArrayListExtra("choosed");
                if (cognateChoosedList == null || cognateChoosedList.size() == 0) {
                    tv_cognate_choose.setText("");
                }else {
                    tv_cognate_choose.setText("已选"+cognateChoosedList.size()+"个");
                }
                cognateAdapter.updateSelectBeans(cognateChoosedList);
            }
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D bean) {
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D bean) {

        // Replies are routed by exact URL string, and each string must stay identical to the one
        // its getCommon method sends, or the reply is ignored. Each branch replaces the block's
        // item list with the response data and hands it to the adapter together with the current
        // selection.
        if(url.equals("api/admin/userCity/getUserCityList")){
            cityList = bean.getData();
            cityAdapter.addItemsAndChoosed(cityList,cityChoosedList);
        }else if(url.equals("api/admin/commonCompany/getCompanyList")){
            companyList = bean.getData();
            companyAdapter.addItemsAndChoosed(companyList,companyChoosedList);
        }else if(url.equals("api/admin/commonSupplier/getSupplierList")){
            fromList = bean.getData();
            fromAdapter.addItemsAndChoosed(fromList,fromChoosedList);
        }else if(url.equals("api/admin/commonCustomer/getCustomerList")){
            cognateList = bean.getData();
            cognateAdapter.addItemsAndChoosed(cognateList,cognateChoosedList);
        }
    }



    /**
     * Saves an id list through DataCacheUtils under a fixed key per block: "cityIds",
     * "companyIds", "fromIds" and "cognateIds". A save and its matching load must use the same
     * key.
     */
    public void setChooseCityCache(ArrayList<String> cities){
        DataCacheUtils.saveListCache(activity, cities,"cityIds");
    }

    /**
     * Loads the list saved under "cityIds"; what comes back when nothing was saved is decided by
     * DataCacheUtils.
     */
    public ArrayList<String> getChooseCityCache(){
        return  DataCacheUtils.loadListCache(activity, "cityIds");
    }

    /**
     * Saves the company selection under "companyIds"; the parameter keeps the name cities.
     */
    public void setChooseCompanyCache(ArrayList<String> cities){
        DataCacheUtils.saveListCache(activity, cities,"companyIds");
    }

    /**
     * Loads the list saved under "companyIds".
     */
    public ArrayList<String> getChooseCompanyCache(){
        return  DataCacheUtils.loadListCache(activity, "companyIds");
    }

    /**
     * Saves the from selection under "fromIds".
     */
    public void setChooseFromCache(ArrayList<String> cities){
        DataCacheUtils.saveListCache(activity, cities,"fromIds");
    }

    /**
     * Loads the list saved under "fromIds".
     */
    public ArrayList<String> getChooseFromCache(){
        return  DataCacheUtils.loadListCache(activity, "fromIds");
    }

    /**
     * Saves the cognate selection under "cognateIds".
     */
    public void setChooseCognateCache(ArrayList<String> cities){
        DataCacheUtils.saveListCache(activity, cities,"cognateIds");
    }

    /**
     * Loads the list saved under "cognateIds".
     */
    public ArrayList<String> getChooseCognateCache(){
        return  DataCacheUtils.loadListCache(activity, "cognateIds");
    }

    /**
     * Builds a request for the city URL, parsed into CommonCityEntity with null as the third
     * argument, and executes it. The reply reaches doAfterBusinessSuccessIml keyed by this same
     * URL.
     */
    public void getCommonCity(){
        executeRequest(inStanceGsonRequest("api/admin/userCity/getUserCityList",  CommonCityEntity.class, null,true,  true, true));
    }

    /**
     * Company request, parsed into CommonCompanyEntity; it is sent from initCompany and again
     * after a "common" picker reply.
     */
    public void getCommonCompany(){
        executeRequest(inStanceGsonRequest("api/admin/commonCompany/getCompanyList",  CommonCompanyEntity.class, null,true,  true, true));
    }

    /**
     * Supplier request for the from block, parsed into CommonFromEntity; its URL must match the
     * branch that fills fromList.
     */
    public void getCommonFrom(){
        executeRequest(inStanceGsonRequest("api/admin/commonSupplier/getSupplierList",  CommonFromEntity.class, null,true,  true, true));
    }

    /**
     * Customer request for the cognate block, parsed into CommonCognateEntity; its URL must match
     * the branch that fills cognateList.
     */
    public void getCommonCognate(){
        executeRequest(inStanceGsonRequest("api/admin/commonCustomer/getCustomerList",  CommonCognateEntity.class, null,true,  true, true));
    }
}
