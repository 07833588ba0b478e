/*
 * Turns cached permission codes into public boolean flags that callers read to enable module
 * actions. onCreate loads a grant list of PowerBean codes and a prohibited list of plain strings
 * from DataCacheUtils. Each init method then scans the grant list for its own module's codes,
 * matched by exact string equality, and sets the matching flags. Subclasses must call
 * super.onCreate before any init method, since until then both lists are null and every init
 * method leaves its flags at their defaults. Only initAddManagerPower also reads the prohibited
 * list.
 */
package com.daldevex.rmmv.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.netactivity.app.CoreActivity;
import com.daldevex.rmmv.common.DataCacheUtils;
import com.daldevex.rmmv.entity.bean.PowerBean;

import java.util.ArrayList;

/**
 * 公有权限的基类，根据缓存的权限列表设置各模块的权限标志。
 */
public abstract class BasePowerActivity extends CoreActivity {
    /**
     * Both lists are read from the cache once in onCreate, so later cache changes are not seen by
     * this activity. Every permission flag starts false except the *Detail ones, which start true.
     * The init methods set flags to true from the grant list; only the prohibited list clears them.
     */
    private ArrayList<PowerBean> elementslist;//公有的权限
    private ArrayList<String> prohibitElementList;//公有禁用的权限
    //公司管理

    public boolean cmEdit = false;  //编辑公司
    public boolean cmAdd = false;   //添加公司
    public boolean cmAddCompany = false;   //添加公司
    public boolean cmMyList = false;   //我的收藏
    public boolean cmDel = false;   //删除公司

    //上调人员管理
    public boolean fmDetail = true;   //查看详情
    public boolean fmDel = false;     //删除上调人员
    public boolean fmEdit = false;    //编辑上调人员
    public boolean fmAdd = false;     //添加上调人员

    //下调人员管理
    public boolean tmDetail = true;   //查看详情
    public boolean tmDel = false;     //删除下调人员
    public boolean tmEdit = false;    //编辑下调人员
    public boolean tmAdd = false;     //添加下调人员

    //公司录入
    public boolean amDetail = true;    //查看详情
    public boolean amDel = false;      //删除公司
    /**
     * amUpload has no code of its own; initAddManagerPower grants and clears it together with
     * amAdd through inputManager:btn_add.
     */
    public boolean amUpload = false;  //上传信息
    public boolean amAdd = false;     //添加公司
    public boolean amEdit = false;    //修改公司

    //面谈数据
    public boolean imDetail = true;     //查看详情
    public boolean imOperation = false;     //面谈相关操作

    //入调数据
    public boolean emDetail = true;     //查看详情
    public boolean emOperation = false;     //入调数据的相关操作

    //离职风险
    public boolean lzDetail = true;     //查看详情
    public boolean lzOperation = false;     //离职风险相关操作

    //权限管理
    public boolean user_add = false;
    public boolean user_edit = false;
    public boolean user_del = false;
    /**
     * Granted by userAuthManager:btn_dataAuth, not by a code named after this flag.
     */
    public boolean user_opration = false;


    /**********************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No null check is made here; each init method tests the lists for null or empty before
        // scanning them.
        elementslist = DataCacheUtils.loadListCache(activity,"elementsList");
        prohibitElementList = DataCacheUtils.loadListCache(activity,"prohibitelementlist");
    }

    /**
     * 判断公司管理权限
     */
    public void initCompanyManagerPower(){
        // A null or empty grant list returns at once, so the company flags all stay false.
        if(elementslist==null||elementslist.size()<=0){
            return;
        }
        // The loop has no break, so every entry is checked; a code listed twice just sets the same
        // flag again, and calling the method again gives the same result. An entry whose getCode()
        // is null matches no branch, since TextUtils.equals treats null as unequal to a non-null
        // string.
        for(int i=0;i<elementslist.size();i++){
            if(TextUtils.equals(elementslist.get(i).getCode(),"enterCompanyManager:btn_edit")){ //编辑公司
                cmEdit = true;
            }else if(TextUtils.equals(elementslist.get(i).getCode(),"enterCompanyManager:btn_add")){   //添加公司
                cmAdd = true;
            }
            else if(TextUtils.equals(elementslist.get(i).getCode(),"enterCompanyManager:btn_addCompany")){    //添加公司到我的列表
                // btn_addCompany is a separate code from btn_add, so cmAddCompany and cmAdd can
                // differ.
                cmAddCompany = true;
            }
            else if(TextUtils.equals(elementslist.get(i).getCode(),"enterCompanyManager:btn_myList")){   //我的列表
                cmMyList = true;
            }
            else if(TextUtils.equals(elementslist.get(i).getCode(),"enterCompanyManager:btn_del")){    //移除我的列表
                cmDel = true;
            }
        }
    }
    /**
    * 判断上调人员权限
    */
    public void initFromManagerPower(){
        if(elementslist==null||elementslist.size()<=0){
            return;
        }
        for(int i=0;i<elementslist.size();i++){
            // fmDetail already starts true, so this branch never changes it; matching the code
            // still ends the else-if chain for that entry.
            if(TextUtils.equals(elementslist.get(i).getCode(),"upperManager:btn_detail")){
                fmDetail = true;
            }else if(TextUtils.equals(elementslist.get(i).getCode(),"upperManager:btn_del")){
                fmDel = true;
            }else if(TextUtils.equals(elementslist.get(i).getCode(),"upperManager:btn_edit")){
                fmEdit = true;
            }else if(TextUtils.equals(elementslist.get(i).getCode(),"upperManager:btn_add")){
                fmAdd = true;
            }
        }
    }

    /**
     * 判断下调人员权限
     */
    public void initToManagerPower(){
        if(elementslist==null||elementslist.size()<=0){
            return;
        }
        for(int i=0;i<elementslist.size();i++){
            if(TextUtils.equals(elementslist.get(i).getCode(),"downManager:btn_detail")){
                tmDetail = true;
            }else if(TextUtils.equals(elementslist.get(i).getCode(),"downManager:btn_del")){
                tmDel = true;
            }else if(TextUtils.equals(elementslist.get(i).getCode(),"downManager:btn_edit")){
                tmEdit = true;
            }else if(TextUtils.equals(elementslist.get(i).getCode(),"downManager:btn_add")){
                tmAdd = true;
            }
        }
    }

    /**
     * 判断公司录入权限
     */
    public void initAddManagerPower(){
        // Unlike the other init methods, a null or empty grant list skips only this pass; the
        // prohibited pass below still runs.
        if(elementslist!=null&&elementslist.size()>0){
            for(int i=0;i<elementslist.size();i++){
                if(TextUtils.equals(elementslist.get(i).getCode(),"inputManager:btn_detail")){
                    amDetail = true;
                }else if(TextUtils.equals(elementslist.get(i).getCode(),"inputManager:btn_del")){
                    amDel = true;
                }else if(TextUtils.equals(elementslist.get(i).getCode(),"inputManager:btn_add")){
                    amAdd = true;
                    amUpload = true;
                }else if(TextUtils.equals(elementslist.get(i).getCode(),"inputManager:btn_edit")){
                    amEdit = true;
                }
            }
        }
        // Runs after the grant pass so a prohibition wins over a grant. Example: grants hold
        // inputManager:btn_add and inputManager:btn_edit, prohibitions hold inputManager:btn_add;
        // the first pass sets amAdd, amUpload and amEdit true, this pass resets amAdd and amUpload
        // to false, leaving only amEdit true.
        if(prohibitElementList!=null&&prohibitElementList.size()>0){
            // Entries here are plain strings, compared directly rather than through getCode().
            for(int i=0;i<prohibitElementList.size();i++){
                if(TextUtils.equals(prohibitElementList.get(i),"inputManager:btn_detail")){
                    amDetail = true;
                }else if(TextUtils.equals(prohibitElementList.get(i),"inputManager:btn_del")){
                    amDel = false;
                }else if(TextUtils.equals(prohibitElementList.get(i),"inputManager:btn_add")){
                    amAdd = false;
                    amUpload = false;
                }else if(TextUtils.equals(prohibitElementList.get(i),"inputManager:btn_edit")){
                    amEdit = false;
                }
            }
        }

    }

    /**
    * 判断面谈权限
    */
    public void initInterViewManagerPower(){
        if(elementslist==null||elementslist.size()<=0){
            return;
        }
        for(int i=0;i<elementslist.size();i++){
            // Only btn_detail and btn_operation are recognised for interviews; imDetail is already
            // true, so in practice only imOperation can change.
            if(TextUtils.equals(elementslist.get(i).getCode(),"interviewManager:btn_detail")){
                imDetail = true;
            }else if(TextUtils.equals(elementslist.get(i).getCode(),"interviewManager:btn_operation")){
                imOperation = true;
            }
        }
    }

    /**
    * 判断入调权限
    */
    public void initEntityManagerPower(){
        if(elementslist==null||elementslist.size()<=0){
            return;
        }
        for(int i=0;i<elementslist.size();i++){
            if(TextUtils.equals(elementslist.get(i).getCode(),"entryManager:btn_detail")){
                emDetail = true;
            }else if(TextUtils.equals(elementslist.get(i).getCode(),"entryManager:btn_operation")){
                emOperation = true;
            }
        }
    }
    /**
    * 离职风险
    *
    */
    public void initlzManagerPower(){
        if(elementslist==null||elementslist.size()<=0){
            return;
        }
        for(int i=0;i<elementslist.size();i++){
            if(TextUtils.equals(elementslist.get(i).getCode(),"dimissManager:btn_detail")){
                lzDetail = true;
            }else if(TextUtils.equals(elementslist.get(i).getCode(),"dimissManager:btn_operation")){
                lzOperation = true;
            }
        }

    }
    /**
    * 权限管理
    */
    public void initPowerManagerPower(){
        if(elementslist==null||elementslist.size()<=0){
            return;
        }
        // Four codes under the userAuthManager prefix map to the four user_ flags; any other code,
        // including those for other modules, is ignored.
        for(int i=0;i<elementslist.size();i++){
            if(TextUtils.equals(elementslist.get(i).getCode(),"userAuthManager:btn_add")){
                user_add = true;
            }else if(TextUtils.equals(elementslist.get(i).getCode(),"userAuthManager:btn_edit")){
                user_edit = true;
            }else if(TextUtils.equals(elementslist.get(i).getCode(),"userAuthManager:btn_del")){
                user_del = true;
            }else if(TextUtils.equals(elementslist.get(i).getCode(),"userAuthManager:btn_dataAuth")){
                user_opration = true;
            }
        }
    }
}
