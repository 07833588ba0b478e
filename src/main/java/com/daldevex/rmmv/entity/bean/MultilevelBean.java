/*
 * Abstract base holding each item's display state in a multilevel list: a tag string, a level
 * number, a flag for the item's own selection, a flag for whether any child is selected, and a
 * hide flag. Nothing here links the flags, so callers must keep parentSelect consistent with the
 * children they track.
 */
package com.daldevex.rmmv.entity.bean;

public abstract class MultilevelBean {
    private String multilevelTag = "";//定义多级tag
    private boolean childSelect = false;//定义选择
    /**
     * New items start at level 2 and hidden, as the isHide initializer below is true.
     */
    private int level = 2;//定义第几级
    private boolean parentSelect = false;//定义是否该item中子类有选中的
    private boolean isHide = true;//定义多级筛选那块我们需要控制的展开

    public boolean getChildSelect() {
        return childSelect;
    }

    public void setChildSelect(boolean childSelect) {
        this.childSelect = childSelect;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean getParentSelect() {
        return parentSelect;
    }

    public void setParentSelect(boolean parentSelect) {
        this.parentSelect = parentSelect;
    }

    public String getMultilevelTag() {
        return multilevelTag;
    }

    public void setMultilevelTag(String multilevelTag) {
        this.multilevelTag = multilevelTag;
    }

    /**
     * Accessor pair follows the boolean property style isHide and setHide, while the other two
     * flags use get and set prefixes.
     */
    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }
}
