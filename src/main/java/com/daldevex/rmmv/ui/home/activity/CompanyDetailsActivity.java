/*
 * Shows one company's details, fetched by the id passed in the intent, and for related companies
 * lets the user rename the alias or remove the relation. initData reads the "id", "action" and
 * "attr1" extras, starts the fetch, and wires the remove button and edit icon according to the
 * cmDel and cmEdit flags that initCompanyManagerPower sets. Responses come back through
 * doAfterBusinessSuccessIml keyed by request url: the details fill the views through setUIInfo, a
 * rename triggers a fresh fetch, and a removal closes the screen. The rename popup is built by
 * showChangeCompanyName and wired by handlePopView, whose buttons dismiss it through the shared
 * popWinow field.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.StringUtilss;
import com.daldevex.rmmv.entity.CompanyInfoEntity;
import com.daldevex.rmmv.entity.CompanyListEntity;
import com.daldevex.rmmv.entity.bean.CompanyBean;
import com.daldevex.rmmv.ui.customview.CustomPopWindowNew;

import java.util.HashMap;
import java.util.Map;

/**
 * 公司详情
 */
public class CompanyDetailsActivity extends BaseActivity {
    ImageView iv_company_details,iv_edit_name;
    TextView  tv_company_nickname,tv_company_name,tv_company_news,tv_company_add;
    /**
     * Set only by the details response; handlePopView reads it to prefill the alias field, and
     * skips the prefill while it is still null.
     */
    CompanyBean companyBean;
    /**
     * The same id serves the details fetch, the removal and the rename requests.
     */
    String id="";
    /**
     * A non-empty action hides the edit icon and skips the removal button entirely.
     */
    String action="";
    CustomPopWindowNew popWinow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_details);
        initView();
        initData();
    }

    private void initView() {
        iv_company_details = (ImageView) findViewById(R.id.iv_company_details);
        tv_company_nickname = (TextView) findViewById(R.id.tv_company_nickname);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_company_news = (TextView) findViewById(R.id.tv_company_news);
        tv_company_add = (TextView) findViewById(R.id.tv_company_add);
        iv_edit_name = (ImageView) findViewById(R.id.iv_edit_name);
    }

    private void initData() {
        id=getIntent().getStringExtra("id");
        action=getIntent().getStringExtra("action");
        // No request is sent for an empty or missing id, so the views keep their layout defaults.
        if(!TextUtils.isEmpty(id)){
            getCompanyInfo(id);
        }


        String type   =getIntent().getStringExtra("attr1");
        // Clears the title until the details arrive; setUIInfo sets the final one.
        setTitle("");
        // Removal and the edit icon's visibility are only configured when no action is given and
        // attr1 is "1"; cmDel and cmEdit are read only after initCompanyManagerPower has run.
        if(TextUtils.isEmpty(action)&&TextUtils.equals("1",type)){
            initCompanyManagerPower();
            if(cmDel){
                setRightBtnDrawable(null, -1, "取消关联");
                setRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDelCognate();
                    }
                });
            }
            if(cmEdit){
                iv_edit_name.setVisibility(View.VISIBLE);
            }else{
                iv_edit_name.setVisibility(View.GONE);
            }
        }

        // The click listener is attached whenever action is empty, whatever attr1 was; with an
        // action the icon is hidden instead.
        if(TextUtils.isEmpty(action)){
            iv_edit_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChangeCompanyName();
                }
            });
        }else{
            iv_edit_name.setVisibility(View.GONE);
        }




    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String flag, D bean) {
        // Flags are request urls and the three checks are separate ifs, so each response matches
        // at most one branch.
        if(TextUtils.equals(flag,"api/admin/bCompany/get")){
            companyBean=((CompanyInfoEntity)bean).getData();
            if(companyBean!=null){
                setUIInfo(companyBean);
            }
        }
        if(TextUtils.equals(flag,"api/admin/enterpriseCompany/delRelCompany")){
            ToastUtils.showToast(activity,bean.getMessage());
            this.finish();
        }
        if(TextUtils.equals(flag,"api/admin/enterpriseCompany/updateRelCompName")){//修改别名
            ToastUtils.showToast(activity,bean.getMessage());
            // Refetches the details so the new alias appears, after toasting the server message.
            getCompanyInfo(id);
        }
    }

    /**
     * 获取公司详情
     * @param id
     */
    public void getCompanyInfo(String id) {
        Map<String,String>map=new HashMap<>();
        map.put("id",id);
        executeRequest(inStanceGsonRequest("api/admin/bCompany/get", CompanyInfoEntity.class, map, true,true,true));
    }

    void setUIInfo(final CompanyBean data){
        if(data==null){
            return;
        }
        // Null fields leave the previous text in place, while an empty environment clears the news
        // field.
        if(data.getShortCompanyName()!=null){
            tv_company_nickname.setText(data.getShortCompanyName());
        }
        if(data.getName()!=null){
            tv_company_name.setText("工厂名称:"+data.getName());
        }

        if(!TextUtils.isEmpty(data.getEnvironment())){

            // The environment text is rendered as HTML, so its markup shows as formatting.
            tv_company_news.setText(Html.fromHtml(data.getEnvironment()));

        }else{
            tv_company_news.setText("");
        }
        if(data.getAddress()!=null){
            tv_company_add.setText(data.getAddress());
        }
        // The title uses getShortName, a different getter from the nickname shown above, and falls
        // back to a fixed title when it is empty.
        if(data!=null&&!TextUtils.isEmpty(data.getShortName())){
            setTitle(data.getShortName());
        }else{
            setTitle("工厂详情");
        }


    }

    /**
     * 是否确定取消关联
     */
    void showDelCognate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("你确认要取消关联该工厂么？");



        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                putDelCognate(id);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton only returns the buttons once the dialog is shown, so the recolouring has to
        // follow show().
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));
    }

    /**
     * 取消关联公司
     * @param id
     */
    public void putDelCognate(String id) {
        Map<String,String>map=new HashMap<>();
        map.put("companyId",id);
        // On success the server message is toasted and the activity finishes.
        executeRequest(inStanceGsonRequest(1,"api/admin/enterpriseCompany/delRelCompany", CompanyListEntity.class,map,true,true,true));
    }


    /**
     * 修改名称1
     */
    private void showChangeCompanyName(){
        try {
            // Inflated without a parent; size(-1,-1) passes the MATCH_PARENT value so the popup
            // fills the window, and handlePopView runs first so the listeners are in place before
            // it shows.
            View changeView = LayoutInflater.from(activity).inflate(R.layout.pop_company_name, null);
            handlePopView(changeView);

            popWinow = new CustomPopWindowNew.PopupWindowBuilder(activity)
                    .setView(changeView)
                    .size(-1,-1)
                    .create().showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } catch (Exception e) {

        }
    }
    /**
     * 修改名称2
     */
    private void handlePopView(View view){

        RelativeLayout rl_bg=(RelativeLayout)view.findViewById(R.id.rl_pop_bg);
        RelativeLayout rl_amount_input=(RelativeLayout)view.findViewById(R.id.rl_center);

        final EditText et_name=(EditText)view.findViewById(R.id.et_name);
        StringUtilss.setEtFilter(et_name);

        final TextView tv_num=(TextView) view.findViewById(R.id.tv_num);
        TextView cancel=(TextView)view.findViewById(R.id.tv_cancle);
        final TextView sure=(TextView)view.findViewById(R.id.tv_sure);
        TextView tv_tip=(TextView)view.findViewById(R.id.tv_tip);

        tv_tip.setVisibility(View.GONE);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the full text on each change and shows its length against 6, e.g. "abc"
                // shows "(3/6)".
                String name= et_name.getText().toString();
                tv_num.setText("("+name.length()+"/6)");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Prefills the current alias and places the cursor at its end, capped at position 6, e.g.
        // a four-character alias puts it at 4 and a nine-character one at 6.
        if(companyBean!=null){
            et_name.setText(companyBean.getShortCompanyName());

            if(!TextUtils.isEmpty(companyBean.getShortCompanyName())){
                if(companyBean.getShortCompanyName().length()>6){
                    et_name.setSelection(6);
                }else{
                    et_name.setSelection(companyBean.getShortCompanyName().length());
                }
            }
        }



        //屏蔽点击区域
        rl_amount_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //关闭弹框
        rl_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popWinow is assigned in showChangeCompanyName only after this method returns, so
                // it is set by the time any button can be tapped.
                popWinow.dismiss();
            }
        });
        //关闭弹框
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWinow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only emptiness is checked here; the request is sent and the popup closed at
                // once, before the server replies.
                if(TextUtils.isEmpty(et_name.getText().toString())){
                    ToastUtils.showToast(activity, "工厂别名不为空");
                } else{
                    putCognate(id,et_name.getText().toString());
                    popWinow.dismiss();
                }

            }
        });
    }

    /**
     *  修改关联公司名字
     * @param id
     * @param name
     */
    public void putCognate(String id,String name) {
        Map<String,String>map=new HashMap<>();
        map.put("companyId",id);
        map.put("name",name);
        // On success the server message is toasted and the details are fetched again.
        executeRequest(inStanceGsonRequest(2,"api/admin/enterpriseCompany/updateRelCompName", CompanyListEntity.class,map,true,true,true));
    }




    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String flag, D retBean) {
        // Returns false for every error without any handling of its own.
        return false;
    }
}
