/*
 * Creates a solid-colour divider for vertical lists through a builder, passing the chosen
 * thickness and colour to RecyclerViewDivider.
 */
package com.daldevex.rmmv.ui.customview;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 竖向列表的分割线，用 {@code Divider.builder().color(c).height(px).build()} 创建
 */
public class Divider extends RecyclerViewDivider {

    private Divider(Builder builder) {
        super(LinearLayoutManager.VERTICAL, builder.height, new ColorDrawable(builder.color));
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Defaults to 0, which as an ARGB colour is fully transparent, so the default line takes
         * up 1 px but shows nothing.
         */
        private int color;
        private int height = 1;

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Divider build() {
            return new Divider(this);
        }
    }
}
