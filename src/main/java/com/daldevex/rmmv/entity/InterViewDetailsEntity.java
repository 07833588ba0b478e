/*
 * Describes a response whose payload is a list of Recruit records. Each record holds the
 * operator's photo, name, date and content, plus a type, a dimission date and remarks, all as
 * plain strings that callers can only read.
 */
package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * 描述：招聘详情的操作记录返回
 */
public class InterViewDetailsEntity extends BaseBean<List<InterViewDetailsEntity.Recruit>> {

    /**
     * 一条操作记录
     */
    public static class Recruit implements Serializable {
        private String photo;
        private String operateName;
        private String operateDate;
        private String operateContent;
        private String type;
        /**
         * Kept as a raw string like the other fields. Nothing here parses it as a date, so callers
         * must handle null or empty text.
         */
        private String dimissDate;
        private String remarks;

        public String getPhoto() {
            return photo;
        }

        public String getOperateName() {
            return operateName;
        }

        public String getOperateDate() {
            return operateDate;
        }

        public String getOperateContent() {
            return operateContent;
        }

        public String getType() {
            return type;
        }

        public String getDimissDate() {
            return dimissDate;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
