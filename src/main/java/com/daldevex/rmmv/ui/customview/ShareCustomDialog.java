/*
 * Shows a full-width sheet anchored to the bottom of the screen with three buttons. Each tap
 * performs its action using the ShareBean given at construction, then closes the dialog.
 */
package com.daldevex.rmmv.ui.customview;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.ShareBean;

/**
 * 底部分享框：用系统分享发给朋友（标题、内容和链接），或复制链接
 */
public class ShareCustomDialog extends Dialog implements View.OnClickListener {

    private final ShareBean shareBean;

    public ShareCustomDialog(Context context, ShareBean shareBean) {
        super(context);
        this.shareBean = shareBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.tv_share_friend).setOnClickListener(this);
        findViewById(R.id.tv_share_copy).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_share_friend) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, shareBean.getTitle());
            // The body puts the title, content and link on three separate lines; the subject
            // carries the title alone for apps that use it.
            send.putExtra(Intent.EXTRA_TEXT, shareBean.getTitle() + "\n" + shareBean.getContent() + "\n" + shareBean.getUrl());
            Intent chooser = Intent.createChooser(send, getContext().getString(R.string.views_share_title));
            // NEW_TASK lets startActivity work even when the dialog's context is not an activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(chooser);
        } else if (id == R.id.tv_share_copy) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Only the link is copied; the title serves as the clip's label.
            clipboard.setPrimaryClip(ClipData.newPlainText(shareBean.getTitle(), shareBean.getUrl()));
            ToastUtils.showToast(getContext(), getContext().getString(R.string.views_share_copied));
        }
        // Reached for every button, including cancel, which has no other action.
        dismiss();
    }
}
