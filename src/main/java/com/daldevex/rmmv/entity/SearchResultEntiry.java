/*
 * Search response built on com.dgw.retrofit.BaseBean rather than the app's own BaseBean. Its
 * payload is a page holding an int count, an int total and rows grouped by company.
 */
package com.daldevex.rmmv.entity;

import com.dgw.retrofit.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * 描述：搜索结果，按公司分组 (HttpBuilder 请求用)
 */
public class SearchResultEntiry extends BaseBean<SearchResultEntiry.CompanyPeopleInfo> {

    /**
     * 一页数据：count 为人数，total 为总数，rows 为公司分组
     */
    public static class CompanyPeopleInfo implements Serializable {
        private int count;
        private int total;
        /**
         * The element type is the nested CompanyInfos subclass. Because Java generics are
         * invariant, this list is not a List of CompanyPeopleEntity.CompanyInfos; it can only be
         * passed as List<? extends CompanyPeopleEntity.CompanyInfos>.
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
     * 一个公司下的人员 (同 CompanyPeopleEntity.CompanyInfos)
     */
    public static class CompanyInfos extends CompanyPeopleEntity.CompanyInfos {
    }
}
