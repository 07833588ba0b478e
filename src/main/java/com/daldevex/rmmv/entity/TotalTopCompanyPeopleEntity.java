/*
 * Response whose payload pages company groups. Each row is a ListBean holding its own list of
 * CompanyPeopleBean, so people are reached through two levels of lists.
 */
package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.CompanyPeopleBean;
import java.io.Serializable;
import java.util.List;

/**
 * 描述：按公司分组的人员分页返回
 */
public class TotalTopCompanyPeopleEntity extends BaseBean<TotalTopCompanyPeopleEntity.TotalBean> {

    /**
     * 一页数据
     */
    public static class TotalBean implements Serializable {
        private int total;
        /**
         * These rows are groups, not people, so rows.size() counts companies.
         */
        private List<ListBean> rows;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getRows() {
            return rows;
        }
    }

    /**
     * 一个公司下的人员
     */
    public static class ListBean implements Serializable {
        /**
         * Either level can be null, so walking rows and then list needs a null check at each step.
         */
        private List<CompanyPeopleBean> list;

        public List<CompanyPeopleBean> getList() {
            return list;
        }
    }
}
