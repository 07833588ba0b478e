/*
 * Menu permission entry whose title, code and isCheck can be changed. It also carries CompanyBean
 * elements, whose own isCheck can be changed too.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：权限菜单项 (标题、编码、是否选中、下属公司)
 */
public class PowerOtherInfo implements Serializable {
    private String id;
    private String title;
    private String code;
    /**
     * An int flag with no range check. The menu check and the company checks live in separate
     * fields, so changing one does not update the others.
     */
    private int isCheck;
    private List<CompanyBean> elements;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public List<CompanyBean> getElements() {
        return elements;
    }
}
