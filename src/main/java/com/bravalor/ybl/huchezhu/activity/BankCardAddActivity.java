/*
 * Form for adding a bank card. onClick checks the card number and bank name, then useraddbank
 * posts them together with the stored token. On success it returns RESULT_OK with a non-null
 * intent, which BankCardActivity treats as the cue to reload its list. Otherwise the server
 * message is shown and the form stays open.
 */
package com.bravalor.ybl.huchezhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.hb.sjz.mylibrary.utils.LoadingCustomDialog;
import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.base.BaseActivity;
import com.bravalor.ybl.huchezhu.bean.SuccessBean;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.bravalor.ybl.huchezhu.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class BankCardAddActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_th;
    private TextView tv_th_right;
    private TextView tv_th_rt;
    private EditText et_bca_ka;
    private EditText et_bca_xm;
    private TextView tv_bca_next;
    /**
     * Read from preferences in initData and sent as the token header. It is an empty string when
     * nothing is stored.
     */
    private String uToken;
    @Override
    protected void initData() {
        uToken = PreferenceUtils.getPrefString(BankCardAddActivity.this, "uToken", "");
    }

    @Override
    protected void initView(Bundle bundle) {
        rl_th = findViewById(R.id.rl_th);
        // 标题栏--设置背景颜色
        rl_th.setBackgroundColor(ContextCompat.getColor(BankCardAddActivity.this,R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("银行卡添加");
        tv_th_rt.setOnClickListener(this);
        et_bca_ka = findViewById(R.id.et_bca_ka);
        et_bca_xm = findViewById(R.id.et_bca_xm);
        tv_bca_next = findViewById(R.id.tv_bca_next);
        tv_bca_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_th_rt:
                finish();
                break;
            case R.id.tv_bca_next:
                // Both fields are taken exactly as typed, with no trimming, so spaces count toward
                // the length check.
                String bankCode = et_bca_ka.getText().toString();
                String bankType = et_bca_xm.getText().toString();
                if(TextUtils.isEmpty(bankCode)){
                    ToastUtils.showToastText(BankCardAddActivity.this, "请填写银行卡号");
                    return;
                }
                // Only the length is checked here. For example, 16 to 19 characters pass, while 15
                // or 20 are rejected.
                if(bankCode.length()<16 || bankCode.length() > 19){
                    ToastUtils.showToastText(BankCardAddActivity.this, "您的银行卡号不正确");
                    return;
                }
                if(TextUtils.isEmpty(bankType)){
                    ToastUtils.showToastText(BankCardAddActivity.this, "请填写银行名称");
                    return;
                }
                // 添加银行卡
                useraddbank(bankType , bankCode);
                break;
            default:
                break;
        }
    }

    /**
     * 添加银行卡
     */
    private void useraddbank(String bankType, String bankCode) {
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(BankCardAddActivity.this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils
                .post()
                .url("https://m.app-host.example/api/user/addbank")
                .addHeader("token", uToken)
                .addParams("bank_type" , bankType)
                .addParams("bank_code" , bankCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--",e+"");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(BankCardAddActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("useraddbank>>",response);
                        SuccessBean successBean = new Gson().fromJson(response, SuccessBean.class);
                        if(successBean.getCode() == 1){
                            // This intent starts nothing. It only carries the result, so that the
                            // data != null check in BankCardActivity passes.
                            Intent intent = new Intent(BankCardAddActivity.this , BankCardActivity.class);
                            setResult(RESULT_OK,intent);
                            finish();
                        }else{
                            ToastUtils.showToastText(BankCardAddActivity.this, successBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_card_add;
    }
}
