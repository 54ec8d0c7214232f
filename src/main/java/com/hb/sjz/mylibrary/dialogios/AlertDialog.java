/*
 * Builds a centred alert from an inflated layout whose title, message, both buttons and divider
 * start hidden in builder(). setTitle and setMsg reveal their view only for non-empty text, the
 * button setters record which buttons were set, and show() applies those flags just before
 * showing. builder() must be called before any other method, since it assigns every view and the
 * dialog.
 */
package com.hb.sjz.mylibrary.dialogios;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.hb.sjz.mylibrary.R;

/**
 * iOS风格的提示框: title, message and up to two buttons, built in a chain:
 * new AlertDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..)
 * .setNegativeButton(..).show(). Each button runs its listener and closes the dialog.
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvMsg;
    private TextView tvNeg;
    private TextView tvPos;
    private View vLine;
    /**
     * These flags, not the setters, decide the buttons' visibility; they take effect only in
     * show().
     */
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_ios, null);
        tvTitle = view.findViewById(R.id.tv_alert_title);
        tvMsg = view.findViewById(R.id.tv_alert_msg);
        tvNeg = view.findViewById(R.id.tv_alert_neg);
        tvPos = view.findViewById(R.id.tv_alert_pos);
        vLine = view.findViewById(R.id.v_alert_line);
        // Everything starts hidden, so parts never set take no space in the dialog.
        tvTitle.setVisibility(View.GONE);
        tvMsg.setVisibility(View.GONE);
        tvNeg.setVisibility(View.GONE);
        tvPos.setVisibility(View.GONE);
        vLine.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // 85% of the screen width.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public AlertDialog setTitle(String title) {
        // A null or empty title leaves the view as it was, hidden or showing an earlier title.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public AlertDialog setMsg(String msg) {
        // Same rule as the title: empty text neither shows nor clears the message.
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
            tvMsg.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        setButton(tvPos, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        setButton(tvNeg, text, listener);
        return this;
    }

    // The button runs its listener and closes the dialog.
    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first, then the dialog closes whatever the listener
                // did.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public void show() {
        tvPos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        tvNeg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider shows only when both buttons do; with a single button there is nothing to
        // separate.
        vLine.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
        dialog.show();
    }
}
