/*
 * Response whose payload is a single PowerPeopleInfo holding a photo, a display name and a
 * username.
 */
package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import java.io.Serializable;

/**
 * 描述：权限人员信息返回
 */
public class PowerPeopleInfoEntity extends BaseBean<PowerPeopleInfoEntity.PowerPeopleInfo> {

    /**
     * 人员信息
     */
    public static class PowerPeopleInfo implements Serializable {
        /**
         * Photo and name match field names in PowerSearchEntity, but this nested class is a
         * separate type with no id, so the two are not interchangeable.
         */
        private String photo;
        private String name;
        private String username;

        public String getPhoto() {
            return photo;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }
    }
}
