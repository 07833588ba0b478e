// Replacement for the OCR UI module's image helper: recompresses a picture as JPEG.
package com.baidu.ocr.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Decodes srcPath and writes it to dstPath as a JPEG of the given quality (0-100), creating
     * dstPath's folder. Returns dstPath, or srcPath when the picture can't be decoded or written.
     */
    public static String compressImage(String srcPath, String dstPath, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return srcPath;
        }
        File dst = new File(dstPath);
        File dir = dst.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(dst)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return srcPath;
            }
        } catch (IOException e) {
            return srcPath;
        } finally {
            bitmap.recycle();
        }
        return dstPath;
    }
}
