/*
 * Response whose data is one company's detail record. CompanyInfo has only getters, so its fields
 * get values only through deserialization or reflection. Because it is Serializable, it can also
 * be put in an Intent or written with Java serialization.
 */
package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import java.io.Serializable;

/**
 * 描述：公司(来源/关联)详情返回
 */
public class CompanyDetailsEntity extends BaseBean<CompanyDetailsEntity.CompanyInfo> {

    /**
     * 公司详情
     */
    public static class CompanyInfo implements Serializable {
        /**
         * Every field is a String, including id; a field the response does not fill stays null.
         */
        private String id;
        private String name;
        private String shortName;
        private String contact;
        private String mobile;
        private String description;
        private String photo;
        /**
         * attr1 to attr5 are returned as received, with no processing here.
         */
        private String attr1;
        private String attr2;
        private String attr3;
        private String attr4;
        private String attr5;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getShortName() {
            return shortName;
        }

        public String getContact() {
            return contact;
        }

        public String getMobile() {
            return mobile;
        }

        public String getDescription() {
            return description;
        }

        public String getPhoto() {
            return photo;
        }

        public String getAttr1() {
            return attr1;
        }

        public String getAttr2() {
            return attr2;
        }

        public String getAttr3() {
            return attr3;
        }

        public String getAttr4() {
            return attr4;
        }

        public String getAttr5() {
            return attr5;
        }
    }
}
