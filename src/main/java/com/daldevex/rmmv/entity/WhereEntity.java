/*
 * Response whose payload is a list of WhereInfo entries, each an id and a name.
 */
package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * 描述：去向列表返回
 */
public class WhereEntity extends BaseBean<List<WhereEntity.WhereInfo>> {

    /**
     * 一个去向
     */
    public static class WhereInfo implements Serializable {
        /**
         * Read-only, unlike WhereaboutsInfoModel, and its label field is called name rather than
         * shortName.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
