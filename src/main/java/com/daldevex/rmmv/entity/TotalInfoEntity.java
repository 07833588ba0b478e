/*
 * Response whose payload is one page of TotalInfoBean rows with an int total.
 */
package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.TotalInfoBean;
import java.io.Serializable;
import java.util.List;

/**
 * 描述：各公司统计分页返回
 */
public class TotalInfoEntity extends BaseBean<TotalInfoEntity.TotalBean> {

    /**
     * 一页数据
     */
    public static class TotalBean implements Serializable {
        /**
         * Defaults to 0 when never assigned, while rows defaults to null. An unfilled page
         * therefore gives 0 and null rather than an empty list.
         */
        private int total;
        private List<TotalInfoBean> rows;

        public int getTotal() {
            return total;
        }

        public List<TotalInfoBean> getRows() {
            return rows;
        }
    }
}
