/*
 * Lists recruit records for one status page, ten per request, filtered by date, status and
 * companyId. Those values start in the newInstance bundle and are read in onCreate. They are read
 * again in initData on every onCreateView. updateArguments writes both the fields and the bundle
 * so that later view creation and requests see the new values. onResume resets the page to 1 and
 * requests it. The adapter's load listener requests later pages, and the success handler decides
 * whether rows replace or extend the list and whether page advances.
 */
package com.daldevex.rmmv.ui.count.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.base.BaseFragment;
import com.daldevex.rmmv.base.LoadMoreAdapter;
import com.daldevex.rmmv.entity.TotalCompanyPeopleEntity;
import com.daldevex.rmmv.entity.bean.CompanyPeopleBean;
import com.daldevex.rmmv.ui.count.adapter.RecyclerViewRecruiterAdapter;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecruiterFragment extends BaseFragment {

    /**
     * One-based. onResume resets it to 1, and it is incremented only after a page that leaves more
     * rows on the server.
     */
    private int page = 1;//页码
    private int pageSize = 10;
    private String companyId = "";
    private String date = "";
    private String status = "";
    private RecyclerViewRecruiterAdapter mAdapter;
    private NestedScrollView ll_nono;
    /**
     * Kept across onCreateView calls so the views and adapter are built only once per fragment
     * instance.
     */
    private View rootView;

    /**
     * Values go in the arguments bundle so a fragment recreated by the fragment manager gets them
     * back.
     */
    public static RecruiterFragment newInstance(String date, String status, String companyId){
        RecruiterFragment fragment = new RecruiterFragment();
        Bundle args = new Bundle();
        args.putString("date", date);
        args.putString("status", status);
        args.putString("companyId", companyId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key keeps the field's current value instead of becoming null.
            date = args.getString("date", date);
            status = args.getString("status", status);
            companyId = args.getString("companyId", companyId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recruiter, container, false);
            initView();
            initRecyclerView();
        }
        // Runs every time, even with a cached view, so values that updateArguments put into the
        // bundle take effect.
        initData();
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A cached view can still belong to its old container. Adding it to a new one without
        // removing it first throws IllegalStateException.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Called by CountFragment's pager adapter on each instantiation. When the fragment has no
     * arguments bundle, only the fields change.
     */
    public void updateArguments(String date, String status, String companyId) {
        this.date = date;
        this.status = status;
        this.companyId = companyId;

        Bundle args = getArguments();
        if(args != null) {
            args.putString("date", date);
            args.putString("status", status);
            args.putString("companyId", companyId);
        }
    }

    private void initView() {
        srl = rootView.findViewById(R.id.srl);
        ll_nono = rootView.findViewById(R.id.ll_nono);
    }

    private void initData() {
        // Requires an arguments bundle, which newInstance always supplies.
        date = getArguments().getString("date");
        status = getArguments().getString("status");
        companyId = getArguments().getString("companyId");
    }
    RecyclerView mRecyclerView;
    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(
                activity, LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(activity, R.color.transparent)));
        // The adapter is built over list, which starts empty.
        mAdapter = new RecyclerViewRecruiterAdapter(activity, list);
        // onLoad requests the page number currently stored in page.
        mAdapter.getLoadMoreDecorateRecyclerView(mRecyclerView,mAdapter);

        mAdapter.setOnLoadListener(new LoadMoreAdapter.OnLoadListener() {
            @Override
            public void onLoad() {
                getList();
            }
        });
    }
    /**
     * Set true by getList, and cleared by doAfterError and by a matching success reply.
     */
    boolean NetIng=false;
    SwipeRefreshLayout srl;
    List<CompanyPeopleBean> list = new ArrayList<>();
    @Override
    public boolean doAfterError(String url) {
        NetIng =false;
        return super.doAfterError(url);
    }

    /***
    * 请求获取某一天的具体数据
     */
    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D bean) {
        if (TextUtils.equals(url, "api/admin/recruit/selectRecruitByStatus")) {
            NetIng = false;
            if (bean != null && bean.isRel()) {
                TotalCompanyPeopleEntity.TotalBean totalBean = bean.getData();

                // With total at most pageSize everything fits in one page, so rows replace the
                // list. The two branches differ only in the trailing call: under eight rows it is
                // addMinItems(null), otherwise addMoreItems(null).
                if (totalBean.getTotal()<= pageSize){//如果返回小于等于pageSize  无分页
                    if(totalBean.getRows()!=null&&totalBean.getRows().size()>0) {
                        ll_nono.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        if (totalBean.getRows().size() < 8) {
                            mAdapter.addNewItems(totalBean.getRows());
                            mAdapter.addMinItems(null);
                        } else {
                            mAdapter.addNewItems(totalBean.getRows());
                            mAdapter.addMoreItems(null);
                        }
                    }else{
                        // No rows: the list is emptied through addNewItems(null) and the ll_nono
                        // view is shown in its place.
                        mRecyclerView.setVisibility(View.GONE);
                        ll_nono.setVisibility(View.VISIBLE);
                        mAdapter.addNewItems(null);
                        mAdapter.addMinItems(null);
                    }
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    ll_nono.setVisibility(View.GONE);
                    // For total 25 with pageSize 10: page 1 replaces the rows and moves to page 2.
                    // Page 2 appends and moves to page 3. On page 3, 25 > 30 is false, so the
                    // final rows fall through to the else branch.
                    if (totalBean.getTotal() > page * pageSize) {
                        if (page == 1) {
                            mAdapter.addNewItems(totalBean.getRows());
                        } else {
                            mAdapter.addMoreItems(totalBean.getRows());
                        }
                        page++;
                    }else {
                        mAdapter.addMoreItems(totalBean.getRows());
                        // Both branches make the same call, so the row count does not change the
                        // outcome.
                        if (totalBean.getRows().size() < pageSize) {
                            mAdapter.addMoreItems(null);
                        } else {
                            mAdapter.addMoreItems(null);
                        }


                    }

                }
            }else{
                ToastUtils.showToast(activity,bean.getMessage());
            }
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D bean) {
        return false;
    }
    /**
     * 请求接口
     */
    public void getList() {
        // Sends page and pageSize as strings. The search value is always empty.
        NetIng =true;
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("status", status);
        urlParams.put("date", date);
        urlParams.put("companyId", companyId);
        urlParams.put("search", "");
        urlParams.put("page", "" + page);
        urlParams.put("limit", "" + pageSize);
        executeRequest(inStanceGsonRequest("api/admin/recruit/selectRecruitByStatus", TotalCompanyPeopleEntity.class, urlParams, true, true, true));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting makes each resume reload from the first page, whose rows replace the list
        // through addNewItems.
        page = 1;
        getList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
