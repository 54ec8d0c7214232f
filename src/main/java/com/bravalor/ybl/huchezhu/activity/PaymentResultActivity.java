/*
 * Shows the result of a payment whose order number was saved in preferences. initView binds the
 * views and click listeners; initData then reads the token and order number, displays the number,
 * fixes the payment type text and asks the server for the order state. The response switches
 * between a success panel and a failure panel, sets the status icon and, for some failures, a
 * reason line. The stored order number and the whithCost key are removed when the screen pauses or
 * stops. Leaving through the back key or any handled button opens another screen before finishing.
 */
package com.bravalor.ybl.huchezhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.bravalor.ybl.huchezhu.MainActivity;
import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.base.BaseActivity;
import com.bravalor.ybl.huchezhu.bean.GetOrderStatusBean;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.bravalor.ybl.huchezhu.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PaymentResultActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Read once in initData, then both displayed and sent as the order_num parameter.
     */
    private String out_trade_no;
    private String uToken;

    private TextView tv_th_rt;
    private TextView tv_pr_money;//总价
    private ImageView iv_pr;
    private TextView tv_pr_type;//支付类型
    private TextView tv_pr_bh;//编号
    private TextView tv_pr_buy_again;
    private TextView tv_pr_see;

    private LinearLayout ll_pr_success;
    private LinearLayout ll_pr_fail;
    private TextView tv_pr_fh;
    private TextView tv_pr_chongxin;
    private TextView tv_pr_yuanyin;
    private TextView tv_pr_one;


    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        out_trade_no = PreferenceUtils.getPrefString(this, "out_trade_no", "");
        // Assumes initView has already bound tv_pr_bh and tv_pr_type, since these calls write
        // straight into them.
        tv_pr_bh.setText("订单编号："+out_trade_no);
        // The payment type text is set here once and no branch of the response changes it.
        tv_pr_type.setText("微信");

        getOrderStatus();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setOnClickListener(this);
        tv_pr_money = findViewById(R.id.tv_pr_money);
        iv_pr = findViewById(R.id.iv_pr);
        tv_pr_type = findViewById(R.id.tv_pr_type);
        tv_pr_bh = findViewById(R.id.tv_pr_bh);
        tv_pr_buy_again = findViewById(R.id.tv_pr_buy_again);
        tv_pr_buy_again.setOnClickListener(this);
        tv_pr_see = findViewById(R.id.tv_pr_see);
        tv_pr_see.setOnClickListener(this);
        ll_pr_success = findViewById(R.id.ll_pr_success);
        ll_pr_fail = findViewById(R.id.ll_pr_fail);
        tv_pr_fh = findViewById(R.id.tv_pr_fh);
        tv_pr_fh.setOnClickListener(this);
        tv_pr_chongxin = findViewById(R.id.tv_pr_chongxin);
        tv_pr_chongxin.setOnClickListener(this);
        tv_pr_yuanyin = findViewById(R.id.tv_pr_yuanyin);
        tv_pr_one = findViewById(R.id.tv_pr_one);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_result;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each branch starts the next screen and then finishes, so this result page does not
            // stay on the back stack beneath it.
            case R.id.tv_th_rt://完成
                startActivity(new Intent(this, CarFareCardActivity.class));
                finish();
                break;
            case R.id.tv_pr_buy_again://再次购买
                startActivity(new Intent(this, CarFareCardActivity.class));
                finish();
                break;
            case R.id.tv_pr_see://查看详情
                startActivity(new Intent(this, MyBillActivity.class));
                finish();
                break;
            case R.id.tv_pr_fh://返回
                startActivity(new Intent(this, CarFareCardActivity.class));
                finish();
                break;
        }
    }

    /**
     * 根据订单号查询订单当前状态
     */
    private void getOrderStatus() {
        // The request carries the token header and the order number as the order_num form
        // parameter. It has no loading dialog, and an error only shows a toast.
        OkHttpUtils.post()
                .url("https://m.carapp.example/api/pay/queryPayment")
                .addHeader("token", uToken)
                .addParams("order_num", out_trade_no)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--",""+e);
                        ToastUtils.showToastText(PaymentResultActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("getOrderStatus>>", response);
                        //支付成功，支付失败 UI修改

                        GetOrderStatusBean bean = new Gson().fromJson(response, GetOrderStatusBean.class);
                        // Three-way split on code: 1 reads the order data, 0 inspects the message,
                        // and any other value shows the message as a toast.
                        if (bean.getCode() == 1) {
                            //订单当前状态为 已数据存在

                                tv_pr_money.setText(bean.getData().getTotal_fee());
                            // Only the exact trade_state "SUCCESS" shows the success panel. Any
                            // other state in a code-1 response takes the failure panel and leaves
                            // the reason line's visibility and text as they were.
                            if (bean.getData().getTrade_state().equals("SUCCESS")) {
                                //等于支付成功 订单成功
                                ll_pr_fail.setVisibility(View.GONE);
                                ll_pr_success.setVisibility(View.VISIBLE);
                                iv_pr.setImageResource(R.mipmap.icon_white_yue);

                            } else {
                                //支付失败 订单失败
                                ll_pr_success.setVisibility(View.GONE);
                                ll_pr_fail.setVisibility(View.VISIBLE);
                                iv_pr.setImageResource(R.mipmap.icon_white_no);

                            }
                        } else if (bean.getCode() == 0) {

                            // With code 0 the message carries the state. "NOTPAY" hides the reason
                            // line and relabels tv_pr_one as cancelled. Any other message shows
                            // the reason line in red, pointing the user to the order list.
                            if (bean.getMsg().equals("NOTPAY")) {
                                //支付取消
                                ll_pr_success.setVisibility(View.GONE);
                                tv_pr_yuanyin.setVisibility(View.GONE);
                                ll_pr_fail.setVisibility(View.VISIBLE);
                                iv_pr.setImageResource(R.mipmap.icon_white_no);
                                tv_pr_one.setText("支付取消");

                            } else {
                                //支付失败
                                ll_pr_success.setVisibility(View.GONE);
                                tv_pr_yuanyin.setVisibility(View.VISIBLE);
                                ll_pr_fail.setVisibility(View.VISIBLE);
                                iv_pr.setImageResource(R.mipmap.icon_white_no);
                                tv_pr_yuanyin.setText("请去往订单中查看信息");
                                tv_pr_yuanyin.setTextColor(ContextCompat.getColor(PaymentResultActivity.this,R.color.color_red));

                            }
                        } else {
                            ToastUtils.showToastText(PaymentResultActivity.this, bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Both onPause and onStop remove out_trade_no and whithCost, so the order number is not left
     * behind for a later screen. The running query already holds the number in a field, so
     * removing it here does not change that request.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PreferenceUtils.removePreference(this, "out_trade_no");
        PreferenceUtils.removePreference(this, "whithCost");

    }

    @Override
    protected void onStop() {
        super.onStop();
        PreferenceUtils.removePreference(this, "out_trade_no");
        PreferenceUtils.removePreference(this, "whithCost");
    }


    //点击返回键触发的事件
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press opens MainActivity rather than returning to the previous screen. Checking
        // for ACTION_DOWN limits this to the press itself.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

}
