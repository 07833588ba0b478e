/*
 * Loads a remote image into an ImageView through a lazily created shared instance, showing one
 * drawable both while loading and when loading fails. With circle set, the request adds a nested
 * bitmap transformation that cuts the middle square from the decoded image and paints it as a
 * filled circle, so the view receives a round bitmap.
 */
package com.daldevex.rmmv.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 网络图片加载（Glide），加载中和失败时显示占位图
 */
public class GlideUtil {

    private static GlideUtil instance;

    /**
     * Synchronized so that two threads calling it for the first time at once still end up sharing
     * one instance.
     */
    public static synchronized GlideUtil getInstance() {
        if (instance == null) {
            instance = new GlideUtil();
        }
        return instance;
    }

    /**
     * @param circle 是否裁成圆形
     */
    public void loadImage(Context context, ImageView imageView, String url, boolean circle, int placeholder) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url)
                .placeholder(placeholder)
                .error(placeholder);
        // The transformation runs on the decoded bitmap before it reaches the view; without it the
        // image is shown as loaded.
        if (circle) {
            request = request.transform(new CircleTransform(context));
        }
        request.into(imageView);
    }

    public void loadCircleImage(Context context, ImageView imageView, String url, int placeholder) {
        loadImage(context, imageView, url, true, placeholder);
    }

    /**
     * 取图片中间的正方形裁成圆形
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Crops the centred square: for a 300x200 bitmap, size is 200, x is 50 and y is 0.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            // Reuses a pooled bitmap of the right size when one is free, and otherwise allocates a
            // new one.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = size / 2f;
            new Canvas(result).drawCircle(r, r, r, paint);
            return result;
        }

        /**
         * Returns the class name as the identifier Glide uses in its cache keys, so every instance
         * counts as the same transformation.
         */
        @Override
        public String getId() {
            return getClass().getName();
        }
    }
}
