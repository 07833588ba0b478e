/*
 * Response whose payload is a list of PowerPeopleInfo entries, each an id, a name and a letter
 * string.
 */
package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * 描述：权限人员列表返回
 */
public class PowerEntity extends BaseBean<List<PowerEntity.PowerPeopleInfo>> {

    /**
     * 一个人员
     */
    public static class PowerPeopleInfo implements Serializable {
        private String id;
        private String name;
        /**
         * A single string per person. Nothing here checks its length or case, or sorts by it.
         */
        private String letter;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLetter() {
            return letter;
        }
    }
}
