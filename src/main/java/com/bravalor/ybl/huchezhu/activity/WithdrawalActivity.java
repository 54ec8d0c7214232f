/*
 * Lets the user withdraw part of an available balance to a bank card. The balance arrives as the
 * "ketixianMoney" intent extra and is shown as is; a card must be picked through BankCardActivity,
 * whose result fills bank_id, service_fee and the card label. Pressing withdraw checks the card,
 * the amount and the balance, works out the amount left after the fee, and shows it in a
 * confirmation dialog. Confirming posts the amount as typed, not the net figure, with the card id
 * and the saved token; a response code of 1 closes the screen.
 */
package com.bravalor.ybl.huchezhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.AlertDialog;
import com.hb.sjz.mylibrary.utils.LoadingCustomDialog;
import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.base.BaseActivity;
import com.bravalor.ybl.huchezhu.bean.SuccessBean;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.bravalor.ybl.huchezhu.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;

import okhttp3.Call;

//提现
public class WithdrawalActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private TextView tv_w_withdrawal;
    private LinearLayout ll_w_chang_ka;
    private TextView tv_w_money;
    private EditText et_w_tx_money;
    private TextView tv_w_ka;//卡号
    private String bank_id;//银行卡ID
    /**
     * Request code passed to startActivityForResult for the card picker and checked again in
     * onActivityResult, so only that result updates the card fields.
     */
    private final int REQUEST_CHANGE_BANK_CARD = 261;
    private String uToken;
    //提现利率
    private String service_fee;
    //可提现余额
    private String ketixianMoney;
    /**
     * Set only from the card picker's result and used only to build the card label.
     */
    private String bank_name;
    private String card_no;

    @Override
    protected void initData() {
        // Read from preferences, defaulting to empty, and sent as the "token" header with the
        // withdrawal request.
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        //可提现余额
        ketixianMoney = getIntent().getStringExtra("ketixianMoney");
        // Shown as the raw extra string; the same string is parsed as the balance when withdraw is
        // pressed.
        tv_w_money.setText(ketixianMoney);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_qian));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("提现");
        tv_th_rt.setOnClickListener(this);
        tv_w_withdrawal = findViewById(R.id.tv_w_withdrawal);
        tv_w_withdrawal.setOnClickListener(this);
        ll_w_chang_ka = findViewById(R.id.ll_w_chang_ka);
        ll_w_chang_ka.setOnClickListener(this);
        tv_w_ka = findViewById(R.id.tv_w_ka);
        tv_w_money = findViewById(R.id.tv_w_money);
        et_w_tx_money = findViewById(R.id.et_w_tx_money);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_th_rt:
                finish();
                break;
            case R.id.tv_w_withdrawal:
                //提现
                String money = et_w_tx_money.getText().toString();
                // The card check runs first because bank_id and service_fee are only ever set
                // together, so service_fee is present by the time it is parsed below.
                if (TextUtils.isEmpty(bank_id)) {
                    ToastUtils.showToastText(WithdrawalActivity.this, "请选择提现的银行卡");
                } else if (TextUtils.isEmpty(money)) {
                    ToastUtils.showToastText(WithdrawalActivity.this, "请请入提现金额");
                } else {
                    double feeRate = Double.parseDouble(service_fee);
                    double balance = Double.parseDouble(ketixianMoney);
                    double amount = Double.parseDouble(money);
                    // Only a strictly larger amount is refused, so withdrawing the whole balance
                    // is allowed.
                    if (amount > balance) {
                        ToastUtils.showToastText(WithdrawalActivity.this, "提现金额不能大于可提现余额");
                    } else {
                        // Going through Double.toString gives BigDecimal the short decimal text,
                        // not the exact binary value of the double. For example, amount 100 and
                        // rate 0.006 give "100.0" × "0.006" = 0.6000, and 100.0 − 0.6000 =
                        // 99.4000.
                        BigDecimal amountDecimal = new BigDecimal(Double.toString(amount));
                        // amount left after the fee is deducted
                        BigDecimal tiXianV = amountDecimal.subtract(amountDecimal.multiply(new BigDecimal(Double.toString(feeRate))));
                        // The net figure is only displayed; the untouched input text is passed on
                        // as the amount to send.
                        dialogTiXian(tiXianV + "", money);
                    }

                }
                break;
            case R.id.ll_w_chang_ka:
                Intent intent = new Intent(this, BankCardActivity.class);
                intent.putExtra("whereBank", "2");
                startActivityForResult(intent, REQUEST_CHANGE_BANK_CARD);
                break;
        }
    }

    //对话框
    private void dialogTiXian(String money, final String moneyTiXian) {
        // The message shows the rate as it came from the card picker and the net amount; only the
        // positive button sends the request, and the negative listener has no action of its own.
        new AlertDialog(this).builder().setTitle("提现").setMsg("提现利率:" + service_fee + "    提现金额:" + money + "元").setPositiveButton("提现", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdrawal(moneyTiXian);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, as when the picker returns without data, leaves the current card
        // as it is. resultCode is not checked, so any returned data replaces the card.
        if (requestCode == REQUEST_CHANGE_BANK_CARD && data != null) {
            bank_id = data.getStringExtra("bank_id");
            service_fee = data.getStringExtra("service_fee");
            bank_name = data.getStringExtra("bank_name");
            card_no = data.getStringExtra("card_no");
            // The label is the bank name plus the last four characters of the card number.
            tv_w_ka.setText(bank_name + "  " + card_no.substring(card_no.length() - 4));
        }
    }

    private void withdrawal(String money) {
        // The loading dialog is shown before the request and dismissed in both the error and the
        // response callbacks.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()//
                .url("https://m.app.example/api/pay/withdrawal")//
                .addHeader("token", uToken)//
                .addParams("bank_id", bank_id)//
                .addParams("amount", money)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(WithdrawalActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("withdrawal>>", response);
                        SuccessBean bean = new Gson().fromJson(response, SuccessBean.class);
                        // Code 1 means success. The server message is shown either way, and the
                        // screen closes only on success.
                        if (bean.getCode() == 1) {
                            ToastUtils.showToastText(WithdrawalActivity.this, bean.getMsg());
                            finish();
                        } else {
                            ToastUtils.showToastText(WithdrawalActivity.this, bean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }
}
