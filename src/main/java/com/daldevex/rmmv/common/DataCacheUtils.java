/*
 * Stores lists with Java serialization, one file per key named "cache_" plus the key in the app's
 * files directory; saveListCache overwrites that file and loadListCache reads it back.
 */
package com.daldevex.rmmv.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表缓存：按 key 序列化到应用的文件目录。
 */
public class DataCacheUtils {

    private static File file(Context context, String key) {
        return new File(context.getFilesDir(), "cache_" + key);
    }

    public static void saveListCache(Context context, List<?> list, String key) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, key)))) {
            // The list is copied into an ArrayList so the stored object is itself serializable,
            // and null is saved as an empty list. An element that is not serializable makes
            // writeObject throw, which is only printed.
            out.writeObject(list == null ? new ArrayList<>() : new ArrayList<>(list));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 缓存的列表，没有缓存时为空列表
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> loadListCache(Context context, String key) {
        File f = file(context, key);
        if (!f.exists()) {
            return new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            // Element types are not checked; reading a key with a different T than was saved only
            // fails when the elements are used.
            return (ArrayList<T>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
