/*
 * Presents a filter panel where the user picks a start and end date, a city and one or more
 * companies in that city, then hands the choice back to the caller. The city is chosen by drilling
 * from a province list into a city list, or it comes from a location fix. Three views share the
 * screen: the company body, the province list and the city list. Click handlers swap their
 * visibility, and chooseFlag records which list is active so that a reply from the shared
 * province/city endpoint reaches the right adapter. Lists are fetched by request and cached
 * through DataCacheUtils, while dates, ids and the city name are persisted through spUtil for
 * initCache to restore on the next launch.
 */
package com.daldevex.rmmv.ui.customview.chooseac;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.DataCacheUtils;
import com.daldevex.rmmv.common.DateUtils;
import com.daldevex.rmmv.entity.CompanyListEntity;
import com.daldevex.rmmv.entity.bean.CompanyBean;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;
import com.daldevex.rmmv.ui.home.adapter.ChooseStringTickAdapter;
import com.daldevex.rmmv.ui.home.adapter.CompanyGridSelectMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAddActivity extends BaseLocationActivity {

    LinearLayout ll_bg;
    LinearLayout ll_title;
    TextView tv_before;

    RecyclerView rv_province;
    RecyclerView rv_city;

    LinearLayout ll_body_company;
    TextView start_time;
    TextView end_time;
    LinearLayout ll_gps;
    TextView tv_city_txt;
    RecyclerView rv_company;
    LinearLayout ll_click;
    TextView tv_reset;
    TextView tv_save;
    LinearLayout ll_choose_time;
    View line_choose_time;

    /**
     * Also decides, in doAfterBusinessSuccessIml, whether a reply from the shared province/city
     * endpoint fills the province adapter (1) or the city adapter (any other value).
     */
    int chooseFlag = 0;//0 company; 1 province; 2 city;

    /**
     * Dates are zero-padded year-month-day strings built by the picker callbacks; an empty string
     * means no bound was chosen.
     */
    String startTime = "";
    String endTime = "";
    String provinceId = "";
    String cityId = "";
    String cityName = "";
    /**
     * Last city name reported by the location callback; persisted so initCache can fall back to it
     * when no city was picked by hand.
     */
    String gpsCityName = "";
    /**
     * Comma-joined ids of the selected companies, built when the user saves.
     */
    String companyId = "";
    /**
     * Mirrors the persisted selection loaded after each company reply; cleared whenever the city
     * changes or the filter is reset.
     */
    ArrayList<String> companyIds = new ArrayList<>();

    CompanyGridSelectMoreAdapter companyGridSelectMoreAdapter;
    ChooseStringTickAdapter provinceStringTickAdapter;
    ChooseStringTickAdapter cityStringTickAdapter;
    /**
     * Read from the launching intent; when true the date row and its divider are hidden.
     */
    boolean isChooseTime = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_add);
        setNoActionbar();
        isChooseTime = getIntent().getBooleanExtra("isChooseTime", false);
        // Views are bound first, then adapters are created, then listeners are attached. initCache
        // runs last because it writes into the adapters and labels and may start a company request
        // whose reply needs companyGridSelectMoreAdapter to exist.
        initView();
        initCompanyView();
        initProvinceView();
        initCityView();
        initChooseTime();
        initData();
        initCompanyData();
        initProvinceData();
        initCityData();
        initCache();
    }

    /**
     * Restores the previous filter from spUtil, and a hand-picked city id wins over the located
     * city. With a cityId, companies are requested by id and the saved name is shown. With only a
     * located name, companies are requested by that name. With neither, the city label stays
     * blank, which later lets the location callback fill it.
     */
    private void initCache() {
        startTime = spUtil.getStringValue("chooseStartTime");
        start_time.setText(startTime);
        endTime = spUtil.getStringValue("chooseEndTime");
        end_time.setText(endTime);
        provinceId = spUtil.getStringValue("provinceId");
        if (provinceStringTickAdapter != null) {
            provinceStringTickAdapter.id = provinceId;
        }
        cityId = spUtil.getStringValue("cityId");
        if (cityStringTickAdapter != null) {
            cityStringTickAdapter.id = cityId;
        }
        cityName = spUtil.getStringValue("cityName");
        companyId =
            spUtil.getStringValue("companyId");

        gpsCityName = spUtil.getStringValue("gpsCityName");
        if (TextUtils.isEmpty(gpsCityName)) {
            if (!TextUtils.isEmpty(cityId)) {
                showCompany(cityId);
                tv_city_txt.setText(cityName);
            } else {
                tv_city_txt.setText("");
            }
        } else {
            if (!TextUtils.isEmpty(cityId)) {
                showCompany(cityId);
                tv_city_txt.setText(cityName);
            } else {
                showNameCompany(gpsCityName);
                tv_city_txt.setText(gpsCityName);
            }
        }
        ppp();
    }

    @Override public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D d) {
        return false;
    }

    private void initChooseTime() {
        if (isChooseTime) {
            ll_choose_time.setVisibility(View.GONE);
            line_choose_time.setVisibility(View.GONE);
        }
    }

    private void initView() {
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        tv_before = (TextView) findViewById(R.id.tv_before);
    }

    private void initCompanyView() {
        ll_body_company = (LinearLayout) findViewById(R.id.ll_body_company);

        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        ll_gps = (LinearLayout) findViewById(R.id.ll_gps);
        tv_city_txt = (TextView) findViewById(R.id.tv_city_txt);
        // Location callback from the base activity; empty results are ignored. A non-empty name is
        // always stored, but it only replaces the city label and triggers a lookup when the label
        // is still blank, so a city the user picked or restored is not overridden.
        cityListener = new CityListener() {
            @Override public void city(String city) {
                if (!TextUtils.isEmpty(city)) {
                    gpsCityName = city;
                    spUtil.setValue("gpsCityName", gpsCityName);
                    if (TextUtils.isEmpty(tv_city_txt.getText().toString())) {
                        tv_city_txt.setText(gpsCityName);

                        //自动定位
                        showNameCompany(gpsCityName);
                    }
                }
            }
        };

        rv_company = (RecyclerView) findViewById(R.id.rv_company);
        ll_click = (LinearLayout) findViewById(R.id.ll_click);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_save = (TextView) findViewById(R.id.tv_save);

        ll_choose_time = (LinearLayout) findViewById(R.id.ll_choose_time);
        line_choose_time = findViewById(R.id.line_choose_time);
    }

    private void initProvinceView() {
        rv_province = (RecyclerView) findViewById(R.id.rv_province);
        LinearLayoutManager linerlayoutmanager = new LinearLayoutManager(activity);
        rv_province.setLayoutManager(linerlayoutmanager);
        rv_province.addItemDecoration(new RecyclerViewDivider(
            activity, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(
            activity,
            R.color.color_dcdcdc)));
        provinceStringTickAdapter = new ChooseStringTickAdapter(activity);
        rv_province.setAdapter(provinceStringTickAdapter);
    }

    private void initCityView() {
        rv_city = (RecyclerView) findViewById(R.id.rv_city);
        LinearLayoutManager linerlayoutmanager = new LinearLayoutManager(activity);
        rv_city.setLayoutManager(linerlayoutmanager);
        rv_city.addItemDecoration(new RecyclerViewDivider(
            activity, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(
            activity,
            R.color.color_dcdcdc)));
        cityStringTickAdapter = new ChooseStringTickAdapter(activity);
        rv_city.setAdapter(cityStringTickAdapter);
    }

    private void initData() {
        // Starting at 0 means replies that arrive before any list is opened are treated as company
        // or city results.
        chooseFlag = 0;
        // Tapping the background outside the panel closes it without setting a result.
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        // Toggles between the company body and the province list. From the province list (flag 1)
        // it returns to the body without resetting the flag. From the body or the city list it
        // opens the province list and sets flag 1, so a later province reply lands in the right
        // adapter.
        ll_title.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (chooseFlag == 1) {
                    tv_before.setVisibility(View.GONE);
                    ll_body_company.setVisibility(View.VISIBLE);
                    ll_click.setVisibility(View.VISIBLE);
                    rv_province.setVisibility(View.GONE);
                    rv_city.setVisibility(View.GONE);
                } else {
                    chooseFlag = 1;
                    tv_before.setVisibility(View.VISIBLE);
                    ll_body_company.setVisibility(View.GONE);
                    ll_click.setVisibility(View.GONE);
                    rv_province.setVisibility(View.VISIBLE);
                    rv_city.setVisibility(View.GONE);
                }
            }
        });
        // Stays disabled until a province list has been shown, either from cache in showProvince
        // or from a reply in doAfterBusinessSuccessIml.
        ll_title.setClickable(false);
    }

    public void ppp() {

    }

    private void initCompanyData() {
        ll_body_company.setVisibility(View.VISIBLE);
        ll_click.setVisibility(View.VISIBLE);
        // Opens the province list and requests it with "1" as the parent id.
        ll_gps.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //选择地址
                tv_before.setVisibility(View.VISIBLE);
                ll_body_company.setVisibility(View.GONE);
                ll_click.setVisibility(View.GONE);
                rv_province.setVisibility(View.VISIBLE);
                rv_city.setVisibility(View.GONE);

                //获取省份列表
                showProvince("1");
            }
        });

        start_time.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                DateUtils.showDatePickDialog(
                    activity, new DatePickerDialog.OnDateSetListener() {
                        @Override public void onDateSet(
                            DatePicker view, int year, int month, int dayOfMonth) {
                            // DatePicker months are zero-based, so month 0 with day 5 becomes "01"
                            // and "05"; the padding keeps every part at a fixed width.
                            String m = String.format("%02d", month + 1);
                            String d = String.format("%02d", dayOfMonth);
                            startTime = year + "-" + m + "-" + d;
                            start_time.setText(startTime);
                        }
                    }, "选择起始时间");
            }
        });

        end_time.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                DateUtils.showDatePickDialog(
                    activity, new DatePickerDialog.OnDateSetListener() {
                        @Override public void onDateSet(
                            DatePicker view, int year, int month, int dayOfMonth) {
                            // Same formatting as the start date.
                            String m = String.format("%02d", month + 1);
                            String d = String.format("%02d", dayOfMonth);
                            endTime = year + "-" + m + "-" + d;
                            end_time.setText(endTime);
                        }
                    }, "选择结束时间");
            }
        });

        // Without a located city, reset clears the dates and the company choice but writes the
        // current province, city and city name back unchanged, so the city stays selected. With a
        // located city, it reloads companies for that name and clears province, city and company
        // state, so the located city becomes the filter again.
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (TextUtils.isEmpty(gpsCityName)) {
                    startTime = "";
                    start_time.setText(startTime);
                    endTime = "";
                    end_time.setText(endTime);
                    companyIds.clear();
                    companyId = "";
                    companyGridSelectMoreAdapter.addSelectBean(null);
                    companyGridSelectMoreAdapter.notifyDataSetChanged();
                    spUtil.setValue("chooseStartTime", startTime);
                    spUtil.setValue("chooseEndTime", endTime);
                    spUtil.setValue("provinceId", provinceId);
                    spUtil.setValue("cityId", cityId);
                    spUtil.setValue("cityName", cityName);
                    spUtil.setValue("companyId", companyId);
                    // Stores the adapter's selected ids under the companyIds key, which
                    // doAfterBusinessSuccessIml reads back after each company reply.
                    setCompanyChooseCache(companyGridSelectMoreAdapter.getSelectIds());
                } else {
                    //自动定位
                    showNameCompany(gpsCityName);
                    tv_city_txt.setText(gpsCityName);

                    //清空
                    startTime = "";
                    start_time.setText(startTime);
                    endTime = "";
                    end_time.setText(endTime);

                    // Province and city lists are emptied too, so reopening the picker shows an
                    // empty province list until showProvince refills it from cache or by request.
                    provinceId = "";
                    provinceStringTickAdapter.id = provinceId;
                    provinceStringTickAdapter.getItems().clear();
                    provinceStringTickAdapter.notifyDataSetChanged();

                    cityId = "";
                    cityStringTickAdapter.id = cityId;
                    cityStringTickAdapter.getItems().clear();
                    cityStringTickAdapter.notifyDataSetChanged();
                    cityName = "";

                    companyIds.clear();
                    companyId = "";
                    companyGridSelectMoreAdapter.addItems(null);
                    companyGridSelectMoreAdapter.addSelectBean(null);
                    companyGridSelectMoreAdapter.notifyDataSetChanged();
                    spUtil.setValue("chooseStartTime", startTime);
                    spUtil.setValue("chooseEndTime", endTime);
                    spUtil.setValue("provinceId", provinceId);
                    spUtil.setValue("cityId", cityId);
                    spUtil.setValue("cityName", cityName);
                    spUtil.setValue("companyId", companyId);
                    setCompanyChooseCache(companyGridSelectMoreAdapter.getSelectIds());
                }
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Saving needs a loaded company list; otherwise a toast asks for another city and
                // the panel stays open.
                if (companyGridSelectMoreAdapter.getAllList() != null
                    && companyGridSelectMoreAdapter.getAllList().size() > 0) {
                    List<String> ids = companyGridSelectMoreAdapter.getSelectId();
                    String idss = "";
                    // Ids are joined with a leading comma that substring(1) strips: ["a","b"]
                    // gives ",a,b" and then "a,b". No selection leaves an empty string.
                    for (String id : ids) {
                        idss = idss + "," + id;
                    }
                    if (!TextUtils.isEmpty(idss)) {
                        companyId = idss.substring(1);
                    } else {
                        companyId = "";
                    }

                    //sp
                    spUtil.setValue("chooseStartTime", startTime);
                    spUtil.setValue("chooseEndTime", endTime);
                    spUtil.setValue("provinceId", provinceId);
                    spUtil.setValue("cityId", cityId);
                    spUtil.setValue("cityName", cityName);
                    spUtil.setValue("companyId", companyId);
                    setCompanyChooseCache(companyGridSelectMoreAdapter.getSelectIds());

                   // The caller receives the dates, the comma-joined company ids and the city id;
                   // the province id and city name are only persisted.
                   Intent intent=new Intent();
                    intent.putExtra("startTime",startTime);
                    intent.putExtra("endTime",endTime);
                    intent.putExtra("companyId",companyId);
                    intent.putExtra("cityId",cityId);
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    ToastUtils.showToast(activity, "该城市暂无数据，请重新选择");
                }
            }
        });

        // Companies are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        rv_company.setLayoutManager(gridLayoutManager);
        companyGridSelectMoreAdapter = new CompanyGridSelectMoreAdapter(activity);
        rv_company.setAdapter(companyGridSelectMoreAdapter);
    }

    private void initProvinceData() {
        provinceStringTickAdapter.setOnItemClickListener(
            new ChooseStringTickAdapter.OnItemClickListener() {
                // Records the tapped province, requests its cities and swaps to the city list;
                // showCity sets the flag to 2 before any reply arrives.
                @Override public void onClick(int position) {
                    String id =
                        provinceStringTickAdapter.getItems().get(position).getId();
                    provinceId = id;
                    //获取城市
                    showCity(id);
                    tv_before.setVisibility(View.VISIBLE);
                    ll_body_company.setVisibility(View.GONE);
                    ll_click.setVisibility(View.GONE);
                    rv_province.setVisibility(View.GONE);
                    rv_city.setVisibility(View.VISIBLE);
                }
            });
    }

    private void initCityData() {
        cityStringTickAdapter.setOnItemClickListener(
            new ChooseStringTickAdapter.OnItemClickListener() {
                @Override public void onClick(int position) {
                    // Picking a city returns to the company body, clears the previous company
                    // selection in memory and in storage, then requests that city's companies by
                    // id.
                    CompanyBean companyBean = cityStringTickAdapter.getItems().get(position);
                    String id = companyBean.getId();
                    cityId = id;
                    cityName = companyBean.getName();
                    tv_city_txt.setText(cityName);
                    tv_before.setVisibility(View.GONE);
                    ll_body_company.setVisibility(View.VISIBLE);
                    ll_click.setVisibility(View.VISIBLE);
                    rv_province.setVisibility(View.GONE);
                    rv_city.setVisibility(View.GONE);

                    //清空
                    companyIds.clear();
                    companyId = "";
                    companyGridSelectMoreAdapter.addSelectBean(null);
                    spUtil.setValue("companyId", companyId);
                    // The cleared selection is stored before showCompany, so the reply does not
                    // re-apply companies chosen in the old city.
                    setCompanyChooseCache(companyGridSelectMoreAdapter.getSelectIds());
                    showCompany(id);
                }
            });
    }

    /**
     * 获取省份
     *
     * @param pid:上级区域id
     */
    public void showProvince(String pid) {
        // Set first so the reply from the shared endpoint is routed into the province adapter. A
        // cached list is shown without a request and enables the title toggle at once.
        chooseFlag = 1;
        ArrayList<CompanyBean> cache = getProvinceCache();
        if (cache != null && cache.size() > 0) {
            provinceStringTickAdapter.addItems(cache);
            ll_title.setClickable(true);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("pId", pid);
            executeRequest(
                inStanceGsonRequest(
                    "api/admin/baseData/getProvinceOrCityByPid", CompanyListEntity.class, map, true,
                    true, true));
        }
    }

    /**
     * 获取城市
     *
     * @param provinceId:省id
     */
    public void showCity(String provinceId) {
        // Set even when the id is empty, so any later reply from the shared endpoint still goes to
        // the city adapter.
        chooseFlag = 2;
        if (TextUtils.isEmpty(provinceId)) {
            return;
        } else {
            // City lists are cached per province id, and only a cache miss causes a request.
            ArrayList<CompanyBean> cache = getCityCache(provinceId);
            if (cache != null && cache.size() > 0) {
                cityStringTickAdapter.addItems(cache);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("pId", provinceId);
                executeRequest(
                    inStanceGsonRequest(
                        "api/admin/baseData/getProvinceOrCityByPid", CompanyListEntity.class, map, true,
                        true, true));
            }
        }
    }

    /**
     * 获取公司
     *
     * @param cityId:城市id
     */
    public void showCompany(String cityId) {
        // Company lists are requested each time rather than read from cache; the flag is reset
        // even when the id is empty.
        chooseFlag = 0;
        if (TextUtils.isEmpty(cityId)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("cityId", cityId);
        executeRequest(
            inStanceGsonRequest(
                "api/admin/bCompany/getCompanyByCityId", CompanyListEntity.class, map, true, true,
                true));
    }

    /**
     * 获取公司
     *
     * @param cityName:城市name
     */
    public void showNameCompany(String cityName) {
        // Only resets the flag while the company body is showing, so a location fix that arrives
        // while the province or city list is open does not misroute that list's pending reply.
        if (ll_body_company.getVisibility() == View.VISIBLE) {
            chooseFlag = 0;
        }
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Same endpoint as showCompany but keyed by city name; the reply supplies the city id.
        map.put("cityName", cityName);
        executeRequest(
            inStanceGsonRequest(
                "api/admin/bCompany/getCompanyByCityId", CompanyListEntity.class, map, true, true,
                true));
    }

    /**
     * Dispatches on url. The province/city endpoint fills the province adapter when chooseFlag is
     * 1 and the city adapter otherwise, then caches that list. The company endpoint is handled
     * whatever the flag is.
     */
    @Override public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D bean) {
        if (chooseFlag == 1) {
            //省份
            if (TextUtils.equals(url, "api/admin/baseData/getProvinceOrCityByPid")) {
                ll_title.setClickable(true);
                CompanyListEntity pojo = (CompanyListEntity) bean;
                List<CompanyBean> companyBeans = pojo.getData();
                if (companyBeans != null && provinceStringTickAdapter != null) {
                    provinceStringTickAdapter.addItems(companyBeans);
                    // Caches the adapter's items so showProvince can skip the request next time.
                    setProvinceCache((ArrayList<CompanyBean>) provinceStringTickAdapter.getItems());
                }
            }
        } else {
            if (TextUtils.equals(url, "api/admin/baseData/getProvinceOrCityByPid")) {
                CompanyListEntity pojo = (CompanyListEntity) bean;
                List<CompanyBean> companyBeans = pojo.getData();
                if (companyBeans != null && cityStringTickAdapter != null) {
                    cityStringTickAdapter.addItems(companyBeans);
                    // Keyed by the provinceId field, which the province click set before
                    // requesting.
                    setCityCache((ArrayList<CompanyBean>) cityStringTickAdapter.getItems(),
                        provinceId);
                }
            }
        }
        if (TextUtils.equals(url, "api/admin/bCompany/getCompanyByCityId")) {
            CompanyListEntity pojo = (CompanyListEntity) bean;
            List<CompanyBean> companyBeans = pojo.getData();
            if (companyBeans != null && companyBeans.size() > 0) {
                companyGridSelectMoreAdapter.addItems(companyBeans);
                // Reapplies the persisted company choice to the new list and copies it into
                // companyIds.
                ArrayList<String> companyChooseCache = getCompanyChooseCache();
                companyGridSelectMoreAdapter.addSelectBeans(companyChooseCache);
                companyIds.clear();
                companyIds.addAll(companyChooseCache);

                ArrayList<CompanyBean> companyBeansCache = (ArrayList<CompanyBean>) companyBeans;
                if (companyBeansCache != null && companyBeansCache.size() > 0) {
                    // The city id comes from the first company. This is how a lookup by name, from
                    // location or reset, obtains a cityId for later saving; cityName falls back to
                    // the label text in the same case.
                    cityId = companyBeansCache.get(0).getCityid();
                    if (TextUtils.isEmpty(cityName)) {
                        cityName = tv_city_txt.getText().toString();
                    }
                    setCompanyCache(companyBeansCache, cityId);
                }
            } else {
                // An empty or missing list clears the grid, which also makes save refuse with a
                // toast.
                companyGridSelectMoreAdapter.addItems(null);
                ToastUtils.showToast(activity, "当前城市暂无工厂，请重新选择");
            }
        }
    }

    /**
     * Province lists share one fixed key. City and company lists are keyed by their parent id, and
     * the selected company ids by "companyIds".
     */
    public void setProvinceCache(ArrayList<CompanyBean> dataBeans) {
        DataCacheUtils.saveListCache(
            activity, dataBeans, "getProvinceOrCityByPid".toLowerCase());
    }

    public ArrayList<CompanyBean> getProvinceCache() {
        return DataCacheUtils.loadListCache(
            activity, "getProvinceOrCityByPid".toLowerCase());
    }

    public void setCityCache(ArrayList<CompanyBean> dataBeans, String pid) {
        DataCacheUtils.saveListCache(activity, dataBeans, pid.trim().trim());
    }

    public ArrayList<CompanyBean> getCityCache(String pid) {
        return DataCacheUtils.loadListCache(activity, pid.trim().trim());
    }

    public void setCompanyCache(ArrayList<CompanyBean> dataBeans, String cityId) {
        DataCacheUtils.saveListCache(activity, dataBeans, cityId.trim().trim());
    }

    public ArrayList<CompanyBean> getCompanyCache(String cityId) {
        return DataCacheUtils.loadListCache(activity, cityId.trim().trim());
    }

    public void setCompanyChooseCache(ArrayList<String> companyIds) {
        DataCacheUtils.saveListCache(activity, companyIds, "companyIds");
    }

    public ArrayList<String> getCompanyChooseCache() {
        return DataCacheUtils.loadListCache(activity, "companyIds");
    }

}
