/*
 * Mutable entry holding an id, an image id and a name. It is ordered by id, so lists of these can
 * be sorted with Collections.sort.
 */
package com.daldevex.rmmv.entity;

import java.io.Serializable;

/**
 * 描述：功能入口 (id、图标、名称)，按 id 排序
 */
public class UIEntity implements Comparable<UIEntity>, Serializable {
    private int id;
    private int imgId;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Integer.compare avoids the overflow a subtraction would hit, as with id 2000000000 against
     * -2000000000. Two entries with equal ids compare as 0 even when their names differ.
     */
    @Override
    public int compareTo(UIEntity o) {
        return Integer.compare(id, o.id);
    }
}
