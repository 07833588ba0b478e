/*
 * Response whose payload is a list of ReasonBean entries, each carrying one content string.
 */
package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * 描述：原因列表返回
 */
public class ReasonEntity extends BaseBean<List<ReasonEntity.ReasonBean>> {

    /**
     * 一条原因
     */
    public static class ReasonBean implements Serializable {
        /**
         * Read-only, and null when the value is absent.
         */
        private String content;

        public String getContent() {
            return content;
        }
    }
}
