/*
 * Response whose payload is one page, InterviewInfo, listing CompanyBeanDeprecated rows together
 * with the page number and two int counters.
 */
package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.CompanyBeanDeprecated;
import java.io.Serializable;
import java.util.List;

/**
 * 描述：按公司分组的面试分页返回
 */
public class InterviewEntity extends BaseBean<InterviewEntity.InterviewInfo> {

    /**
     * Delegates to the superclass and returns its value unchanged; the override only restates the
     * InterviewInfo return type.
     */
    @Override
    public InterviewInfo getData() {
        return super.getData();
    }


    /**
     * 一页数据
     */
    public static class InterviewInfo implements Serializable {
        /**
         * Null until filled, so callers must guard before iterating.
         */
        private List<CompanyBeanDeprecated> rows;
        private int pageNo;
        private int total;
        private int records;

        public List<CompanyBeanDeprecated> getRows() {
            return rows;
        }

        public int getPageNo() {
            return pageNo;
        }

        public int getTotal() {
            return total;
        }

        public int getRecords() {
            return records;
        }
    }
}
