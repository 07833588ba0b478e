/*
 * Membership goods response built on com.dgw.retrofit.BaseBean and typed with itself. It carries a
 * list of PriceListBean tiers, each with an id, a description, prices and flags as strings, plus a
 * mutable choose flag.
 */
package com.daldevex.rmmv.entity.bean;

import com.dgw.retrofit.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * 描述：会员商品 (HttpBuilder 请求用)，data 为同类对象
 */
public class GoodsBean extends BaseBean<GoodsBean> {
    private List<PriceListBean> priceList;

    public List<PriceListBean> getPriceList() {
        return priceList;
    }

    /**
     * 一个价格档
     */
    public static class PriceListBean implements Serializable {
        private String id;
        private String description;
        /**
         * The price, discount price and discount are strings, so they must be parsed before
         * arithmetic. A null or non-numeric value makes a parse such as Double.parseDouble throw.
         */
        private String price;
        private String discountPrice;
        private String discount;
        /**
         * isHot and isRecommend are strings, not booleans, so tests on them must compare text.
         */
        private String isHot;
        private String isRecommend;
        /**
         * The only settable field. It starts false, and nothing here clears the other tiers when
         * one tier is chosen.
         */
        private boolean choose;

        public String getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getDiscount() {
            return discount;
        }

        public String getIsHot() {
            return isHot;
        }

        public String getIsRecommend() {
            return isRecommend;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
