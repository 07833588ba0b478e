/*
 * Login payload made of a token, a finished flag and a nested UserInfo that holds profile,
 * enterprise, membership and permission data. Callers reach the permission lists through
 * getUserInfo, so a null UserInfo must be checked before reading menus, elements or
 * prohibitElements. Every field here is read through getters only.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：登录信息 (token、是否已完善资料、用户信息)
 */
public class LoginInfo implements Serializable {
    private String token;
    /**
     * A boolean field, so a value that was never filled reads as false.
     */
    private boolean finished;
    private UserInfo userInfo;

    public String getToken() {
        return token;
    }

    public boolean isFinished() {
        return finished;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 用户信息及权限
     */
    public static class UserInfo implements Serializable {
        private String id;
        private String username;
        private String name;
        private String companyName;
        private String enterpriseId;
        private String shortname;
        private String managerName;
        private String managerMobile;
        private String photo;
        private String enterprisePic;
        /**
         * A string, not a boolean, so checks on it must compare text.
         */
        private String isMain;
        private String level;
        /**
         * dueTime and dueDays are strings, the same pair VipInfoBean carries, so they must be
         * parsed before any date or day arithmetic.
         */
        private String dueTime;
        private String dueDays;
        /**
         * menus and elements share the PowerBean type, each entry a code string. Finding a
         * permission means iterating the list and comparing getCode values.
         */
        private List<PowerBean> menus;
        private List<PowerBean> elements;
        /**
         * Plain strings rather than PowerBean, so a lookup here compares the strings directly.
         */
        private List<String> prohibitElements;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getName() {
            return name;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public String getShortname() {
            return shortname;
        }

        public String getManagerName() {
            return managerName;
        }

        public String getManagerMobile() {
            return managerMobile;
        }

        public String getPhoto() {
            return photo;
        }

        public String getEnterprisePic() {
            return enterprisePic;
        }

        public String getIsMain() {
            return isMain;
        }

        public String getLevel() {
            return level;
        }

        public String getDueTime() {
            return dueTime;
        }

        public String getDueDays() {
            return dueDays;
        }

        public List<PowerBean> getMenus() {
            return menus;
        }

        public List<PowerBean> getElements() {
            return elements;
        }

        public List<String> getProhibitElements() {
            return prohibitElements;
        }
    }
}
