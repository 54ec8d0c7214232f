package com.hb.sjz.mylibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
        TextView tvMessage = findViewById(R.id.tv_loading_msg);
        tvMessage.setText(message);
    }
}
