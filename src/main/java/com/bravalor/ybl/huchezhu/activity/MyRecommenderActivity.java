/*
 * Shows the current user's referrer. initData reads the stored token and then calls queryReferrer,
 * which posts the token as a request header and fills an avatar image, a phone view and a name
 * view from the parsed response. A loading dialog is shown before the request and dismissed on
 * both the error and the response path. initView gives the header bar a colored background, and
 * its title view also acts as the back control, finishing the activity when clicked.
 */
package com.bravalor.ybl.huchezhu.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hb.sjz.mylibrary.utils.LoadingCustomDialog;
import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.base.BaseActivity;
import com.bravalor.ybl.huchezhu.bean.QueryReferrerBean;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.bravalor.ybl.huchezhu.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyRecommenderActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Loaded from preferences in initData, with an empty string if nothing is stored, and sent as
     * the "token" header.
     */
    private String uToken;

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private ImageView iv_mr_tx;//头像
    private TextView tv_mr_phone;//手机号
    private TextView tv_mr_name;//名称

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        // Must be read before queryReferrer runs, because the request builds its header from this
        // field.
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        queryReferrer();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_qian));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("我的导师");
        tv_th_rt.setOnClickListener(this);
        iv_mr_tx = findViewById(R.id.iv_mr_tx);
        tv_mr_phone = findViewById(R.id.tv_mr_phone);
        tv_mr_name = findViewById(R.id.tv_mr_name);
    }
    //查询我的推荐人返回数据
    private void queryReferrer(){
        /**
         * 自定义 Dialog
         */
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this,"正在加载...");
        loadingCustomDialog.show();

        // The post carries no body parameters, so the user is identified only by the token header.
        OkHttpUtils.post()
                .url("https://m.carapp.example/api/user/queryReferrer")
                .addHeader("token", uToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--",""+e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(MyRecommenderActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("queryReferrer>>", response);
                        QueryReferrerBean bean = new Gson().fromJson(response, QueryReferrerBean.class);
                        // The outcome depends on both data and code. Data present with code 1
                        // fills the three views. Data present with any other code, or data absent
                        // with a code other than 1, shows the server message. Data absent with
                        // code 1 shows nothing and only closes the dialog.
                        if (bean.getData() != null) {
                            if (bean.getCode() == 1) {
                                // The Glide load is skipped if the activity was destroyed before
                                // the response arrived, because Glide refuses to start a load for
                                // a destroyed activity.
                                if (!isDestroyed()) {
                                    Glide.with(MyRecommenderActivity.this).load(bean.getData().getAvatar()).placeholder(R.mipmap.icon_tx).into(iv_mr_tx);
                                }
                                tv_mr_phone.setText(bean.getData().getMobile());
                                tv_mr_name.setText(bean.getData().getUsername());
                            } else {
                                ToastUtils.showToastText(MyRecommenderActivity.this, bean.getMsg());
                            }
                        } else if (bean.getCode() != 1) {
                            ToastUtils.showToastText(MyRecommenderActivity.this, bean.getMsg());
                        }
                        // Placed after all the branches, so every parsed response closes the
                        // dialog.
                        loadingCustomDialog.dismiss();
                    }
                });
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_recommender;
    }

    @Override
    public void onClick(View v) {
        // Only the title view is registered with this listener.
        switch (v.getId()) {
            case R.id.tv_th_rt://返回
                finish();
                break;
        }

    }
}
