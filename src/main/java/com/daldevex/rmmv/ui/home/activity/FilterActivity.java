/*
 * Shows a filter screen with an optional date range and four multi-select groups, then returns the
 * chosen filters to the caller. The groups are cities, companies, suppliers (the "from" names) and
 * customers (the "cognate" names). onCreate reads the starting selections from intent extras, and
 * each init method builds a three-column grid, wires item clicks that edit the group's selected-id
 * list, and sends a network request; replies come back through doAfterBusinessSuccessIml, which
 * routes on the request URL to fill the matching adapter. Each group's set button opens a picker
 * activity whose result either replaces the selection or triggers a reload, and save checks the
 * dates before returning the id lists as strings.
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
 * Each of the four groups has a data list for its adapter, a list of selected id strings and a
 * label showing how many are selected; the click, reset and picker-result handlers update all
 * three together.
 */
public class FilterActivity extends BaseActivity {

    RelativeLayout fl_rv;
    LinearLayout ll_time;
    LinearLayout ll_city;
    LinearLayout ll_company;
    LinearLayout ll_from;
    LinearLayout ll_cognate;
    TextView tv_reset, tv_save, tv_set_city, tv_city_choose, tv_set_company, tv_company_choose,
            tv_set_from, tv_from_choose, tv_set_cognate, tv_cognate_choose, tv_clear_date;

    TextView start_time,end_time;
    LinearLayoutManager linearLayoutManager;

    private RecyclerView rvCity, rvCompany, rvFrom, rvCognate;
    private CommonCityAdapter cityAdapter;
    private CommonCompanyAdapter companyAdapter;
    private CommonFromAdapter fromAdapter;
    private CommonCognateAdapter cognateAdapter;

    private List<CommonCityBean> cityList = new ArrayList<>();
    private List<CommonCompanyBean> companyList = new ArrayList<>();
    private List<CommonFromBean> fromList = new ArrayList<>();
    private List<CommonCognateBean> cognateList = new ArrayList<>();

    /**
     * Selected ids per group, seeded from the intent in onCreate. Reset and picker results
     * reassign these fields rather than editing them, so every handler reads the field at the
     * moment it runs.
     */
    ArrayList<String> cityChoosedList = new ArrayList<>();
    ArrayList<String> companyChoosedList = new ArrayList<>();
    ArrayList<String> fromChoosedList = new ArrayList<>();
    ArrayList<String> cognateChoosedList = new ArrayList<>();

    /**
     * Dates are held as year-month-day strings with zero-padded month and day; an empty string
     * means the date is not set.
     */
    String startTime = "";
    String endTime = "";
    /**
     * These id strings are filled only at save time, from the selection lists.
     */
    String cityId = "";
    String companyId = "";
    String customerId = "";
    String supplierId = "";

    /**
     * Distinct request codes, so onActivityResult can tell which picker returned.
     */
    final int CITY_REQUEST = 0;
    final int COMPANY_REQUEST = 1;
    final int FROM_REQUEST = 2;
    final int COGNATE_REQUEST = 3;

    //是否显示时间
    boolean isShowTime = false;
    //是否显示供应商和客户
    boolean isShowFromAndCognate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        // These extras must be read before the init methods run, because each init sets its count
        // label from the chosen list and later passes that list to its adapter. The supplier extra
        // feeds the "from" list and the customer extra feeds the "cognate" list, the same pairing
        // used when saving.
        isShowTime = getIntent().getBooleanExtra("isShowTime", false);
        isShowFromAndCognate = getIntent().getBooleanExtra("isShowFromAndCognate", false);
        cityChoosedList = StringUtils.StringListToStringArray(getIntent().getStringExtra("cityId"));
        companyChoosedList = StringUtils.StringListToStringArray(getIntent().getStringExtra("companyId"));
        fromChoosedList = StringUtils.StringListToStringArray(getIntent().getStringExtra("supplierId"));
        cognateChoosedList = StringUtils.StringListToStringArray(getIntent().getStringExtra("customerId"));

        // initView runs first, and its reset listener uses labels and adapters that the later init
        // calls assign. This works because that listener runs only on a click, after onCreate has
        // finished.
        initView();
        initTime();
        initCity();
        initCompany();
        initFrom();
        initCognate();
    }

    /**
     * The date row is shown only when the caller asks for it. When it is hidden, startTime and
     * endTime stay empty, so the save checks pass and empty strings are returned.
     */
    private void initTime() {
        ll_time = findViewById(R.id.ll_time);
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        if (isShowTime) {
            // getStringExtra gives null when the caller left the extra out; the TextUtils.isEmpty
            // checks in save treat null the same as empty.
            startTime = getIntent().getStringExtra("startTime");
            endTime = getIntent().getStringExtra("endTime");
            ll_time.setVisibility(View.VISIBLE);
            start_time.setText(startTime);
            end_time.setText(endTime);

            start_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DateUtils.showDatePickDialog(activity, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // DatePicker months are zero-based, so 1 is added before both parts
                            // are zero-padded. For example, month index 0 and day 5 give "01" and
                            // "05", and the stored string ends in "-01-05"; save later compares it
                            // with the end date.
                            String month_now = String.format("%02d", (month + 1));
                            String day_now = String.format("%02d", day);
                            startTime = year + "-" + month_now + "-" +  day_now;
                            start_time.setText(startTime);
                        }
                    }, "选择起始时间");
                }
            });
            end_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DateUtils.showDatePickDialog(activity, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            String month_now = String.format("%02d", (month + 1));
                            String day_now = String.format("%02d", day);
                            endTime = year + "-" + month_now + "-" +  day_now;
                            end_time.setText(endTime);
                        }
                    }, "选择结束时间");
                }
            });
            // The clear button is looked up and wired only when the date row is visible.
            tv_clear_date = findViewById(R.id.tv_clear_date);
            tv_clear_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the views and the fields are cleared, because save reads the fields,
                    // not the views.
                    start_time.setText("");
                    end_time.setText("");
                    startTime = "";
                    endTime = "";
                }
            });
        } else {
            ll_time.setVisibility(View.GONE);
        }
    }

    private void initCity() {
        ll_city = findViewById(R.id.ll_city);
        ll_city.setVisibility(View.VISIBLE);
        rvCity = findViewById(R.id.rv_common_city);
        tv_set_city = findViewById(R.id.tv_set_city);
        // Grid with three items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        rvCity.setLayoutManager(gridLayoutManager);
        cityAdapter = new CommonCityAdapter(activity, cityList);
        // Each click reports the item's new checked state and its id. Deselecting removes only the
        // first equal entry; selecting appends without checking for an existing copy. The count
        // label is then refreshed.
        cityAdapter.setOnItemClickListener(new CommonCityAdapter.OnItemClickListener() {
            @Override
            public void onClick(boolean choosed, String cityId) {
                if (!choosed) {
                    for (int i = 0; i < cityChoosedList.size(); i++) {
                        if (TextUtils.equals(cityChoosedList.get(i), cityId)) {
                            cityChoosedList.remove(i);
                            break;
                        }
                    }
                } else {
                    cityChoosedList.add(cityId);
                }
                // An empty selection leaves the label blank; otherwise it shows a count text, so
                // two ids give "已选2个".
                if (cityChoosedList == null || cityChoosedList.size() == 0)
                    tv_city_choose.setText("");
                else
                    tv_city_choose.setText("已选" + cityChoosedList.size() + "个");
            }
        });
        rvCity.setAdapter(cityAdapter);
        rvCity.setHasFixedSize(true);
        rvCity.setNestedScrollingEnabled(false);

        // The label is looked up after the click listener is registered. The listener reads the
        // field only when a click happens, and by then this assignment has already run.
        tv_city_choose = findViewById(R.id.tv_city_choose);
        if (cityChoosedList == null || cityChoosedList.size() == 0) {
            tv_city_choose.setText("");
        } else {
            tv_city_choose.setText("已选" + cityChoosedList.size() + "个");
        }

        tv_set_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the city picker with the current selection under "choosed" and the "more"
                // flag; the outcome returns to onActivityResult under CITY_REQUEST.
                Intent intent = new Intent(activity, CommonCityActivity.class);
                intent.putExtra("flag", "more");
                intent.putStringArrayListExtra("choosed", cityChoosedList);
                startActivityForResult(intent, CITY_REQUEST);
            }
        });

        // The request is sent only after the adapter exists, because the response handler writes
        // straight into cityAdapter.
        getCommonCity();
    }

    /**
     * Same structure as initCity, for companies: grid, click handler editing companyChoosedList,
     * count label, picker button, then the list request.
     */
    private void initCompany() {
        ll_company = findViewById(R.id.ll_company);
        ll_company.setVisibility(View.VISIBLE);
        rvCompany = findViewById(R.id.rv_company);
        tv_set_company = findViewById(R.id.tv_set_company);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        companyAdapter = new CommonCompanyAdapter(activity, companyList);
        companyAdapter.setOnItemClickListener(new CommonCompanyAdapter.OnItemClickListener() {
            @Override
            public void onClick(boolean choosed, String companyId) {
                if (!choosed) {
                    for (int i = 0; i < companyChoosedList.size(); i++) {
                        if (TextUtils.equals(companyChoosedList.get(i), companyId)) {
                            companyChoosedList.remove(i);
                            break;
                        }
                    }
                } else {
                    companyChoosedList.add(companyId);
                }
                if (companyChoosedList == null || companyChoosedList.size() == 0)
                    tv_company_choose.setText("");
                else
                    tv_company_choose.setText("已选" + companyChoosedList.size() + "个");
            }
        });
        rvCompany.setLayoutManager(gridLayoutManager);
        rvCompany.setAdapter(companyAdapter);
        rvCompany.setHasFixedSize(true);
        rvCompany.setNestedScrollingEnabled(false);

        tv_company_choose = findViewById(R.id.tv_company_choose);
        if (companyChoosedList == null || companyChoosedList.size() == 0) {
            tv_company_choose.setText("");
        } else {
            tv_company_choose.setText("已选" + companyChoosedList.size() + "个");
        }

        tv_set_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CommonCompanyActivity.class);
                intent.putExtra("flag", "more");
                intent.putStringArrayListExtra("choosed", companyChoosedList);
                startActivityForResult(intent, COMPANY_REQUEST);
            }
        });

        getCommonCompany();
    }

    /**
     * Same structure as initCity, for the supplier group, whose selection goes back to the caller
     * as supplierId.
     */
    private void initFrom() {
        ll_from = findViewById(R.id.ll_from);
        ll_from.setVisibility(View.VISIBLE);
        rvFrom = findViewById(R.id.rv_from);
        tv_set_from = findViewById(R.id.tv_set_from);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        fromAdapter = new CommonFromAdapter(activity, fromList);
        fromAdapter.setOnItemClickListener(new CommonFromAdapter.OnItemClickListener() {
            @Override
            public void onClick(boolean choosed, String fromId) {
                if (!choosed) {
                    for (int i = 0; i < fromChoosedList.size(); i++) {
                        if (TextUtils.equals(fromChoosedList.get(i), fromId)) {
                            fromChoosedList.remove(i);
                            break;
                        }
                    }
                } else {
                    fromChoosedList.add(fromId);
                }
                if (fromChoosedList == null || fromChoosedList.size() == 0)
                    tv_from_choose.setText("");
                else
                    tv_from_choose.setText("已选" + fromChoosedList.size() + "个");
            }
        });
        rvFrom.setLayoutManager(gridLayoutManager);
        rvFrom.setAdapter(fromAdapter);
        rvFrom.setHasFixedSize(true);
        rvFrom.setNestedScrollingEnabled(false);

        tv_from_choose = findViewById(R.id.tv_from_choose);
        if (fromChoosedList == null || fromChoosedList.size() == 0) {
            tv_from_choose.setText("");
        } else {
            tv_from_choose.setText("已选" + fromChoosedList.size() + "个");
        }

        tv_set_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CommonFromActivity.class);
                intent.putExtra("flag", "more");
                intent.putStringArrayListExtra("choosed", fromChoosedList);
                startActivityForResult(intent, FROM_REQUEST);
            }
        });

        getCommonFrom();
    }

    /**
     * Same structure as initCity, for the customer group, whose selection goes back to the caller
     * as customerId.
     */
    private void initCognate() {
        ll_cognate = findViewById(R.id.ll_cognate);
        ll_cognate.setVisibility(View.VISIBLE);
        rvCognate = findViewById(R.id.rv_cognate);
        tv_set_cognate = findViewById(R.id.tv_set_cognate);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        cognateAdapter = new CommonCognateAdapter(activity, cognateList);
        cognateAdapter.setOnItemClickListener(new CommonCognateAdapter.OnItemClickListener() {
            @Override
            public void onClick(boolean choosed, String cognateId) {
                if (!choosed) {
                    for (int i = 0; i < cognateChoosedList.size(); i++) {
                        if (TextUtils.equals(cognateChoosedList.get(i), cognateId)) {
                            cognateChoosedList.remove(i);
                            break;
                        }
                    }
                } else {
                    cognateChoosedList.add(cognateId);
                }
                if (cognateChoosedList == null || cognateChoosedList.size() == 0)
                    tv_cognate_choose.setText("");
                else
                    tv_cognate_choose.setText("已选" + cognateChoosedList.size() + "个");
            }
        });
        rvCognate.setLayoutManager(gridLayoutManager);
        rvCognate.setAdapter(cognateAdapter);
        rvCognate.setHasFixedSize(true);
        rvCognate.setNestedScrollingEnabled(false);

        tv_cognate_choose = findViewById(R.id.tv_cognate_choose);
        if (cognateChoosedList == null || cognateChoosedList.size() == 0) {
            tv_cognate_choose.setText("");
        } else {
            tv_cognate_choose.setText("已选" + cognateChoosedList.size() + "个");
        }

        tv_set_cognate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CommonCognateActivity.class);
                intent.putExtra("flag", "more");
                intent.putStringArrayListExtra("choosed", cognateChoosedList);
                startActivityForResult(intent, COGNATE_REQUEST);
            }
        });

        getCommonCognate();
    }

    private void initView() {
        setTitle("筛选");
        fl_rv = findViewById(R.id.fl_rv);
        tv_reset = findViewById(R.id.tv_reset);
        tv_save = findViewById(R.id.tv_save);
        // Reset clears the dates only if the date row is shown. It then gives each group a new
        // empty list, which leaves every count label blank, and passes that list to the adapter so
        // its checked marks match.
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowTime) {
                    start_time.setText("");
                    end_time.setText("");
                    startTime = "";
                    endTime = "";
                }
                // The field now points to a new empty list; later clicks and the picker button
                // work on this new list.
                cityChoosedList = new ArrayList<>();
                if (cityChoosedList == null || cityChoosedList.size() == 0) {
                    tv_city_choose.setText("");
                } else {
                    tv_city_choose.setText("已选" + cityChoosedList.size() + "个");
                }
                cityAdapter.updateSelectBeans(cityChoosedList);

                companyChoosedList = new ArrayList<>();
                if (companyChoosedList == null || companyChoosedList.size() == 0) {
                    tv_company_choose.setText("");
                } else {
                    tv_company_choose.setText("已选" + companyChoosedList.size() + "个");
                }
                companyAdapter.updateSelectBeans(companyChoosedList);

                fromChoosedList = new ArrayList<>();
                if (fromChoosedList == null || fromChoosedList.size() == 0) {
                    tv_from_choose.setText("");
                } else {
                    tv_from_choose.setText("已选" + fromChoosedList.size() + "个");
                }
                fromAdapter.updateSelectBeans(fromChoosedList);

                cognateChoosedList = new ArrayList<>();
                if (cognateChoosedList == null || cognateChoosedList.size() == 0) {
                    tv_cognate_choose.setText("");
                } else {
                    tv_cognate_choose.setText("已选" + cognateChoosedList.size() + "个");
                }
                cognateAdapter.updateSelectBeans(cognateChoosedList);
            }
        });

        // Validation runs in this order: a start without an end, then an end without a start, then
        // an end before the start as judged by DateUtils.isBeginTimeSmallEndTime. Any failure
        // shows a toast and keeps the screen open, while two empty dates pass, so a filter without
        // dates is accepted.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                    ToastUtils.showToast(activity, "结束时间不能为空");
                    return;
                }
                if (!TextUtils.isEmpty(endTime) && TextUtils.isEmpty(startTime)) {
                    ToastUtils.showToast(activity, "开始时间不能为空");
                    return;
                }
                if (!TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(startTime) && !DateUtils.isBeginTimeSmallEndTime(startTime, endTime)) {
                    ToastUtils.showToast(activity, "结束时间不能小于开始时间");
                    return;
                }

                // Each selection list is joined into one string by StringUtils. The results are
                // returned under the same extra keys onCreate reads, so the caller can pass them
                // back in on the next visit.
                cityId = StringUtils.StringArrayListToString(cityChoosedList);
                companyId = StringUtils.StringArrayListToString(companyChoosedList);
                customerId = StringUtils.StringArrayListToString(cognateChoosedList);
                supplierId = StringUtils.StringArrayListToString(fromChoosedList);

                Intent intent = new Intent();
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("cityId", cityId);
                intent.putExtra("companyId", companyId);
                intent.putExtra("customerId", customerId);
                intent.putExtra("supplierId", supplierId);
                // The filters are returned with RESULT_OK, and the screen closes.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * For an OK result from one of the four pickers, a returned "flag" equal to "common" reloads
     * that group's list from the server. Any other result replaces the selection with the returned
     * "choosed" list and refreshes the label and adapter. A result that is not OK changes nothing.
     * An OK result must carry an intent, because data is read directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CITY_REQUEST && resultCode == RESULT_OK) {
            if (TextUtils.equals(data.getStringExtra("flag"), "common")) {
                getCommonCity();
            } else {
                // The returned list is null if the picker left out "choosed"; the check below then
                // blanks the label.
                cityChoosedList = data.getStringArrayListExtra("choosed");
                if (cityChoosedList == null || cityChoosedList.size() == 0) {
                    tv_city_choose.setText("");
                } else {
                    tv_city_choose.setText("已选" + cityChoosedList.size() + "个");
                }
                cityAdapter.updateSelectBeans(cityChoosedList);
            }
        } else if (requestCode == COMPANY_REQUEST && resultCode == RESULT_OK) {
            if (TextUtils.equals(data.getStringExtra("flag"), "common")) {
                getCommonCompany();
            } else {
                companyChoosedList = data.getStringArrayListExtra("choosed");
                if (companyChoosedList == null || companyChoosedList.size() == 0) {
                    tv_company_choose.setText("");
                } else {
                    tv_company_choose.setText("已选" + companyChoosedList.size() + "个");
                }
                companyAdapter.updateSelectBeans(companyChoosedList);
            }
        } else if (requestCode == FROM_REQUEST && resultCode == RESULT_OK) {
            if (TextUtils.equals(data.getStringExtra("flag"), "common")) {
                getCommonFrom();
            } else {
                fromChoosedList = data.getStringArrayListExtra("choosed");
                if (fromChoosedList == null || fromChoosedList.size() == 0) {
                    tv_from_choose.setText("");
                } else {
                    tv_from_choose.setText("已选" + fromChoosedList.size() + "个");
                }
                fromAdapter.updateSelectBeans(fromChoosedList);
            }
        } else if (requestCode == COGNATE_REQUEST && resultCode == RESULT_OK) {
            if (TextUtils.equals(data.getStringExtra("flag"), "common")) {
                getCommonCognate();
            } else {
                cognateChoosedList = data.getStringArrayListExtra("choosed");
                if (cognateChoosedList == null || cognateChoosedList.size() == 0) {
                    tv_cognate_choose.setText("");
                } else {
                    tv_cognate_choose.setText("已选" + cognateChoosedList.size() + "个");
                }
                cognateAdapter.updateSelectBeans(cognateChoosedList);
            }
        }
    }

    /**
     * Returns false for every URL; BaseActivity decides what that value means.
     */
    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D t) {
        return false;
    }

    /**
     * Routes each reply by its exact URL, which must stay identical to the string passed in the
     * matching getCommon method. Each branch replaces the stored data list and gives the adapter
     * both the new items and the current selection, so ids chosen before the reply arrived still
     * show as checked.
     */
    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D t) {
        if (url.equals("api/admin/userCity/getUserCityList")) {
            cityList = t.getData();
            cityAdapter.addItemsAndChoosed(cityList, cityChoosedList);
        } else if (url.equals("api/admin/commonCompany/getCompanyList")) {
            companyList = t.getData();
            companyAdapter.addItemsAndChoosed(companyList, companyChoosedList);
        } else if (url.equals("api/admin/commonSupplier/getSupplierList")) {
            fromList = t.getData();
            fromAdapter.addItemsAndChoosed(fromList, fromChoosedList);
        } else if (url.equals("api/admin/commonCustomer/getCustomerList")) {
            cognateList = t.getData();
            cognateAdapter.addItemsAndChoosed(cognateList, cognateChoosedList);
        }
    }

    /**
     * The four cache pairs save and load a selection list through DataCacheUtils under a per-group
     * key. A getter returns only what its matching setter stored under the same key, for example
     * "cityIds" for cities.
     */
    public void setChooseCityCache(ArrayList<String> selectData) {
        DataCacheUtils.saveListCache(activity, selectData, "cityIds");
    }

    public ArrayList<String> getChooseCityCache() {
        return DataCacheUtils.loadListCache(activity, "cityIds");
    }

    public void setChooseCompanyCache(ArrayList<String> selectData) {
        DataCacheUtils.saveListCache(activity, selectData, "companyIds");
    }

    public ArrayList<String> getChooseCompanyCache() {
        return DataCacheUtils.loadListCache(activity, "companyIds");
    }

    public void setChooseFromCache(ArrayList<String> selectData) {
        DataCacheUtils.saveListCache(activity, selectData, "fromIds");
    }

    public ArrayList<String> getChooseFromCache() {
        return DataCacheUtils.loadListCache(activity, "fromIds");
    }

    public void setChooseCognateCache(ArrayList<String> selectData) {
        DataCacheUtils.saveListCache(activity, selectData, "cognateIds");
    }

    public ArrayList<String> getChooseCognateCache() {
        return DataCacheUtils.loadListCache(activity, "cognateIds");
    }

    /**
     * Each getCommon method sends a request with no parameters to one endpoint and names the
     * entity class used to parse the reply; the three boolean options are interpreted by
     * BaseActivity. The reply arrives in doAfterBusinessSuccessIml. Calling again, as a "common"
     * picker result does, hands the adapter a fresh list together with the current selection.
     */
    public void getCommonCity() {
        executeRequest(inStanceGsonRequest("api/admin/userCity/getUserCityList", CommonCityEntity.class, null, true, true, true));
    }

    public void getCommonCompany() {
        executeRequest(inStanceGsonRequest("api/admin/commonCompany/getCompanyList", CommonCompanyEntity.class, null, true, true, true));
    }

    public void getCommonFrom() {
        executeRequest(inStanceGsonRequest("api/admin/commonSupplier/getSupplierList", CommonFromEntity.class, null, true, true, true));
    }

    public void getCommonCognate() {
        executeRequest(inStanceGsonRequest("api/admin/commonCustomer/getCustomerList", CommonCognateEntity.class, null, true, true, true));
    }
}
