/*
 * Shows one recruit record together with the history of its status changes. onCreate reads the
 * "id" and "activityFlag" extras, picks the title from the flag, and starts two requests with the
 * same id: one for the record and one for its history. The base class calls
 * doAfterBusinessSuccessIml with the request path, and that path tells the two answers apart. The
 * record fills the header text views, while the history replaces the content of historyList, which
 * usersAdapter displays. Tapping the person block opens InterviewInfoActivity for the same id.
 */
package com.daldevex.rmmv.ui.interview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.InterViewDetailsEntity;
import com.daldevex.rmmv.entity.PeopleEntity;
import com.daldevex.rmmv.entity.bean.PeopleBean;
import com.daldevex.rmmv.ui.interview.adapter.InterviewUsersAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 招聘记录详情: the person of one recruit record (extra "id") and the record's history of status
 * changes. "activityFlag" names the list it was opened from: "1" interview, "2" entry, "3" departure.
 */
public class InterviewDetailActivity extends BaseActivity {
    /**
     * Both defaults are overwritten in onCreate. getStringExtra gives null when the extra is
     * missing.
     */
    String id = "";
    String activityFlag = "1";
    TextView tv_name, tv_status, tv_company, tv_upper, tv_down;
    LinearLayout ll_person;
    RecyclerView rv_history;
    List<InterViewDetailsEntity.Recruit> historyList = new ArrayList<>();
    InterviewUsersAdapter usersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_detail);
        id = getIntent().getStringExtra("id");
        // Any flag other than "3" or "2", null included, gets the interview title.
        activityFlag = getIntent().getStringExtra("activityFlag");
        if (TextUtils.equals(activityFlag, "3")) {
            setTitle("离职详情");
        } else if (TextUtils.equals(activityFlag, "2")) {
            setTitle("入职详情");
        } else {
            setTitle("面试详情");
        }
        tv_name = findViewById(R.id.tv_name);
        tv_status = findViewById(R.id.tv_status);
        tv_company = findViewById(R.id.tv_company);
        tv_upper = findViewById(R.id.tv_upper);
        tv_down = findViewById(R.id.tv_down);
        ll_person = findViewById(R.id.ll_person);
        ll_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, InterviewInfoActivity.class);
                // The info screen receives the recruit record id, the same value used for both
                // requests below.
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        rv_history = findViewById(R.id.rv_history);
        rv_history.setLayoutManager(new LinearLayoutManager(activity));
        // historyList is handed to the adapter once, here. The history callback refills this same
        // list in place and then notifies, rather than assigning a new list.
        usersAdapter = new InterviewUsersAdapter(activity, historyList);
        rv_history.setAdapter(usersAdapter);
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The two requests differ in path, answer class, parameter name and first boolean flag.
        // The parameter is "id" here and "recruitId" below, and both carry the record id. Each
        // answer updates its own views, so neither branch depends on the other having run.
        executeRequest(inStanceGsonRequest("api/admin/recruit/get", PeopleEntity.class, params, true, true, true));
        Map<String, String> historyParams = new HashMap<>();
        historyParams.put("recruitId", id);
        executeRequest(inStanceGsonRequest("api/admin/recruit/getRecruitHistory", InterViewDetailsEntity.class, historyParams, false, true, true));
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D bean) {
        // Paths are matched as exact strings, so they must stay identical to the ones passed to
        // inStanceGsonRequest in onCreate.
        if (TextUtils.equals(url, "api/admin/recruit/get")) {
            PeopleBean people = ((PeopleEntity) bean).getData();
            // An answer without data leaves the header as laid out.
            if (people != null) {
                tv_name.setText(people.getName());
                tv_status.setText(statusName(people.getStatus()));
                tv_company.setText(people.getCompanyShortname());
                tv_upper.setText(people.getUpperName());
                tv_down.setText(people.getDownName());
            }
        } else if (TextUtils.equals(url, "api/admin/recruit/getRecruitHistory")) {
            List<InterViewDetailsEntity.Recruit> list = ((InterViewDetailsEntity) bean).getData();
            // Clearing first makes a repeated answer replace the rows instead of doubling them. A
            // null data list leaves the history empty.
            historyList.clear();
            if (list != null) {
                historyList.addAll(list);
            }
            usersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D bean) {
        // Every error returns false whatever the path. What false means is decided by the base
        // class.
        return false;
    }

    /**
     * Maps the record's status code to a display string. "3" and "3a" both give the
     * interview-passed text, and "6" gives the entry-passed text. Null, or any code outside "1" to
     * "9" and "3a", gives an empty string.
     */
    private String statusName(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "1":
                return getString(R.string.status_uploaded);
            case "2":
                return getString(R.string.interview_wait);
            case "3":
            case "3a":
                return getString(R.string.interview_pass);
            case "4":
                return getString(R.string.interview_not_pass);
            case "5":
                return getString(R.string.interview_giveup);
            case "6":
                return getString(R.string.entry_pass);
            case "7":
                return getString(R.string.entry_not_pass);
            case "8":
                return getString(R.string.entry_giveup);
            case "9":
                return getString(R.string.entry_lizhi);
            default:
                return "";
        }
    }
}
