/*
 * Shows a modal input dialog with a title, one text field and confirm and cancel buttons, and
 * passes the trimmed input to a caller-supplied callback. Callers set the title, initial text and
 * button labels before the first show, because onCreate copies them into the views only once,
 * through initView and then initData. Confirm passes non-empty input to the confirm listener or
 * else shows a toast, and cancel calls the cancel listener. The dialog never dismisses itself, so
 * closing it is left to the listeners.
 */
package com.hb.sjz.mylibrary.dialogmy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.sjz.mylibrary.R;

public class EditDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle;
    private EditText etName;
    private TextView tvCancel, tvConfirm;//取消,确定
    private OnCancelCickListener onCancelCickListener;
    private OnConfirmClickListener onConfirmClickListener;
    /**
     * These values are held until onCreate runs initData; a null label leaves the layout's own
     * button text in place.
     */
    private String contentStr,yesStr, noStr, etContentStr;//标题,确定,取消,输入内容
    private Context context;

    public EditDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        // Only outside touches are blocked; the back key can still cancel the dialog, and that
        // path does not reach onCancelCickListener.
        setCanceledOnTouchOutside(false); //外部点击不取消
        initView();
        initData();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        etName = findViewById(R.id.et_name);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
    }

    /**
     * The title is read only once, in initData, so setting it after the dialog has been shown does
     * not change the view.
     */
    public void setTvTitle(String content) {
        this.contentStr = content;
    }
    public void setEtContent(String content) {
        this.etContentStr = content;
    }

    private void initData() {
        if (tvTitle != null) {
            tvTitle.setText(contentStr);
        }
        if (etContentStr != null) {
            etName.setText(etContentStr);
        }

        if (noStr != null){
            tvCancel.setText(noStr);
        }
        if (yesStr != null) {
            tvConfirm.setText(yesStr);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_confirm){//确认
            // Trimming makes whitespace-only input count as empty, and "  ab " reaches the
            // listener as "ab".
            String text = etName.getText().toString().trim();
            if (!TextUtils.isEmpty(text)){
                // The listener is called without a null check, so setOnConfirmClickListener must
                // run before the user can tap confirm; the dialog stays open afterwards.
                onConfirmClickListener.onConfirmClick(text);
            }else{
                Toast.makeText(context,"请输入",Toast.LENGTH_LONG).show();
            }
        }else {
            if (v.getId() == R.id.tv_cancel) {//取消
                onCancelCickListener.onCancelClick();
            }
        }
    }


    public interface OnCancelCickListener {
        void onCancelClick();
    }

    /**
     * A null or empty text keeps the earlier text, or the layout's default when none was set; the
     * listener is replaced either way.
     */
    public void setOnCancelCickListener(String text, OnCancelCickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            this.noStr = text;
        }
        this.onCancelCickListener = listener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(String text);
    }

    public void setOnConfirmClickListener(String text, OnConfirmClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            this.yesStr = text;
        }
        this.onConfirmClickListener = listener;
    }



}
