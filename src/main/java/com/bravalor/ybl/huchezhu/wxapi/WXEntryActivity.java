/*
 * Receives WeChat's login answer and makes two chained HTTPS calls: the authorization code is
 * traded for an access token and openid, which then fetch the user's profile. The profile fields
 * go out in a local broadcast and the activity closes. A non-login or unsuccessful answer, or a
 * request error, closes the activity without a broadcast.
 */
package com.bravalor.ybl.huchezhu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 微信登录回调：用授权 code 换取用户信息，再以本地广播交给 LoginActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per activity instance and reused by onNewIntent for later answers.
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return this newer intent rather than the one that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored; only answers are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful login answer carries a usable code; a cancel, a denial or any other
        // answer type ends the activity at once.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getAccessToken(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void getAccessToken(String code) {
        // Runs asynchronously; the activity stays open until one of the callbacks finishes it.
        OkHttpUtils.post()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token")
                .addParams("appid", APP_ID)
                .addParams("secret", APP_SECRET)
                .addParams("code", code)
                .addParams("grant_type", "authorization_code")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonObject token = new Gson().fromJson(response, JsonObject.class);
                        // Expects both keys in the reply; Gson's get returns null for a missing
                        // key, and getAsString on that null throws.
                        getUserInfo(token.get("access_token").getAsString(), token.get("openid").getAsString());
                    }
                });
    }

    private void getUserInfo(String accessToken, String openid) {
        OkHttpUtils.post()
                .url("https://api.weixin.qq.com/sns/userinfo")
                .addParams("access_token", accessToken)
                .addParams("openid", openid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonObject user = new Gson().fromJson(response, JsonObject.class);
                        // Local broadcasts reach only receivers in this app's process registered
                        // for this exact action string.
                        Intent intent = new Intent("com.bravalor.ybl.huchezhu.LOCAL_BROADCAST_WXXX");
                        intent.putExtra("WXState", "1");
                        intent.putExtra("wxOpenid", user.get("openid").getAsString());
                        intent.putExtra("wxNickname", user.get("nickname").getAsString());
                        // getAsString also accepts a JSON number, so a numeric sex of 1 becomes
                        // the string "1".
                        intent.putExtra("wxSex", user.get("sex").getAsString());
                        intent.putExtra("wxHeadimgurl", user.get("headimgurl").getAsString());
                        intent.putExtra("wxUnionid", user.get("unionid").getAsString());
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        // sendBroadcast only queues the intent for delivery, so the receiver still
                        // gets it after this activity finishes.
                        finish();
                    }
                });
    }
}
