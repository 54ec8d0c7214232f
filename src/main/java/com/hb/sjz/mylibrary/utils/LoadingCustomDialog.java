package com.hb.sjz.mylibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hb.sjz.mylibrary.R;

/**
 * 加载中对话框: a spinner over a line of text. Touching outside does not close it; the back key
 * does.
 */
public class LoadingCustomDialog extends Dialog {
    private String message;

    public LoadingCustomDialog(Context context, String message) {
        super(context, R.style.DialogStyle);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        TextView tvMessage = (TextView) findViewById(R.id.tv_loading_msg);
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
    }

    /**
     * Callers dismiss from network callbacks, which may come after their screen has gone, so a
     * window that is no longer attached is ignored.
     */
    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // not attached to window manager
        }
    }
}
