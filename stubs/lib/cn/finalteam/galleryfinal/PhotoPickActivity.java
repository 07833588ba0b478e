// Replacement for the GalleryFinal library: transparent activity that asks the system picker for one image and copies it into the cache dir.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoPickActivity extends Activity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(pick, PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            GalleryFinal.deliver(null, "no image picker on this device");
            finish();
        }
    }

    /** A cancelled pick ends quietly, without a callback. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                GalleryFinal.deliver(copyToCache(data.getData()), null);
            } catch (IOException e) {
                GalleryFinal.deliver(null, "could not read the picture: " + e.getMessage());
            }
        }
        finish();
    }

    private String copyToCache(Uri uri) throws IOException {
        File dir = new File(getCacheDir(), "galleryfinal");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The returned path points to a new copy in the app's cache, always named .jpg whatever
        // type was picked, whereas GalleryFinal hands back the picked file's own gallery path.
        File out = new File(dir, "picked_" + System.currentTimeMillis() + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no content at " + uri);
        }
        try (InputStream src = in; OutputStream dst = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = src.read(buffer)) != -1) {
                dst.write(buffer, 0, n);
            }
        }
        return out.getAbsolutePath();
    }
}
