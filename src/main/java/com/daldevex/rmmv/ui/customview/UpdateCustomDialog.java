/*
 * Offers an app update and installs it. Tapping confirm disables both buttons and streams the
 * package on a background thread into the cache directory, posting percentages to the main thread.
 * Back on the main thread, it re-enables the buttons and either starts installation or shows a
 * failure toast. The activity passed in is used for the permission prompt, the settings screen and
 * the installer, and apkFile is the state shared between the download and a later installProcess
 * call.
 */
package com.daldevex.rmmv.ui.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.android.netactivity.net.VolleyUtil;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.VersionBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 新版本提示框：显示版本号和更新内容。"立即更新" 从版本信息的下载地址下载安装包（显示进度），
 * 下载完交给系统安装器。Android 8.0 起没有安装未知应用权限时先去设置页开启，
 * 设置页返回（请求码 10086）后调用方再调 {@link #installProcess()}
 */
public class UpdateCustomDialog extends Dialog implements View.OnClickListener {

    public static final int REQUEST_INSTALL_PERMISSION = 10086;
    /**
     * Must equal the authority of the FileProvider declared for the app, or getUriForFile throws
     * IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.daldevex.rmmv.fileprovider";

    private final Activity activity;
    private final VersionBean versionBean;
    /**
     * Posts work from the download thread to the main thread, where views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only after a successful download, on the main thread; installProcess does nothing while
     * it is null.
     */
    private File apkFile;

    private TextView tvSure;
    private TextView tvCancel;
    private ProgressBar pbDownload;
    private TextView tvProgress;

    public UpdateCustomDialog(Context context, Activity activity, VersionBean versionBean) {
        super(context);
        this.activity = activity;
        this.versionBean = versionBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_version);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Keeps a stray touch outside the dialog from closing it.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_update_version)).setText("V" + versionBean.getVersionName());
        ((TextView) findViewById(R.id.tv_update_content)).setText(versionBean.getContent());
        pbDownload = (ProgressBar) findViewById(R.id.pb_update_download);
        tvProgress = (TextView) findViewById(R.id.tv_update_progress);
        tvSure = (TextView) findViewById(R.id.tv_update_sure);
        tvCancel = (TextView) findViewById(R.id.tv_update_cancel);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_update_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_update_sure) {
            download();
        }
    }

    private void download() {
        setDownloading(true);
        final String url = VolleyUtil.fullUrl(versionBean.getDownloadUrl());
        // One file per version code in the cache directory, for example rmmv_12.apk for version
        // code 12; a repeat download overwrites it.
        final File file = new File(getContext().getCacheDir(), "rmmv_" + versionBean.getVersionCode() + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // save blocks on network and disk, so it runs off the main thread.
                final boolean ok = save(url, file);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setDownloading(false);
                        if (ok) {
                            // Recorded before installProcess, so that a later call after the
                            // settings screen can still find the file.
                            apkFile = file;
                            installProcess();
                        } else {
                            ToastUtils.showToast(getContext(), getContext().getString(R.string.views_update_failed));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 下载到 file，成功返回 true
     */
    private boolean save(String url, File file) {
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response, and with it the body, on every path, including
        // early returns.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            // contentLength is -1 when the server sends no length; in that case no progress is
            // posted and the bar stays at 0.
            long total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // The product is computed as a long so large files do not overflow:
                        // 1,250,000 of 5,000,000 bytes gives 25.
                        postProgress((int) (done * 100 / total));
                    }
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            file.delete();
            return false;
        }
    }

    private void postProgress(final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pbDownload.setProgress(percent);
                tvProgress.setText(getContext().getString(R.string.views_update_downloading, percent));
            }
        });
    }

    private void setDownloading(boolean downloading) {
        tvSure.setEnabled(!downloading);
        tvCancel.setEnabled(!downloading);
        // Greys out the confirm button during the download and restores the main colour
        // afterwards.
        tvSure.setBackgroundColor(getContext().getResources().getColor(downloading ? R.color.views_button_disabled : R.color.app_main_color));
        pbDownload.setVisibility(downloading ? View.VISIBLE : View.GONE);
        tvProgress.setVisibility(downloading ? View.VISIBLE : View.GONE);
        // Resets the bar and label so that a second attempt starts from 0 percent.
        if (downloading) {
            pbDownload.setProgress(0);
            tvProgress.setText(getContext().getString(R.string.views_update_downloading, 0));
        }
    }

    /**
     * 安装已下载的安装包；没有安装未知应用权限时先请用户去设置页开启
     */
    public void installProcess() {
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        // From Android 8.0, installing needs the per-app unknown-sources permission; without it,
        // only the prompt is shown and the installer is not started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.views_update_permission)
                    .setNegativeButton(R.string.views_cancel, null)
                    .setPositiveButton(R.string.views_update_to_setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The package: URI opens the settings page for this app directly.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                    Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivityForResult(intent, REQUEST_INSTALL_PERMISSION);
                        }
                    })
                    .show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android 7.0, a file URI cannot be handed to another app, so a content URI with a
        // temporary read grant is used. Older versions make the file world-readable so the
        // installer can open it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, AUTHORITY, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkFile.setReadable(true, false);
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // The dialog closes only once the installer has been launched, not when the permission
        // prompt is shown.
        dismiss();
    }
}
