/*
 * Runs a phone-and-SMS-code login screen gated by an agreement checkbox, plus a WeChat login path.
 * All taps go through onClick: the code button calls sendSmsRegisterCode, which shows or hides the
 * invitation-code row from the server reply and starts a 60-second countdown, and the login button
 * calls postLogin, which on success stores uid and uToken in preferences and opens MainActivity.
 * WeChat login sends an authorization request and gets the result back as a local broadcast;
 * LocalReceiver passes it to wechatlogin. When that reply carries no token, dialogLogin collects a
 * phone number and calls postLogin with the stored Wechat_id. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.bravalor.ybl.huchezhu.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogmy.EditLoginDialog;
import com.hb.sjz.mylibrary.utils.LoadingCustomDialog;
import com.bravalor.ybl.huchezhu.MainActivity;
import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.bean.LoginBean;
import com.bravalor.ybl.huchezhu.bean.WXLoginBean;
import com.bravalor.ybl.huchezhu.bean.YanZhengMaBean;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.bravalor.ybl.huchezhu.utils.ToastUtils;
import com.bravalor.ybl.huchezhu.utils.Tools;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText et_l_phone, et_l_yzm, et_l_yqm;
    private TextView tv_th_rt, tv_l_login, tv_l_tiaoli, tv_l_agreement, tv_l_yzm;
    private ImageView iv_l_xy, iv_l_wx;
    /**
     * Agreement checkbox state, tested by parity: odd means agreed. The toggle only moves it
     * between 0 and 1, and both login paths refuse to proceed while it is even.
     */
    private int isChoose = 0;
    /**
     * Holds the data string from the last successful SMS-send reply. "yes" hides the
     * invitation-code row.
     */
    private String isZhuCe;
    private LinearLayout ll_l_yqm;
    private IWXAPI api;
    /**
     * Seconds left in the resend countdown. The background thread in countDown decrements it, and
     * UI runnables read it when they run. It is reset to RETRY_INTERVAL when a countdown ends.
     */
    private int time = RETRY_INTERVAL;
    private IntentFilter intentFilter;
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    private static final int RETRY_INTERVAL = 60;//重新发送时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题，必须写在setContentView之前
        setContentView(R.layout.activity_login);
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setOnClickListener(this);
        tv_l_yzm = findViewById(R.id.tv_l_yzm);
        tv_l_yzm.setOnClickListener(this);

        et_l_phone = findViewById(R.id.et_l_phone);
        et_l_yzm = findViewById(R.id.et_l_yzm);
        tv_l_login = findViewById(R.id.tv_l_login);
        tv_l_login.setOnClickListener(this);
        iv_l_xy = findViewById(R.id.iv_l_xy);
        iv_l_xy.setOnClickListener(this);
        tv_l_agreement = findViewById(R.id.tv_l_agreement);
        tv_l_agreement.setOnClickListener(this);
        tv_l_tiaoli = findViewById(R.id.tv_l_tiaoli);
        tv_l_tiaoli.setOnClickListener(this);
        iv_l_wx = findViewById(R.id.iv_l_wx);
        iv_l_wx.setOnClickListener(this);
        ll_l_yqm = findViewById(R.id.ll_l_yqm);
        ll_l_yqm.setOnClickListener(this);
        et_l_yqm = findViewById(R.id.et_l_yqm);
        //注册广播BroadcastReceiver
        initData();
        // The action string must match the one used by whatever sends the WeChat result.
        // LocalBroadcastManager only delivers broadcasts sent within this app's process.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.bravalor.ybl.huchezhu.LOCAL_BROADCAST_WXXX");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver cannot fire into a destroyed
        // activity.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    private void initData() {
        // The same app id is used to create the API object and to register the app, and both must
        // happen before api.sendReq in the WeChat branch of onClick.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_th_rt:
                finish();
                break;

            case R.id.tv_l_yzm:
                //获取验证码
                String phone1 = et_l_phone.getText().toString();
                if (!TextUtils.isEmpty(phone1)) {
                    if (Tools.isMobile(phone1)) {
                        sendSmsRegisterCode(phone1);
                    } else {
                        ToastUtils.showToastText(LoginActivity.this, "手机号格式不正确");
                    }
                } else {
                    ToastUtils.showToastText(LoginActivity.this, "请输入手机号");
                }
                break;

            case R.id.tv_l_login:
                //登录
                String phone = et_l_phone.getText().toString();
                String yzm = et_l_yzm.getText().toString();
                String yqm = et_l_yqm.getText().toString();
                // Checks run in a fixed order: agreement first, then empty phone, phone format,
                // and empty code. The invitation code may be empty, and the WeChat id is "" for a
                // plain phone login.
                if (isChoose % 2 != 0) {
                    if (!TextUtils.isEmpty(phone)) {
                        if (Tools.isMobile(phone)) {
                            if (!TextUtils.isEmpty(yzm)) {
                                postLogin(phone, yzm, yqm, "");
                            } else {
                                ToastUtils.showToastText(LoginActivity.this, "请输入验证码");
                            }
                        } else {
                            ToastUtils.showToastText(LoginActivity.this, "手机号格式不正确");
                        }
                    } else {
                        ToastUtils.showToastText(LoginActivity.this, "请输入手机号");
                    }
                } else {
                    ToastUtils.showToastText(LoginActivity.this, "请阅读并同意呼车主《用户协议》和《隐私条款》");
                }
                break;

            case R.id.iv_l_xy:
                //用户协议
                if (isChoose % 2 == 0) {
                    iv_l_xy.setImageResource(R.mipmap.icon_change_yes);
                    isChoose++;
                } else {
                    iv_l_xy.setImageResource(R.mipmap.icon_change_no_white);
                    isChoose--;
                }
                break;

            case R.id.tv_l_agreement:
                //协议用-用户协议
                Intent intent_a = new Intent(LoginActivity.this, PrivacyNoteActivity.class);
                // Both agreement links open the same activity and differ only in the "isnage"
                // extra: "1" here, "2" for the privacy-terms link.
                intent_a.putExtra("isnage", "1");
                startActivity(intent_a);
                break;

            case R.id.tv_l_tiaoli:
                //协议用-隐私条款
                Intent intent_p = new Intent(LoginActivity.this, PrivacyNoteActivity.class);
                intent_p.putExtra("isnage", "2");
                startActivity(intent_p);
                break;

            case R.id.iv_l_wx:
                //微信登录
                if (isChoose % 2 != 0) {
                    // The "isWXLogin" flag is stored before the request goes out, so it is already
                    // set when the authorization result comes back.
                    PreferenceUtils.setPrefString(LoginActivity.this, "isWXLogin", "1");
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // The SDK returns the state value unchanged with the authorization response,
                    // so the response can be matched to this request.
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                } else {
                    ToastUtils.showToastText(LoginActivity.this, "请阅读并同意呼车主《用户协议》和《隐私条款》");
                }
                break;
        }
    }

    private void postLogin(String phone, String yzm, String yqm, String wx) {
        // The loading dialog is dismissed in both callbacks, so a failed or rejected request never
        // leaves it on screen.
        LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(LoginActivity.this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils
                .post()
                .url("https://m.app-server.example/api/user/mobilelogin")
                .addParams("mobile", phone)
                .addParams("captcha", yzm)
                .addParams("invitation", yqm)
                .addParams("wechat_id", wx)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(LoginActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("login-->>", response);
                        LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                        // Only a code of 1 counts as success. Any other code shows the server's
                        // message and keeps the user on this screen.
                        if (loginBean.getCode() == 1) {
                            PreferenceUtils.setPrefString(LoginActivity.this, "isOne", "1");
                            PreferenceUtils.setPrefString(LoginActivity.this, "userPhone", phone);
                            // The numeric user id is turned into a string by appending "", because
                            // preferences are stored as strings.
                            PreferenceUtils.setPrefString(LoginActivity.this, "uid", loginBean.getData().getUser_id() + "");
                            PreferenceUtils.setPrefString(LoginActivity.this, "uToken", loginBean.getData().getToken());
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.showToastText(LoginActivity.this, loginBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    /**
     * Posts the WeChat profile fields received by LocalReceiver. Unlike postLogin, this request
     * shows no loading dialog.
     */
    private void wechatlogin(String unionid, String openid, String nickname, String sex, String headimgurl) {
        OkHttpUtils
                .post()
                .url("https://m.app-server.example/api/user/wechatlogin")
                .addParams("unionid", unionid)
                .addParams("openid", openid)
                .addParams("nickname", nickname)
                .addParams("sex", sex)
                .addParams("headimgurl", headimgurl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        ToastUtils.showToastText(LoginActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("wechatlogin>>", response);
                        WXLoginBean weChatBean = new Gson().fromJson(response, WXLoginBean.class);
                        if (weChatBean.getCode() == 1) {
                            // Wechat_id is stored on every successful reply. dialogLogin reads it
                            // back later to link the phone login to this WeChat account.
                            PreferenceUtils.setPrefString(LoginActivity.this, "Wechat_id", weChatBean.getData().getWechat_id());
                            //token为空，需要绑定手机号
                            if (TextUtils.isEmpty(weChatBean.getData().getToken())) {
                                dialogLogin();
                            } else {
                                PreferenceUtils.setPrefString(LoginActivity.this, "uid", weChatBean.getData().getUser_id() + "");
                                PreferenceUtils.setPrefString(LoginActivity.this, "uToken", weChatBean.getData().getToken());
                                // With a token present, only uid and uToken are saved and the
                                // screen closes. MainActivity is not started here, unlike in
                                // postLogin.
                                finish();
                            }

                        } else {
                            ToastUtils.showToastText(LoginActivity.this, weChatBean.getMsg());
                        }
                    }
                });
    }

    private void dialogLogin() {
        //判断没有绑定手机号，需要绑定手机号
        EditLoginDialog editLoginDialog = new EditLoginDialog(LoginActivity.this);
        editLoginDialog.setOnYZMClickListener("获取验证码", new EditLoginDialog.ELOnYZMClickListener() {
            @Override
            public void onYZMClick(String phone) {
                //获取验证码
                if (Tools.isMobile(phone)) {
                    sendSmsRegisterCodeDialog(phone);
                } else {
                    ToastUtils.showToastText(LoginActivity.this, "手机号格式不正确");
                }
            }
        });

        editLoginDialog.setOnCancelCickListener("取消", new EditLoginDialog.ELOnCancelCickListener() {
            @Override
            public void onCancelClick() {
                editLoginDialog.dismiss();
            }
        });
        editLoginDialog.setOnConfirmClickListener("登录", new EditLoginDialog.ELOnConfirmClickListener() {
            @Override
            public void onConfirmClick(String phone, String yzm, String invitation) {
                // Reads the id saved by wechatlogin and falls back to "" if none was stored.
                // Sending it as wechat_id ties the phone login to the WeChat account.
                String unionid = PreferenceUtils.getPrefString(LoginActivity.this, "Wechat_id", "");
                String yqm = invitation;
                // An empty invitation code is normalized to "" before it is sent as a request
                // parameter.
                if (TextUtils.isEmpty(yqm)) {
                    yqm = "";
                }
                postLogin(phone, yzm, yqm, unionid);
                // The dialog closes right after the request starts. postLogin then reports the
                // outcome through its own loading dialog and toasts.
                editLoginDialog.dismiss();
            }
        });
        editLoginDialog.show();
    }

    /**
     * Sends the same SMS request as sendSmsRegisterCode, but hands the server data to the dialog's
     * countDownDialogLogin. It does not touch this screen's invitation row or countdown.
     */
    private void sendSmsRegisterCodeDialog(String phone) {
        LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(LoginActivity.this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils
                .post()
                .url("https://m.app-server.example/api/sms/send")
                .addParams("mobile", phone)
                .addParams("event", "mobilelogin")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(LoginActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("sendSmsRegisterCode>>", response);
                        YanZhengMaBean yanZhengMaBean = new Gson().fromJson(response, YanZhengMaBean.class);
                        if (yanZhengMaBean.getCode() == 1) {
                            isZhuCe = yanZhengMaBean.getData();
                            EditLoginDialog.countDownDialogLogin(isZhuCe);
                        } else {
                            ToastUtils.showToastText(LoginActivity.this, yanZhengMaBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    private void sendSmsRegisterCode(String phone) {
        LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(LoginActivity.this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils
                .post()
                .url("https://m.app-server.example/api/sms/send")
                .addParams("mobile", phone)
                .addParams("event", "mobilelogin")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(LoginActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("sendSmsRegisterCode>>", response);
                        YanZhengMaBean yanZhengMaBean = new Gson().fromJson(response, YanZhengMaBean.class);
                        if (yanZhengMaBean.getCode() == 1) {
                            isZhuCe = yanZhengMaBean.getData();
                            // Any value other than "yes", such as "no", shows the invitation-code
                            // row so an invitation code can be entered.
                            if (isZhuCe.equals("yes")) {
                                ll_l_yqm.setVisibility(View.GONE);
                            } else {
                                ll_l_yqm.setVisibility(View.VISIBLE);
                            }
                            // The countdown starts only after a successful send, so a failed
                            // request leaves the button enabled for another try.
                            countDown();
                        } else {
                            ToastUtils.showToastText(LoginActivity.this, yanZhengMaBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    /**
     * Runs the resend countdown on a new thread and posts every button change back to the UI
     * thread, because views may only be touched there.
     */
    private void countDown() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Post-decrement: the first pass compares 60 and leaves 59, so the button shows 59
                // down to 0. The final check compares 0 and leaves time at -1, so the reset below
                // always runs.
                while (time-- > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_l_yzm.setText("还有" + time + "秒");
                            // The button stays disabled for the whole countdown, so a second code
                            // request cannot start a second countdown thread.
                            tv_l_yzm.setEnabled(false);
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
                if (time <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_l_yzm.setText("重新发送");
                            tv_l_yzm.setEnabled(true);
                        }
                    });
                }
                // Restores the full interval so the next successful send counts down from 60
                // again.
                time = RETRY_INTERVAL;
            }
        }).start();
    }

    /**
     * Receives the WeChat authorization result as a local broadcast carrying the state and profile
     * fields as string extras.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String WXState = intent.getStringExtra("WXState");
            String wxOpenid = intent.getStringExtra("wxOpenid");
            String wxNickname = intent.getStringExtra("wxNickname");
            String wxSex = intent.getStringExtra("wxSex");
            String wxHeadimgurl = intent.getStringExtra("wxHeadimgurl");
            String wxUnionid = intent.getStringExtra("wxUnionid");
            // Only a WXState of "1" starts the server-side WeChat login. Any other state is
            // ignored.
            if (WXState.equals("1")) {
                Log.d("WXState===", "onReceive: " + WXState);
                wechatlogin(wxUnionid, wxOpenid, wxNickname, wxSex, wxHeadimgurl);
            }
        }
    }
}
