/*
 * Response whose payload is one page of PeopleBean rows plus a total.
 */
package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.PeopleBean;
import java.io.Serializable;
import java.util.List;

/**
 * 描述：人员分页返回
 */
public class PeopleListEntity extends BaseBean<PeopleListEntity.PeopleListInfo> {

    /**
     * 一页数据
     */
    public static class PeopleListInfo implements Serializable {
        /**
         * The total is a String here, unlike the int totals of the TotalBean page types, so
         * callers must parse it and handle null or non-numeric text.
         */
        private String total;
        private List<PeopleBean> rows;

        public String getTotal() {
            return total;
        }

        public List<PeopleBean> getRows() {
            return rows;
        }
    }
}
