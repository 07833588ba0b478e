/*
 * Banner image loader that treats every item handed to it as a BannerBean and lets Glide load that
 * bean's image URL into the page view.
 */
package com.daldevex.rmmv.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daldevex.rmmv.entity.bean.BannerBean;
import com.youth.banner.loader.ImageLoader;

/**
 * 首页轮播图的图片加载：每页是 setImages 列表里的一个 BannerBean，用 Glide 加载它的图片地址
 */
public class GlideImageLoaderBanner extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // An item that is not a BannerBean throws ClassCastException here.
        Glide.with(context).load(((BannerBean) path).getImgUrl()).into(imageView);
    }
}
