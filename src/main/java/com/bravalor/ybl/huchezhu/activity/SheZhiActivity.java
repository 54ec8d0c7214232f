/*
 * Settings screen that shows the app version, links to the two agreement pages, offers logout from
 * two places and checks for a newer release. initData calls the version endpoint. When the
 * server's version number is greater than the installed version code, the new-version hint
 * appears, and the update notes and download URL are stored in fields that the update row later
 * passes to the update library. The exit item and the header's right-hand action both ask for
 * confirmation in a dialog and then call the same logout request, which clears the stored user id
 * and token and closes the screen.
 */
package com.bravalor.ybl.huchezhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.AlertDialog;
import com.hb.sjz.mylibrary.utils.LoadingCustomDialog;
import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.base.BaseActivity;
import com.bravalor.ybl.huchezhu.bean.CommonVersionBean;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.bravalor.ybl.huchezhu.utils.ToastUtils;
import com.bravalor.ybl.huchezhu.utils.Tools;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import listener.Md5CheckResultListener;
import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import okhttp3.Call;

import update.UpdateAppUtils;

public class SheZhiActivity extends BaseActivity implements View.OnClickListener {


    private String uToken;

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private TextView tv_a_bbh;//版本号
    private TextView tv_a_exit;//退出当前账号
    private TextView tv_a_yhxy;//用户协议
    private TextView tv_a_yszc;//隐私政策
    private TextView tv_a_xbb;//提示新版本
    private LinearLayout ll_a_bbgx;//版本更新
    private LinearLayout ll_a_hc;//清理缓存
    private TextView tv_a_hcs;//缓存数
    private TextView tv_th_right;

    /**
     * Update notes from the version response. Set only when a newer version is reported.
     */
    private String explain;
    /**
     * Starts empty, so the update row reports a missing download path until commonVersion finds a
     * newer version. Nothing resets it afterwards.
     */
    private String apkUrl = "";


    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        // Assumes initView has already bound tv_a_hcs.
        tv_a_hcs.setText("");
        // Used only by userlogout; the version request is sent without a token.
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        commonVersion();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setOnClickListener(this);
        tv_th_rt.setText("设置");
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(SheZhiActivity.this,R.color.color_blue_bj));
        tv_a_bbh = findViewById(R.id.tv_a_bbh);
        // The label uses Tools.getASVersionName(), while the update check compares against
        // Tools.getASVersionCode().
        tv_a_bbh.setText("V" + Tools.getASVersionName());
        tv_a_exit = findViewById(R.id.tv_a_exit);
        tv_a_exit.setOnClickListener(this);
        tv_a_yhxy = findViewById(R.id.tv_a_yhxy);
        tv_a_yhxy.setOnClickListener(this);
        tv_a_yszc = findViewById(R.id.tv_a_yszc);
        tv_a_yszc.setOnClickListener(this);
        tv_a_xbb = findViewById(R.id.tv_a_xbb);
        // Hidden until commonVersion finds a newer version.
        tv_a_xbb.setVisibility(View.GONE);//只有有新版本的时候才会显示
        ll_a_bbgx = findViewById(R.id.ll_a_bbgx);
        ll_a_bbgx.setOnClickListener(this);
        tv_th_right = findViewById(R.id.tv_th_right);
        tv_th_right.setText("注销");
        tv_th_right.setVisibility(View.VISIBLE);
        tv_th_right.setOnClickListener(this);
        ll_a_hc = findViewById(R.id.ll_a_hc);
        ll_a_hc.setOnClickListener(this);
        tv_a_hcs = findViewById(R.id.tv_a_hcs);//缓存数
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_she_zhi;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_th_rt://返回
                finish();
                break;
            case R.id.tv_a_exit://退出当前账号
                // Same confirmation flow as the tv_th_right branch; both confirm buttons call
                // userlogout.
                new AlertDialog(this).builder().setTitle("退出当前账号").setMsg("您确定要退出登陆吗？")
                        .setPositiveButton("确认退出", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                userlogout();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.tv_a_yhxy://用户协议
                Intent intent = new Intent(this, PrivacyNoteActivity.class);
                // "1" makes PrivacyNoteActivity show the user agreement; "2" below selects the
                // privacy policy.
                intent.putExtra("isnage", "1");
                startActivity(intent);
                break;
            case R.id.tv_a_yszc://隐私政策
                Intent ints = new Intent(this, PrivacyNoteActivity.class);
                ints.putExtra("isnage", "2");
                startActivity(ints);
                break;
            case R.id.ll_a_bbgx://版本更新
                // apkUrl is non-empty only after a newer version has been reported. When no newer
                // version is reported, the row is also made unclickable, so this toast mainly
                // covers clicks made before the version response arrives or after that request
                // fails.
                if (!TextUtils.isEmpty(apkUrl)) {
                    gengXin();
                } else {
                    ToastUtils.showToastText(this, "无下载路径");
                }
                break;
            case R.id.tv_th_right://注销
                new AlertDialog(this).builder().setTitle("注销当前账号").setMsg("您确定要注销登陆吗？")
                        .setPositiveButton("确认注销", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                userlogout();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
        }

    }

    /**
     * 退出账号
     */
    private void userlogout() {
        /**
         * 自定义 Dialog
         */
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this,"正在加载...");
        loadingCustomDialog.show();

        // Sends only the token header, with no body parameters.
        OkHttpUtils.post()
                .url("https://m.carapp.example/api/user/logout")
                .addHeader("token", uToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--",""+e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(SheZhiActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("userlogout>>", response);
                        // The response body is only logged, so the local user id and token are
                        // removed whatever the server returns. Only a transport error, handled in
                        // onError, keeps them.
                        PreferenceUtils.removePreference(SheZhiActivity.this, "uid");
                        PreferenceUtils.removePreference(SheZhiActivity.this, "uToken");
                        finish();
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    /**
     * 查询最新版本，有新版本时记录更新说明和下载路径
     */
    private void commonVersion() {
        /**
         * 自定义 Dialog
         */
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this,"正在加载...");
        loadingCustomDialog.show();

        // The version request sends no token and no parameters.
        OkHttpUtils.post()
                .url("https://m.carapp.example/api/common/version")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--",""+e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(SheZhiActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("commonVersion>>", response);
                        CommonVersionBean bean = new Gson().fromJson(response, CommonVersionBean.class);
                        int asVersionCode = Tools.getASVersionCode();
                        // newversion arrives as a string and is parsed to an int before the
                        // comparison. For example, "12" against an installed code of 11 shows the
                        // hint and stores the notes and URL, while "11" hides the hint and makes
                        // the row unclickable.
                        if (Integer.parseInt(bean.getData().getNewversion()) > asVersionCode) {
                            tv_a_xbb.setVisibility(View.VISIBLE);
                            // Makes the row clickable again, since an earlier check may have
                            // disabled it.
                            ll_a_bbgx.setClickable(true);
                            explain = bean.getData().getContent();
                            apkUrl = bean.getData().getDownloadurl();

                        } else {
                            tv_a_xbb.setVisibility(View.GONE);
                            ll_a_bbgx.setClickable(false);
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    private void gengXin() {
        // Called only when apkUrl is non-empty; explain is set in the same commonVersion branch as
        // apkUrl.
        UpdateConfig updateConfig = new UpdateConfig();
        //全局设置 Wifi下才可以下载
        updateConfig.setCheckWifi(true);
        //安装包和应用包MD5校验
        updateConfig.setNeedCheckMd5(true);
        //指定下载通知栏图片
        updateConfig.setNotifyImgRes(R.mipmap.logo_huchezhu_fang);

        //设置更新界面ui的样式
        UiConfig uiConfig = new UiConfig();
        //设置更新弹窗 样式
        uiConfig.setUiType("PLENTIFUL");
        //创建更新工具类，到达更新
        UpdateAppUtils
                .getInstance()
                .apkUrl(apkUrl)
                .updateTitle("发现新版本")
                .updateContent(explain)
                .uiConfig(uiConfig)
                .updateConfig(updateConfig)
                .setMd5CheckResultListener(new Md5CheckResultListener() {
                    // The MD5 check result and the download events are only logged; this screen
                    // shows no progress of its own.
                    @Override
                    public void onResult(boolean result) {
                        Log.d("===", "onResult: " + result);
                    }
                })
                .setUpdateDownloadListener(new UpdateDownloadListener() {
                    @Override
                    public void onStart() {
                        Log.d("===", "onStart: ");
                    }

                    @Override
                    public void onDownload(int progress) {
                        Log.d("===", "onDownload: " + progress);
                    }

                    @Override
                    public void onFinish() {
                        Log.d("===", "onFinish: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("===", "onError: " + e);
                    }
                })
                .update();
    }

}
