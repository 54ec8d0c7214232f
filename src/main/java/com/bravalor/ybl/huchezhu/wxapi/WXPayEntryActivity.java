/*
 * Receives the WeChat SDK's callbacks for this app's pay requests. On creation and on each new
 * intent it hands the intent to an IWXAPI, which calls back onResp. A pay response opens the
 * payment result screen, and every response closes this activity.
 */
package com.bravalor.ybl.huchezhu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bravalor.ybl.huchezhu.activity.PaymentResultActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调：打开支付结果页，由它按 out_trade_no 查询订单状态
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The new intent carries no extras from the response.
            startActivity(new Intent(this, PaymentResultActivity.class));
        }
        // Runs for every response type, so this screen never stays open after a callback.
        finish();
    }
}
