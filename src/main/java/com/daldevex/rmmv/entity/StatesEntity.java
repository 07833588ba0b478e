/*
 * Response whose payload, StatesInfo, wraps a rows list of StatesBean entries, each a name and an
 * attr1 string.
 */
package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * 描述：公司状态列表返回
 */
public class StatesEntity extends BaseBean<StatesEntity.StatesInfo> {

    /**
     * 一页数据
     */
    public static class StatesInfo implements Serializable {
        /**
         * The rows sit inside a wrapper object rather than forming the payload directly. A null
         * StatesInfo and a null rows list are therefore two separate cases that callers must
         * check.
         */
        private List<StatesBean> rows;

        public List<StatesBean> getRows() {
            return rows;
        }
    }

    /**
     * 一条状态
     */
    public static class StatesBean implements Serializable {
        private String name;
        private String attr1;

        public String getName() {
            return name;
        }

        public String getAttr1() {
            return attr1;
        }
    }
}
