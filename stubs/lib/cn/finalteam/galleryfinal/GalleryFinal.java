// Replacement for the GalleryFinal library: single-photo choice handed on to the system image picker (see PhotoPickActivity).
package cn.finalteam.galleryfinal;

import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.Collections;
import java.util.List;

public class GalleryFinal {
    private static CoreConfig coreConfig;
    private static OnHanlderResultCallback callback;
    private static int requestCode;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    /** Opens the system picker; the chosen picture arrives as a file path in onHanlderSuccess. */
    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        if (coreConfig == null) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "GalleryFinal.init was not called");
            }
            return;
        }
        GalleryFinal.requestCode = requestCode;
        GalleryFinal.callback = callback;
        Intent intent = new Intent(coreConfig.context, PhotoPickActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.context.startActivity(intent);
    }

    /** Hands the picker's answer to the waiting callback, once: a path, or else an error. */
    static void deliver(String photoPath, String error) {
        OnHanlderResultCallback waiting = callback;
        callback = null;
        if (waiting == null) {
            return;
        }
        if (photoPath != null) {
            List<PhotoInfo> list = Collections.singletonList(new PhotoInfo(photoPath));
            waiting.onHanlderSuccess(requestCode, list);
        } else {
            waiting.onHanlderFailure(requestCode, error);
        }
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
