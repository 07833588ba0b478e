/*
 * Response typed with itself that carries two lists of WorkerInfoAuthBean options, one for
 * recruitment and one for worker info. Each option's checked value can be changed, so callers can
 * edit selections in place.
 */
package com.daldevex.rmmv.entity.bean;

import com.daldevex.rmmv.base.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * 描述：人员的招聘/人员信息权限，data 为同类对象
 */
public class WokerInfoPowerBean extends BaseBean<WokerInfoPowerBean> {
    /**
     * The two lists are independent. Null or empty in one says nothing about the other.
     */
    private List<WorkerInfoAuthBean> recruitAuth;
    private List<WorkerInfoAuthBean> workerInfoAuth;

    public List<WorkerInfoAuthBean> getRecruitAuth() {
        return recruitAuth;
    }

    public List<WorkerInfoAuthBean> getWorkerInfoAuth() {
        return workerInfoAuth;
    }

    /**
     * 一个权限选项 (checked "1" 选中)
     */
    public static class WorkerInfoAuthBean implements Serializable {
        private String id;
        private String name;
        /**
         * A string, not a boolean, so tests on it compare text and must handle null.
         */
        private String checked;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getChecked() {
            return checked;
        }

        public void setChecked(String checked) {
            this.checked = checked;
        }
    }
}
