/*
 * show builds, configures and displays the dialog in one call and returns it, so the caller can
 * later update its text with setProgress or dismiss it.
 */
package com.tornevan.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tornevan.R;

/**
 * A small dialog with a spinner and a message.
 */
public class ProgressHUD extends Dialog {

    public interface OnCancelListener {
        void onCancel();
    }

    public ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                   OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        // Android requires a window feature to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_progress_hud);
        // A transparent background, so only the layout's own box shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((ProgressBar) dialog.findViewById(R.id.pb_hud)).setIndeterminate(indeterminate);
        ((TextView) dialog.findViewById(R.id.tv_hud_message)).setText(message);
        dialog.setCancelable(cancelable);
        // Runs only on cancel, not on dismiss. cancelListener must not be null, or a cancel throws
        // NullPointerException.
        dialog.setOnCancelListener(d -> cancelListener.onCancel());
        dialog.show();
        return dialog;
    }

    /**
     * Shows the progress, for example "45%", in place of the message.
     */
    public void setProgress(String progress) {
        ((TextView) findViewById(R.id.tv_hud_message)).setText(progress);
    }
}
