/*
 * Shows a paged list of interview candidates grouped by company, with filters for date range,
 * status, search text and a set of chosen companies, and lets the user mark candidates as passed
 * in one batch. Every filter change resets peoplePageIndex to 1 and calls getPeople, which sends
 * the current filter fields to the server. Replies come back through doAfterBusinessSuccessIml,
 * which tells the three requests apart by URL. The company filter is a two-step request: the
 * company tree is fetched first, and only its success opens the side dialog. allPeopleBeanList
 * mirrors the adapter's items so that the select-all bar can count and toggle them.
 */
package com.daldevex.rmmv.ui.interview.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.base.BaseFragment;
import com.daldevex.rmmv.common.InputMethodManagerUtil;
import com.daldevex.rmmv.common.SpUtil;
import com.daldevex.rmmv.entity.InterviewEntity;
import com.daldevex.rmmv.entity.SelectEntity;
import com.daldevex.rmmv.entity.bean.AreaBean;
import com.daldevex.rmmv.entity.bean.CompanyBeanDeprecated;
import com.daldevex.rmmv.entity.bean.PeopleBean;
import com.daldevex.rmmv.ui.customview.ClearEditText;
import com.daldevex.rmmv.ui.customview.CustomDialog;
import com.daldevex.rmmv.ui.customview.CustomPopWindow;
import com.daldevex.rmmv.ui.customview.MyGrideView;
import com.daldevex.rmmv.ui.interview.activity.InterviewDetailActivity;
import com.daldevex.rmmv.ui.interview.adapter.Base.DecoratorLoadRefreshAdapter;
import com.daldevex.rmmv.ui.interview.adapter.Base.ProduceAdapter;
import com.daldevex.rmmv.ui.interview.adapter.Base.StringListAdapter;
import com.daldevex.rmmv.ui.interview.adapter.GridAdapter;
import com.daldevex.rmmv.ui.interview.adapter.GrideViewCountCityDialogAdapter;
import com.daldevex.rmmv.ui.interview.adapter.GrideViewCountCompanyDialogAdapter;
import com.daldevex.rmmv.ui.interview.adapter.InterviewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Lifecycle order matters: onViewCreated binds the views, then onActivityCreated wires the
 * listeners and loads page 1, so every view field is set before any handler or reply can touch it.
 */
public class InterviewFragment extends BaseFragment {

    SwipeRefreshLayout srl;
    RecyclerView recyclerView;
    ClearEditText et_search;
    TextView txt_search;
    View line_container;
    RelativeLayout rl_date;
    TextView tv_date;
    RelativeLayout rl_status;
    TextView tv_status;
    RelativeLayout rl_filter;
    LinearLayout ll_select_all;
    ImageView iv_select;
    TextView tv_select;
    TextView tv_pass;
    LinearLayout ll_nodata;
    RelativeLayout rl_select_submit;

    List<AreaBean> areaBeanList = new ArrayList<>();
    List<CompanyBeanDeprecated> companyList = new ArrayList<>();
    InterviewAdapter interviewAdapter;
    /**
     * Next page number to request: reset to 1 by every filter or refresh, and advanced from the
     * server's pageNo after each list reply.
     */
    int peoplePageIndex = 1;
    /**
     * Sent as pageSize. With 1, each request asks for a single row, and each row is a company
     * whose recruit list is flattened into candidates.
     */
    int peopleBeanLines = 1;
    int peoplePageCount = 0;
    /**
     * Flattened candidates currently held by the adapter, rebuilt after each list reply. The
     * select-all and count handlers read and mutate this list.
     */
    private List<PeopleBean> allPeopleBeanList = new ArrayList<>();
    /**
     * Candidates whose child flag is set. getPush sends their ids, and the pass button label shows
     * their count.
     */
    private ArrayList<PeopleBean> selectPeopleBeanList = new ArrayList<>();
    /**
     * The default "3" sits at index 2 of arrayDateId, matching the default dateName at the same
     * index of arrayDateName.
     */
    String dateId = "3";
    String dateName = "今天";
    /**
     * Each id matches arrayDateName by index.
     */
    String[] arrayDateId = {"1", "2", "3", "4"};
    String[] arrayDateName = {"三天内", "五天内", "今天", "七天内"};
    /**
     * Sent verbatim as statusJson, so each id entry is already a JSON array text. The last entry
     * lists the four single ids together, and the default equals entry 0.
     */
    String statusId = "[\"2\"]";
    String statusName = "等待面试";
    String[] arrayStatusId = {"[\"2\"]", "[\"3\"]", "[\"4\"]", "[\"6\"]", "[\"2\",\"3\",\"4\",\"6\"]"};
    String[] arrayStatusName = {"等待面试", "面试通过", "面试不通过", "面试放弃", "全部"};

    /**
     * State of the select-all toggle. The adapter's select callback can also overwrite it, so it
     * does not only flip on taps.
     */
    private boolean mSelect;
    private String selectId = "";

    public void setSelectId(String s) {
        selectId = s;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        srl = view.findViewById(R.id.srl);
        recyclerView = view.findViewById(R.id.recyclerview);
        et_search = view.findViewById(R.id.et_search);
        txt_search = view.findViewById(R.id.txt_search);
        line_container = view.findViewById(R.id.line_container);
        rl_date = view.findViewById(R.id.rl_date);
        tv_date = view.findViewById(R.id.tv_date);
        rl_status = view.findViewById(R.id.rl_status);
        tv_status = view.findViewById(R.id.tv_status);
        rl_filter = view.findViewById(R.id.rl_filter);
        ll_select_all = view.findViewById(R.id.ll_select_all);
        iv_select = view.findViewById(R.id.iv_select);
        tv_select = view.findViewById(R.id.tv_select);
        tv_pass = view.findViewById(R.id.tv_pass);
        ll_nodata = view.findViewById(R.id.ll_nodata);
        // Setting a listener makes the empty-state view clickable, so taps on it are consumed
        // instead of reaching the list behind it, even though the handler does nothing.
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        rl_select_submit = view.findViewById(R.id.rl_select_submit);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        peoplePageIndex = 1;
        getPeople(true);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        interviewAdapter = new InterviewAdapter(getActivity());
        interviewAdapter.setLineRefreshLoadAdapter(srl, recyclerView, interviewAdapter);
        // Runs when the adapter reports a selection change. It mirrors the reported state into the
        // select-all icon and rebuilds selectPeopleBeanList from scratch by scanning child flags.
        // For example, with 5 candidates of which 2 are ticked, the labels read a total of 5 and a
        // pass count of 2.
        interviewAdapter.setOnSelectListener(new InterviewAdapter.OnSelectListener() {
            @Override
            public void onSelect(boolean isSelect) {
                mSelect = isSelect;
                if (isSelect) {
                    iv_select.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.list_choose_on));
                } else {
                    iv_select.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.list_choose_off));
                }
                selectPeopleBeanList.clear();
                int similarityNumber = 0;
                for (int i = 0; i < allPeopleBeanList.size(); i++) {
                    if (allPeopleBeanList.get(i).getChildSelect()) {
                        similarityNumber++;
                        selectPeopleBeanList.add(allPeopleBeanList.get(i));
                    }
                }
                tv_select.setText("全选（" + allPeopleBeanList.size() + "）");
                tv_pass.setText("面试通过（" + similarityNumber + "）");
            }
        });
        interviewAdapter.setLoadListener(new InterviewAdapter.LoadListener() {
            @Override
            public void onLoad() {
                // Load-more keeps the current peoplePageIndex, which the last reply already
                // advanced, and shows no loading indicator.
                getPeople(false);
            }
        });
        interviewAdapter.setRefreshListener(new InterviewAdapter.RefreshListener() {
            @Override
            public void refresh() {
                // Pull-to-refresh restarts at page 1 with the same filters and no loading
                // indicator.
                peoplePageIndex = 1;
                getPeople(false);
            }
        });
        interviewAdapter.setOnItemClickListener(new InterviewAdapter.OnItemClickListener() {
            @Override
            public void click(View v, int position) {
                Intent intent = new Intent(activity, InterviewDetailActivity.class);
                // The position indexes the adapter's own items, not allPeopleBeanList, so it stays
                // valid however the adapter orders or pages them.
                intent.putExtra("id", interviewAdapter.getItems().get(position).getId());
                activity.startActivity(intent);
            }
        });
        // 时间筛选
        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup hands back the tapped label and the id at the same index. Both are
                // stored so the next getPeople sends the new dateType, and the list restarts at
                // page 1.
                initPopList(new SetNameId() {
                    @Override
                    public void NameId(String name, String id) {
                        dateName = name;
                        dateId = id;
                        tv_date.setText(dateName);
                        peoplePageIndex = 1;
                        getPeople(true);
                    }
                }, arrayDateName, arrayDateId);
            }
        });
        // 状态筛选
        rl_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPopList(new SetNameId() {
                    @Override
                    public void NameId(String name, String id) {
                        statusName = name;
                        statusId = id;
                        tv_status.setText(statusName);
                        peoplePageIndex = 1;
                        getPeople(true);
                    }
                }, arrayStatusName, arrayStatusId);
            }
        });

        // 两级筛选
        rl_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only starts the company list request. The filter dialog opens later, from
                // the success handler, once the data has arrived.
                getSelect();
            }
        });

        // 点击选择
        ll_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the toggle and forces every candidate's child and parent flags to match.
                // The selection list then holds either all candidates or none, and the adapter
                // redraws the ticks.
                mSelect = !mSelect;
                if (mSelect) {
                    iv_select.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.list_choose_on));
                    for (int i = 0; i < allPeopleBeanList.size(); i++) {
                        allPeopleBeanList.get(i).setChildSelect(true);
                        allPeopleBeanList.get(i).setParentSelect(true);
                    }
                } else {
                    iv_select.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.list_choose_off));
                    for (int i = 0; i < allPeopleBeanList.size(); i++) {
                        allPeopleBeanList.get(i).setChildSelect(false);
                        allPeopleBeanList.get(i).setParentSelect(false);
                    }
                }
                selectPeopleBeanList.clear();
                if (mSelect) {
                    selectPeopleBeanList.addAll(allPeopleBeanList);
                }
                tv_pass.setText("面试通过（" + selectPeopleBeanList.size() + "）");
                interviewAdapter.notifyDataSetChanged();
            }
        });

        // 点击按钮
        tv_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever is in selectPeopleBeanList. With nothing selected, the ids sent
                // are an empty JSON array.
                getPush();
            }
        });

        // 点击搜索
        txt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                peoplePageIndex = 1;
                getPeople(true);
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Only the keyboard's search action is handled. It hides the keyboard and
                    // reloads page 1 with the typed text. Other actions return false so the
                    // default handling still runs.
                    case EditorInfo.IME_ACTION_SEARCH:
                        InputMethodManagerUtil.kbHide(getActivity());
                        peoplePageIndex = 1;
                        getPeople(true);
                        return true;
                }
                return false;
            }
        });

    }

    /**
     * Builds a full-screen side dialog with an area list and a company list. Picking an area
     * refills the shared companyList in place with that area's companies and tells the company
     * list to redraw. The area adapter is set to single choice, and company taps do nothing here.
     */
    public void showDialog() {
        final View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_company_right, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity())
                .setFullScreen()
                .setContentView(inflate)
                .setRect()
                .setAnimation(R.style.RightDialog_Animation);
        builder.show();
        RecyclerView rv_area = inflate.findViewById(R.id.rv_area);
        rv_area.setLayoutManager(new LinearLayoutManager(getActivity()));
        GridAdapter areaAdapter = new GridAdapter(getActivity(), areaBeanList);
        areaAdapter.setCanChooseMore(false);
        rv_area.setAdapter(areaAdapter);
        areaAdapter.setOnSelectListener(new GridAdapter.OnSelectListener() {
            @Override
            public void onSelect(View v, int position) {
                companyList.clear();
                companyList.addAll(areaBeanList.get(position).getCompanyList());
                ((RecyclerView) inflate.findViewById(R.id.rv_company)).getAdapter().notifyDataSetChanged();
            }
        });

        RecyclerView rv_company = inflate.findViewById(R.id.rv_company);
        rv_company.setLayoutManager(new LinearLayoutManager(getActivity()));
        GridAdapter gridAdapter = new GridAdapter(getActivity(), companyList);
        rv_company.setAdapter(gridAdapter);
        gridAdapter.setOnSelectListener(new GridAdapter.OnSelectListener() {
            @Override
            public void onSelect(View v, int position) {
            }
        });

        areaAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
    }


    /**
     * Marks rows for grouped display. A row gets level 1 when it starts a new company and level 2
     * when it has the same company id as the row before it. For ids A, A, B, the levels come out
     * as 1, 2, 1. An empty list is left untouched. TextUtils.equals treats two null ids as equal,
     * so consecutive null ids give level 2.
     */
    public static void setListMultilevel(List<PeopleBean> list) {
        if (list.size() <= 0) {
            return;
        }
        list.get(0).setLevel(1);
        for (int i = 1; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getCompanyId(), list.get(i - 1).getCompanyId())) {
                list.get(i).setLevel(2);
            } else {
                list.get(i).setLevel(1);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 请求接口
     */
    public void getPeople(boolean isShowLoading) {
        // The user id is read from the "sp_work" preferences on every call, so a change there is
        // picked up by the next request.
        SpUtil spUtil = new SpUtil(activity, "sp_work");
        String uid = spUtil.getStringValue("uid");
        Map<String, String> map = new HashMap<>();
        map.put("userId", uid);
        map.put("dateType", dateId);
        map.put("statusJson", statusId);
        // The search text is read at request time. Paging and filter reloads therefore also use
        // whatever text is in the box, not only the search button.
        map.put("searchWord", et_search.getText().toString());
        // jsonArray starts empty and is sent as an empty array. It becomes null only after the
        // dialog's reset, and in that case the companyIdsJson key is left out entirely.
        if (jsonArray != null) {
            map.put("companyIdsJson", jsonArray.toString());
        }
        map.put("pageNo", String.valueOf(peoplePageIndex));
        map.put("pageSize", String.valueOf(peopleBeanLines));
        // The URL passed here is the key that doAfterBusinessSuccessIml matches on, so the two
        // strings must stay identical.
        executeRequest(inStanceGsonRequest("v1/api/recruit/findCompanyInterViewPage", InterviewEntity.class, map, isShowLoading, true, true));
    }

    public void getSelect() {
        SpUtil spUtil = new SpUtil(activity, "sp_work");
        String uid = spUtil.getStringValue("uid");
        Map<String, String> map = new HashMap<>();
        map.put("userId", uid);
        executeRequest(inStanceGsonRequest("v1/api/company/getCompanyList", SelectEntity.class, map, true, true, true));
    }

    /**
     * 面试通过
     */
    public void getPush() {
        // Collects the ids of the selected candidates into a JSON array. For two candidates with
        // ids 12 and 15, ids is sent as ["12","15"].
        List<String> strings = new ArrayList<>();
        for (PeopleBean selectPeopleBean : selectPeopleBeanList) {
            strings.add(selectPeopleBean.getId());
        }
        SpUtil spUtil = new SpUtil(activity, "sp_work");
        String uid = spUtil.getStringValue("uid");
        JSONArray jsonArray = new JSONArray(strings);
        Map<String, String> map1 = new HashMap<>();
        map1.put("userId", uid);
        map1.put("ids", jsonArray.toString());
        executeRequest(inStanceGsonRequest("v1/api/recruit/interviewPassBatch", BaseBean.class, map1, true, true, true));
    }

    /**
     * 筛选列表弹窗
     */
    public void initPopList(final SetNameId setNameId, final String[] arrayName, final String[] ids) {
        // The keyboard is hidden first, so the popup is not laid out under it.
        InputMethodManagerUtil.kbHide(getActivity());
        // 初始化contentView
        View popupWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_status_list, null);
        // The popup is anchored to line_container's on-screen position and shown one pixel below
        // its top, spanning the full width.
        int[] a = new int[2];
        line_container.getLocationOnScreen(a);
        final CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(popupWindowView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();
        mCustomPopWindow.showAtLocation(line_container, Gravity.TOP, a[0], a[1] + 1);
        RecyclerView recyclerView = popupWindowView.findViewById(R.id.recyclerview);
        SwipeRefreshLayout srl = popupWindowView.findViewById(R.id.srl);
        ProduceAdapter adapter = new ProduceAdapter.Builder()
                .context(getActivity())
                .recyclerView(recyclerView)
                .swipeRefreshLayout(srl)
                .createBindViewHolder(new StringListAdapter() {
                    @Override
                    public void onBind(RecyclerView.ViewHolder holder, final int position) {
                        super.onBind(holder, position);
                        // A tapped row closes the popup and hands its name and the id at the same
                        // index back.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCustomPopWindow.dissmiss();
                                setNameId.NameId(arrayName[position], ids[position]);
                            }
                        });
                    }
                })
                .build();
        // The names are wrapped in a load/refresh decorator and added as one batch of items to
        // fill the popup's list.
        DecoratorLoadRefreshAdapter<String> decoratorload =
                new DecoratorLoadRefreshAdapter<>(adapter);
        // The list shows the names; a row's id is read when it is tapped.
        List<String> strings = Arrays.asList(arrayName);
        decoratorload.addItems(strings, "1", "1", "6");
    }

    /**
     * Callback from initPopList that receives the chosen label and its id.
     */
    interface SetNameId {
        public void NameId(String name, String id);
    }



    /**
     * The city and company grid adapters are kept as fields so the dialog's reset and save
     * handlers can reach whichever adapter currently exists.
     */
    GrideViewCountCityDialogAdapter coverageAdapter;
    GrideViewCountCompanyDialogAdapter grideViewCountCompanyDialogAdapter;
    /**
     * dataGV1 and dataGv2 keep the last chosen city and companies across dialog openings, so
     * initGV and initGV2 can restore the previous selection.
     */
    private AreaBean dataGV1;
    List<CompanyBeanDeprecated> dataGv2;
    /**
     * Company ids sent as companyIdsJson. Save replaces it with the selected ids, and reset sets
     * it to null.
     */
    JSONArray jsonArray = new JSONArray();


    /**
     * Opens the company filter as a right-side dialog built from the fetched area list. Reset only
     * clears the stored choices and the grids' selections; it does not reload. Save turns the
     * company grid's selected ids into jsonArray and reloads page 1, but only if a company grid
     * has been created. In every case, save closes the dialog.
     */
    public void RightDialog(List<AreaBean> data) {
        final Dialog bottomDialog = new Dialog(activity, R.style.RightDialog);
        bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_right_normal, null);
        bottomDialog.setContentView(contentView);
        contentView.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataGV1 = null;
                dataGv2 = null;
                jsonArray = null;
                if (coverageAdapter != null) {
                    coverageAdapter.setSelectClear();
                }
                if (grideViewCountCompanyDialogAdapter != null) {
                    grideViewCountCompanyDialogAdapter.clear();
                    grideViewCountCompanyDialogAdapter.setSelectClear();
                }
            }
        });
        contentView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The company adapter exists only after a city was picked or restored through
                // initGV2. Without it, saving just closes the dialog and leaves the filter as it
                // was. After a reset, the adapter still exists, so a later save sends whatever ids
                // it now reports.
                if (grideViewCountCompanyDialogAdapter != null) {
                    dataGv2 = grideViewCountCompanyDialogAdapter.getSelectRangeList();
                    List<String> selectIdList = grideViewCountCompanyDialogAdapter.getSelectIdList();
                    jsonArray = new JSONArray(selectIdList);
                    peoplePageIndex = 1;
                    getPeople(true);
                }
                bottomDialog.dismiss();
            }
        });
        if (data != null) {
            initGV(contentView, data);
        }
        WindowManager.LayoutParams layoutParams = bottomDialog.getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 减去状态栏高度
        Rect outRect2 = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect2);
        int statusBarHeight2 = outRect2.top;
        // The height is the screen height minus the top of the visible frame. For a 1920 px screen
        // with the frame starting at 72, the dialog is 1848 px tall.
        layoutParams.height = metrics.heightPixels - statusBarHeight2;
        // Integer division runs before the multiply. For a 1080 px width, this gives 1080 / 6 =
        // 180, then 180 * 5 = 900 px. For 1081 px, the result is still 900.
        layoutParams.width = metrics.widthPixels / 6 * 5;
        layoutParams.gravity = Gravity.RIGHT;
        bottomDialog.getWindow().setAttributes(layoutParams);
        bottomDialog.getWindow().setWindowAnimations(R.style.RightDialog_Animation);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setCancelable(true);
        bottomDialog.show();
    }


    /**
     * Fills the city grid. Picking a city stores it and rebuilds the company grid from that city's
     * companies. If a city with companies was chosen before, it is marked again and its company
     * grid is rebuilt, so reopening the dialog restores the earlier state.
     */
    public void initGV(final View contentView, List<AreaBean> data) {
        MyGrideView coverage1 = (MyGrideView) contentView.findViewById(R.id.coverage_gv1);

        coverageAdapter = new GrideViewCountCityDialogAdapter(activity, new GrideViewCountCityDialogAdapter.OnSelectCity() {
            @Override
            public void selectCity(AreaBean bean) {
                dataGV1 = bean;
                initGV2(contentView, dataGV1.getCompanyList());
            }
        });
        coverage1.setAdapter(coverageAdapter);
        coverageAdapter.appendToList(data);
        if (dataGV1 != null && dataGV1.getCompanyList() != null && dataGV1.getCompanyList().size() > 0) {
            List<AreaBean> areaBwans = new ArrayList<>();
            areaBwans.add(dataGV1);
            coverageAdapter.setSelectRange(areaBwans);
            initGV2(contentView, dataGV1.getCompanyList());
        }

    }

    /**
     * Each call creates a new company adapter and replaces the field. Earlier selections survive
     * only through dataGv2, which is reapplied when it is not empty.
     */
    public void initGV2(View contentView, List<CompanyBeanDeprecated> data) {
        MyGrideView coverage2 = (MyGrideView) contentView.findViewById(R.id.coverage_gv2);
        grideViewCountCompanyDialogAdapter = new GrideViewCountCompanyDialogAdapter(activity);
        coverage2.setAdapter(grideViewCountCompanyDialogAdapter);

        grideViewCountCompanyDialogAdapter.appendToList(data);
        if (dataGv2 != null && dataGv2.size() > 0) {
            grideViewCountCompanyDialogAdapter.setSelectRange(dataGv2);
        }
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D data) {
        if (TextUtils.equals(url, "v1/api/recruit/findCompanyInterViewPage")) {
            InterviewEntity entity = (InterviewEntity) data;
            if (entity != null && entity.getData() != null && entity.getData().getRows() != null) {
                // An empty first page switches to the empty-state view and hides the pass bar. An
                // empty later page falls through to the else branch and adds nothing.
                if (entity.getData().getRows().size() <= 0 && entity.getData().getPageNo() == 1) {
                    ll_nodata.setVisibility(View.VISIBLE);
                    rl_select_submit.setVisibility(View.GONE);
                    interviewAdapter.setRefreshClose();
                } else {
                    ll_nodata.setVisibility(View.GONE);
                    rl_select_submit.setVisibility(View.VISIBLE);
                    // Candidates from every company row are concatenated, and levels are
                    // reassigned after each row so that company boundaries get level 1. The list
                    // then goes to the adapter with the server's total, page and record counts as
                    // text.
                    allPeopleBeanList.clear();
                    List<CompanyBeanDeprecated> rows = entity.getData().getRows();
                    for (int i = 0; i < rows.size(); i++) {
                        allPeopleBeanList.addAll(rows.get(i).getRecruitList());
                        setListMultilevel(allPeopleBeanList);
                    }
                    interviewAdapter.addItems(allPeopleBeanList, entity.getData().getTotal() + "", entity.getData().getPageNo() + "", entity.getData().getRecords() + "");
                    // The list is reloaded from the adapter's items, so the selection handlers
                    // work on exactly what the adapter shows across pages.
                    allPeopleBeanList.clear();
                    allPeopleBeanList.addAll(interviewAdapter.getItems());
                    // Advances the next page only while pageNo is below total. For example, with
                    // pageNo 2 and total 5, the next load asks for page 3. With pageNo 5 and total
                    // 5, the index stays 5, so another load requests page 5 again.
                    if (entity.getData().getPageNo() < entity.getData().getTotal()) {
                        peoplePageIndex = entity.getData().getPageNo();
                        peoplePageIndex = peoplePageIndex + 1;
                    } else {
                        peoplePageIndex = entity.getData().getPageNo();
                    }
                }
            }
            interviewAdapter.notifyDataSetChanged();
        }
        if (TextUtils.equals(url, "v1/api/company/getCompanyList")) {
            SelectEntity entity = (SelectEntity) data;
            // A non-null reply replaces areaBeanList and opens the side dialog with it. The dialog
            // appears only after this request succeeds.
            if (entity != null && entity.getData() != null && entity.getData().size() >= 0) {
                areaBeanList.clear();
                areaBeanList.addAll(entity.getData());
                RightDialog(entity.getData());
            }
        }
        if (TextUtils.equals(url, "v1/api/recruit/interviewPassBatch")) {
            // On a batch pass reply with non-empty reason text, the user is told the submit
            // worked, the selection is dropped, and page 1 is reloaded so changed statuses show
            // up.
            if (null != data && !TextUtils.isEmpty(data.getReason().toString())) {
                ToastUtils.showToast(getActivity(), "提交成功");
                selectPeopleBeanList.clear();
                peoplePageIndex = 1;
                getPeople(true);
            }
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D data) {
        return false;
    }
}
