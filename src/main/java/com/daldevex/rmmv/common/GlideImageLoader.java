package com.daldevex.rmmv.common;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * 交给相册选择（GalleryFinal）的图片加载器；相册由系统选择器显示，不需要它加载图片
 */
public class GlideImageLoader implements ImageLoader {
}
