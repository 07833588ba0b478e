/*
 * Paged response that groups people by company: data holds count, total and rows, and each row is
 * a CompanyInfos whose list holds CompanyPeopleBean entries. Building a flat list of people means
 * iterating rows and then each row's list.
 */
package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.CompanyPeopleBean;
import java.io.Serializable;
import java.util.List;

/**
 * 描述：按公司分组的人员分页返回
 */
public class CompanyPeopleEntity extends BaseBean<CompanyPeopleEntity.CompanyPeopleInfo> {

    /**
     * 一页数据：count 为人数，total 为总数，rows 为公司分组
     */
    public static class CompanyPeopleInfo implements Serializable {
        private int count;
        private int total;
        /**
         * Each element is one company's group, not one person.
         */
        private List<CompanyInfos> rows;

        public int getCount() {
            return count;
        }

        public int getTotal() {
            return total;
        }

        public List<CompanyInfos> getRows() {
            return rows;
        }
    }

    /**
     * 一个公司下的人员
     */
    public static class CompanyInfos implements Serializable {
        private List<CompanyPeopleBean> list;

        public List<CompanyPeopleBean> getList() {
            return list;
        }
    }
}
