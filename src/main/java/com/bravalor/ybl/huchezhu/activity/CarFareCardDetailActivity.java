/*
 * Shows the detail of one VIP card and lets the user buy it with WeChat Pay. The card id comes
 * from the "cId" intent extra. initData reads that id and the stored token, registers the WeChat
 * API, and then loads the detail. The detail's HTML goes into a WebView and its price into a
 * TextView. Pressing purchase runs a chain of calls: vip/createOrder returns an order number,
 * pay/payment turns it into payment parameters, and weiXinTwo hands those to WeChat as a PayReq.
 * The chain relies on uToken and api, which are set in initData.
 */
package com.bravalor.ybl.huchezhu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.hb.sjz.mylibrary.utils.LoadingCustomDialog;
import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.base.BaseActivity;
import com.bravalor.ybl.huchezhu.bean.PayPaymentBean;
import com.bravalor.ybl.huchezhu.bean.VipCreateOrderBean;
import com.bravalor.ybl.huchezhu.bean.VipDetailBean;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.bravalor.ybl.huchezhu.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CarFareCardDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_th_rt;
    private WebView wv_cfcd;
    private String cId;
    private RelativeLayout rl_th;
    private String typeChange = "wechat";
    private TextView tv_cfcd_money;
    private String uToken;
    private IWXAPI api;
    // APP_ID 替换为你的应用从官方网站申请到的合法appID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private TextView tv_cfcd_purchase;


    @Override
    protected void initData() {
        // Sent as "id" when loading the detail and as "gid" when creating the order.
        cId = getIntent().getStringExtra("cId");
        // Defaults to an empty string when no token is stored; it is sent as the "token" header on
        // both the order and payment calls.
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");

        // The API object is created without an app id and then registered with APP_ID.
        // Registration has to happen before sendReq in weiXinTwo.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(APP_ID);

        vipDetail();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("详情");
        tv_th_rt.setOnClickListener(this);
        wv_cfcd = findViewById(R.id.wv_cfcd);
        tv_cfcd_money = findViewById(R.id.tv_cfcd_money);
        tv_cfcd_purchase = findViewById(R.id.tv_cfcd_purchase);
        tv_cfcd_purchase.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_fare_card_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_th_rt:
                finish();
                break;
            case R.id.tv_cfcd_purchase:
                //创建会员订单
                vipCreateOrder();
                break;
        }
    }

    private void vipCreateOrder() {
        // This dialog covers order creation only. It is dismissed right after the order response,
        // while the payment request started from there is still running.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(CarFareCardDetailActivity.this, "正在加载...");
        loadingCustomDialog.show();

        OkHttpUtils
                .post()
                .url("https://api.example/api/vip/createOrder")
                .addHeader("token", uToken)
                .addParams("gid", cId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(CarFareCardDetailActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("vipCreateOrder>>", response);
                        VipCreateOrderBean vipCreateOrderBean = new Gson().fromJson(response, VipCreateOrderBean.class);
                        if (vipCreateOrderBean.getCode() == 1) {
                            // On success the order number flows straight into the payment request.
                            payPayment(vipCreateOrderBean.getData().getOrder());
                        } else {
                            ToastUtils.showToastText(CarFareCardDetailActivity.this, vipCreateOrderBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    private void payPayment(String out_trade_no) {
        // The order number is stored under "out_trade_no" before the payment request is sent;
        // nothing in this class reads it back.
        PreferenceUtils.setPrefString(this, "out_trade_no", out_trade_no);
        OkHttpUtils
                .post()
                .url("https://api.example/api/pay/payment")
                .addHeader("token", uToken)
                .addParams("order_no", out_trade_no)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        // Unlike the other error paths, this one shows no dialog and does not call
                        // validateInternet.
                        ToastUtils.showToastText(CarFareCardDetailActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("payPayment>>", response);
                        PayPaymentBean payPaymentBean = new Gson().fromJson(response, PayPaymentBean.class);
                        if (payPaymentBean.getCode() == 1) {
                            // The server's data carries every field that the PayReq needs.
                            weiXinTwo(payPaymentBean.getData());
                        } else {
                            ToastUtils.showToastText(CarFareCardDetailActivity.this, payPaymentBean.getMsg());
                        }
                    }

                });
    }

    private void weiXinTwo(PayPaymentBean.DataBean dataBean) {

        // Payment is attempted only when the installed WeChat reports an API level at least
        // PAY_SUPPORTED_SDK_INT; otherwise the user gets a toast instead.
        boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        if (isPaySupported) {
            PayReq request = new PayReq();
            request.appId = dataBean.getAppid();
            request.partnerId = dataBean.getPartnerid();
            request.prepayId = dataBean.getPrepayid();
            request.nonceStr = dataBean.getNoncestr();
            // PayReq.timeStamp is a String, so the numeric timestamp is converted by
            // concatenation.
            request.timeStamp = dataBean.getTimestamp() + "";
            request.packageValue = dataBean.getPackageX();
            // The signature is taken as given by the server; nothing is computed on the device.
            request.sign = dataBean.getSign();
            // Hands the request to the WeChat app; the payment result is not handled in this
            // class.
            api.sendReq(request);
        } else {
            ToastUtils.showToastText(CarFareCardDetailActivity.this, "微信版本不支持支付");
        }

    }

    private void vipDetail() {
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(CarFareCardDetailActivity.this, "正在加载...");
        loadingCustomDialog.show();

        OkHttpUtils
                .post()
                .url("https://api.example/api/vip/detail")
                .addParams("id", cId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(CarFareCardDetailActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("vipDetail>>", response);
                        VipDetailBean vipDetailBean = new Gson().fromJson(response, VipDetailBean.class);
                        if (vipDetailBean.getCode() == 1) {
                            // The detail is HTML-escaped text, which addhtml unescapes before
                            // display. The price is shown as the raw string.
                            addhtml(vipDetailBean.getData().getDetail());
                            tv_cfcd_money.setText(vipDetailBean.getData().getPrice());
                        } else {
                            ToastUtils.showToastText(CarFareCardDetailActivity.this, vipDetailBean.getMsg());

                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    /**
     * Configures the WebView and then renders the given escaped HTML fragment. JavaScript is
     * disabled, and zoom and scrollbars are turned off.
     */
    private void addhtml(String content) {
        WebSettings webSettings = wv_cfcd.getSettings();
        webSettings.setUserAgentString("56renapp1234321");
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        String strHtml;
        if (!TextUtils.isEmpty(content)) {
            // "&amp;" is replaced first, so double-escaped text fully decodes. For example,
            // "&amp;lt;" becomes "&lt;" and then "<". The patterns contain no regex
            // metacharacters, so replaceAll matches them literally.
            strHtml = content.replaceAll("&amp;", "&")
                    .replaceAll("&quot;", "\"")
                    .replaceAll("&lt;", "<")
                    .replaceAll("&gt;", ">")
                    .replaceAll("&nbsp;", " ");
        } else {
            // Null or empty content skips the replacements and is passed to the WebView unchanged.
            strHtml = content;
        }
        wv_cfcd.getSettings().setLoadWithOverviewMode(true);
        //影藏右侧滚动条
        wv_cfcd.setHorizontalScrollBarEnabled(false);
        wv_cfcd.setVerticalScrollBarEnabled(false);

        // With a null base URL the WebView uses about:blank as the base, so relative links in the
        // fragment have nothing to resolve against.
        wv_cfcd.loadDataWithBaseURL(null, strHtml, "text/html", "utf-8", null);
    }
}
