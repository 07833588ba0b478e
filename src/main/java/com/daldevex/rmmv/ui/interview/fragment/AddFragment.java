/*
 * Shows a person's details in a form. Once the host activity is created, it looks up the form's
 * views and sends a search request with an empty mobile value. When that path succeeds, it fills
 * name, nation, sex, birthday, mobile, ID number and address from the returned person. setBody and
 * setUserEmpty both write to the same views and to search_user_id. The views must be looked up
 * before either runs, because both use the view fields without null checks.
 */
package com.daldevex.rmmv.ui.interview.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.base.BaseFragment;
import com.daldevex.rmmv.entity.PeopleEntity;
import com.daldevex.rmmv.entity.bean.PeopleBean;

import java.util.HashMap;
import java.util.Map;

public class AddFragment extends BaseFragment {
    EditText et_search;
    TextView tv_left;
    TextView tv_right;
    TextView txt_search;



    EditText name_txt;
    EditText nations_txt;
    TextView sex_txt;
    TextView birthday_txt;
    EditText idcard_txt;
    EditText address_txt;
    EditText phone_txt;
    TextView companyname_txt;
    TextView profession_txt;
    TextView source_txt;
    EditText jsr_txt;
    TextView whereabouts_txt;
    Button save_message;
    Button scan_id;
    /**
     * Id of the person last shown by setBody. setUserEmpty resets it to an empty string, and
     * setBody stores whatever id the response carries, null included.
     */
    String search_user_id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add, container, false);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up before the request is sent, so the fields that setBody writes to are
        // assigned before any response is handled.
        initView();
        initData();
    }




    private void initView() {

        // Lookups search the whole host activity hierarchy, so these ids can come from the
        // activity's own layout as well as from fragment_add.
        tv_left = (TextView)activity.findViewById(R.id.tv_left);
        tv_right = (TextView)activity.findViewById(R.id.tv_right);
        et_search = (EditText)activity.findViewById(R.id.et_search);
        txt_search = (TextView)activity.findViewById(R.id.txt_search);
        name_txt = (EditText)activity.findViewById(R.id.name_txt);
        nations_txt = (EditText)activity.findViewById(R.id.nations_txt);
        sex_txt = (TextView) activity.findViewById(R.id.sex_txt);
        birthday_txt = (TextView) activity.findViewById(R.id.birthday_txt);
        idcard_txt = (EditText)activity.findViewById(R.id.idcard_txt);
        address_txt = (EditText) activity.findViewById(R.id.address_txt);
        phone_txt = (EditText)activity.findViewById(R.id.phone_txt);
        companyname_txt = (TextView) activity.findViewById(R.id.companyname_txt);
        profession_txt = (TextView)activity.findViewById(R.id.profession_txt);
        source_txt = (TextView)activity.findViewById(R.id.source_txt);
        whereabouts_txt = (TextView) activity.findViewById(R.id.whereabouts_txt);
        jsr_txt = (EditText)activity.findViewById(R.id.jsr_txt);
        save_message = (Button) activity.findViewById(R.id.save_message);
        scan_id = (Button) activity.findViewById(R.id.scan_id);
        sex_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    public void showDialog() {
    }




    private void initData() {


        // The empty mobile is sent as it is, because getSearch does not check its argument.
        getSearch("");

    }



    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String apiPath, D data) {
        // The path must match the string getSearch sends exactly; responses for any other path are
        // ignored here.
        if (TextUtils.equals(apiPath, "v1/rest/recruit/getUserBySearch")) {

            if (data != null && data.getData() != null) {
                // The cast holds because getSearch requests this path with PeopleEntity as the
                // response class.
                setBody(((PeopleEntity) data).getData());
            }

        }
    }
    public void setBody(PeopleBean data) {
        // A null person leaves every view and search_user_id as they were.
        if (data == null) {
            return;
        }
        search_user_id = data.getId();
        // Each empty or null value clears its view, so no text from an earlier person stays
        // behind. companyname_txt, profession_txt, source_txt, whereabouts_txt and jsr_txt are
        // never written here.
        if(TextUtils.isEmpty(data.getName())){
            name_txt.setText("");
        }else{
            name_txt.setText(data.getName());
        }
        if(TextUtils.isEmpty(data.getNation())){
            nations_txt.setText("");
        }else{
            nations_txt.setText(data.getNation());
        }
        if(TextUtils.isEmpty(data.getSex())){
            sex_txt.setText("");
        }else if(TextUtils.equals(data.getSex(),"1")){
            sex_txt.setText("男");
        }else{
            sex_txt.setText("女");
        }
        if(TextUtils.isEmpty(data.getBirthday())){
            birthday_txt.setText("");
        }else{
            birthday_txt.setText(data.getBirthday());
        }
        if(TextUtils.isEmpty(data.getMobile())){
            phone_txt.setText("");
        }else{
            phone_txt.setText(data.getMobile());
        }
        if(TextUtils.isEmpty(data.getIdNum())){
            idcard_txt.setText("");
        }else{
            idcard_txt.setText(data.getIdNum());
        }
        if(TextUtils.isEmpty(data.getAddress())){
            address_txt.setText("");
        }else{
            address_txt.setText(data.getAddress());
        }

    }
    public void setUserEmpty() {
        search_user_id = "";
        name_txt.setText("");
        nations_txt.setText("");
        sex_txt.setText("");
        birthday_txt.setText("");
        phone_txt.setText("");
        idcard_txt.setText("");
        address_txt.setText("");

        // Unlike setBody, this also clears txt_search.
        txt_search.setText("");
    }
    public void getSearch(String mobile) {
        Map<String, String> params = new HashMap<>();
        // The single request parameter carries the mobile number under the key "mobile".
        params.put("mobile", mobile);
        executeRequest(inStanceGsonRequest("v1/rest/recruit/getUserBySearch", PeopleEntity.class, params, true, true, true));
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String apiPath, D data) {
        return false;
    }


}
