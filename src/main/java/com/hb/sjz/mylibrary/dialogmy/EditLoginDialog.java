/*
 * Shows a modal dialog that collects a phone number, an et_del_yzm entry and an optional
 * et_del_yqm entry, plus a tv_del_yzm button that passes the phone to a listener and, once
 * countDownDialogLogin is called, counts down before it can be pressed again. Button labels and
 * the three listeners must be set before the first show, since onCreate applies them once through
 * initView and initData. Clicks check the trimmed inputs, show a toast when one is missing and
 * otherwise call the matching listener; nothing here dismisses the dialog. The static
 * countDownDialogLogin works on views kept in static fields, so it acts on the instance whose
 * onCreate ran last.
 */
package com.hb.sjz.mylibrary.dialogmy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.sjz.mylibrary.R;

public class EditLoginDialog extends Dialog implements View.OnClickListener {
    private EditText et_del_phone;
    private EditText et_del_yzm;
    private EditText et_del_yqm;
    /**
     * This field is static so that the static countDownDialogLogin can reach it; initView
     * overwrites it each time an instance is created.
     */
    private static TextView tv_del_yzm;
    private TextView tvCancel, tvConfirm;//取消,确定
    private static LinearLayout ll_del_yqm;
    private ELOnCancelCickListener onCancelCickListener;
    private ELOnConfirmClickListener onConfirmClickListener;
    private ELOnYZMClickListener onYZMClickListener;
    private String yesStr, noStr, yzmStr;//确定,取消,验证码
    private Context context;
    private static final int RETRY_INTERVAL = 60; // 时间
    /**
     * Holds the seconds left in the countdown and is shared by every instance and every countdown
     * thread; it is reset to RETRY_INTERVAL when a run ends.
     */
    private static int time = RETRY_INTERVAL;


    public EditLoginDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_login);
        setCanceledOnTouchOutside(false); //外部点击不取消
        initView();
        initData();
    }

    private void initView() {
        et_del_phone = findViewById(R.id.et_del_phone);
        tvConfirm = findViewById(R.id.tv_del_confirm);
        tvConfirm.setOnClickListener(this);
        tvCancel = findViewById(R.id.tv_del_cancel);
        tvCancel.setOnClickListener(this);
        tv_del_yzm = findViewById(R.id.tv_del_yzm);
        tv_del_yzm.setOnClickListener(this);
        et_del_yzm = findViewById(R.id.et_del_yzm);
        et_del_yqm = findViewById(R.id.et_del_yqm);
        ll_del_yqm = findViewById(R.id.ll_del_yqm);
        // The ll_del_yqm row starts hidden on every creation; only countDownDialogLogin can show
        // it.
        ll_del_yqm.setVisibility(View.GONE);
    }



    private void initData() {
        if (noStr != null) {
            tvCancel.setText(noStr);
        }
        if (yesStr != null) {
            tvConfirm.setText(yesStr);
        }
        if (yzmStr != null) {
            tv_del_yzm.setText(yzmStr);
        }

    }

    @Override
    public void onClick(View v) {
        // The phone is read before branching because both confirm and tv_del_yzm need it; only
        // emptiness is checked, not format.
        String phone = et_del_phone.getText().toString().trim();
        if (v.getId() == R.id.tv_del_confirm){//确认
            String yqm = et_del_yqm.getText().toString().trim();
            String yzm = et_del_yzm.getText().toString().trim();
            // The phone is checked before et_del_yzm, so with both empty only the phone toast
            // appears; yqm may be empty and is then passed as "".
            if (!TextUtils.isEmpty(phone)){
                if (!TextUtils.isEmpty(yzm)){
                    onConfirmClickListener.onConfirmClick(phone,yzm,yqm);
                }else{
                    Toast.makeText(context,"请输入验证码",Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(context,"请输入手机号",Toast.LENGTH_LONG).show();
            }

        }else if (v.getId() == R.id.tv_del_cancel) {//取消
            onCancelCickListener.onCancelClick();
        }else if (v.getId() == R.id.tv_del_yzm) {//验证码
            if (!TextUtils.isEmpty(phone)){
                onYZMClickListener.onYZMClick(phone);
            }else{
                Toast.makeText(context,"请输入手机号",Toast.LENGTH_LONG).show();
            }
        }
    }


    public interface ELOnCancelCickListener {
        void onCancelClick();
    }

    public void setOnCancelCickListener(String text, ELOnCancelCickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            this.noStr = text;
        }
        this.onCancelCickListener = listener;
    }

    public interface ELOnConfirmClickListener {
        void onConfirmClick(String phone,String yzm,String yqm);
    }

    public void setOnConfirmClickListener(String text, ELOnConfirmClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            this.yesStr = text;
        }
        this.onConfirmClickListener = listener;
    }


    public interface ELOnYZMClickListener {
        void onYZMClick(String phone);
    }

    public void setOnYZMClickListener(String text, ELOnYZMClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            this.yzmStr = text;
        }
        this.onYZMClickListener = listener;
    }



    /**
     * 启动倒计时
     */
    public static void countDownDialogLogin(final String yzm) {

        // Must run after a dialog has been shown, because the static views are assigned only in
        // initView; "yes" hides the ll_del_yqm row and any other value shows it.
        if (yzm.equals("yes")){
            ll_del_yqm.setVisibility(View.GONE);
        }else{
            ll_del_yqm.setVisibility(View.VISIBLE);
        }

        // The waiting happens on a background thread, while every text and enabled change is
        // posted to tv_del_yzm so it runs on that view's UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Post-decrement runs the body 60 times: the first pass sleeps a second and shows
                // 59, the last shows 0, and the loop leaves time at -1.
                while (time-- > 0) {
                    try {
                        // An interruption during sleep is swallowed and the loop simply continues
                        // counting.
                        Thread.sleep(1000);
                        final int t = time;
                        tv_del_yzm.post(new Runnable() {
                            @Override
                            public void run() {
                                tv_del_yzm.setText("还有" + t + "秒");
                                tv_del_yzm.setEnabled(false);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
                // This is reached with time at -1, so the button is re-enabled with the resend
                // label.
                if (time <= 0) {
                    tv_del_yzm.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_del_yzm.setText("重新发送");
                            tv_del_yzm.setEnabled(true);
                        }
                    });
                }
                // Resetting lets the next call count the full 60 seconds again.
                time = RETRY_INTERVAL;
            }
        }).start();
    }


}
