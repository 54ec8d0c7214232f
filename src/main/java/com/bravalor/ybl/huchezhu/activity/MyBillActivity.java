/*
 * Shows the logged-in user's orders in a RecyclerView with pull-to-refresh and load-more through
 * BGARefreshLayout. initData reads uToken from preferences and queryOrder loads page 1 behind a
 * loading dialog. Refresh reloads page 1 and resets the load-more counter, while load-more
 * requests the next page and appends it. Every request sends the token as a "token" header, and
 * all three paths fill one list instance that the adapter displays.
 */
package com.bravalor.ybl.huchezhu.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.hb.sjz.mylibrary.utils.LoadingCustomDialog;
import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.adapter.MyBillAdapter;
import com.bravalor.ybl.huchezhu.base.BaseActivity;
import com.bravalor.ybl.huchezhu.bean.QueryOrderBean;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.bravalor.ybl.huchezhu.utils.RecycleViewDivider;
import com.bravalor.ybl.huchezhu.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyBillActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private RecyclerView rcv_mb;
    private BGARefreshLayout rl_mb_refresh;//刷新
    /**
     * Refresh always requests page 1, so this value is set to 1 before each refresh request.
     */
    private int mNewPageNumber = 1;//刷新页码
    /**
     * The last page appended to the list. After the first load it is 1, the first load-more asks
     * for 2, a failure rolls it back to 1, and a refresh resets it to 1.
     */
    private int mMorePageNumber = 1;//加载更多页码
    private String uToken;
    private MyBillAdapter adapter;
    /**
     * One list instance is cleared, appended to and handed to the adapter, so in-place changes
     * followed by notifyDataSetChanged update the view.
     */
    private List<QueryOrderBean.DataBean> list = new ArrayList<>();

    @Override
    protected void initData() {
        // The token must be read before queryOrder runs, because every request sends it as a
        // header.
        uToken = PreferenceUtils.getPrefString(MyBillActivity.this, "uToken", "");
        queryOrder();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("我的订单");
        tv_th_rt.setOnClickListener(this);
        rcv_mb = findViewById(R.id.rcv_mb);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_mb.setLayoutManager(linearLayoutManager);
        rcv_mb.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(this, R.color.color_tou_ming)));

        //刷新，加载更多
        rl_mb_refresh = findViewById(R.id.rl_mb_refresh);
        rl_mb_refresh.setDelegate(this);
        // The true argument turns on the load-more footer, which makes
        // onBGARefreshLayoutBeginLoadingMore reachable.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        rl_mb_refresh.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_bill;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_th_rt:
                finish();
                break;
        }
    }

    private void queryOrder() {
        LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(MyBillActivity.this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils
                .post()
                .url("https://m.app-server.example/api/user/queryOrder")
                .addHeader("token", uToken)
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(MyBillActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("queryOrder>>", response);
                        QueryOrderBean queryOrderBean = new Gson().fromJson(response, QueryOrderBean.class);
                        if (queryOrderBean.getCode() == 1) {
                            list.clear();
                            list.addAll(queryOrderBean.getData());
                            // A new adapter is built on every successful first load, wrapping the
                            // shared list.
                            adapter = new MyBillAdapter(MyBillActivity.this, list);
                            rcv_mb.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastText(MyBillActivity.this, queryOrderBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets the page to 1 so a refresh replaces the list instead of adding to it.
        mNewPageNumber = 1;
        OkHttpUtils
                .post()
                .url("https://m.app-server.example/api/user/queryOrder")
                .addHeader("token", uToken)
                .addParams("page", mNewPageNumber + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        ToastUtils.showToastText(MyBillActivity.this, "服务器连接出错！！！");
                        validateInternet();
                        rl_mb_refresh.endRefreshing();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("queryOrder>>", response);
                        QueryOrderBean queryOrderBean = new Gson().fromJson(response, QueryOrderBean.class);
                        if (queryOrderBean.getCode() == 1) {
                            list.clear();
                            list.addAll(queryOrderBean.getData());
                            // The adapter is created here only if the first load never succeeded.
                            // Otherwise the existing adapter is notified of the replaced contents.
                            if (adapter == null) {
                                adapter = new MyBillAdapter(MyBillActivity.this, list);
                                rcv_mb.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastText(MyBillActivity.this, queryOrderBean.getMsg());
                        }
                        // Resetting the counter after a refresh means the next load-more requests
                        // page 2.
                        mMorePageNumber = 1;
                        rl_mb_refresh.endRefreshing();
                    }
                });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The counter moves forward before the request is sent, and both failure paths undo it.
        // This keeps it pointing at the last page actually appended.
        mMorePageNumber = mMorePageNumber + 1;
        OkHttpUtils
                .post()
                .url("https://m.app-server.example/api/user/queryOrder")
                .addHeader("token", uToken)
                .addParams("page", mMorePageNumber + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        ToastUtils.showToastText(MyBillActivity.this, "服务器连接出错！！！");
                        validateInternet();
                        mMorePageNumber--;
                        rl_mb_refresh.endLoadingMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("queryOrder>>", response);
                        QueryOrderBean queryOrderBean = new Gson().fromJson(response, QueryOrderBean.class);
                        if (queryOrderBean.getCode() == 1) {
                            // New items are appended to the end of the list. They reach the screen
                            // only if an adapter already exists to be notified.
                            list.addAll(queryOrderBean.getData());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            mMorePageNumber--;
                            ToastUtils.showToastText(MyBillActivity.this, queryOrderBean.getMsg());
                        }
                        rl_mb_refresh.endLoadingMore();
                    }
                });
        // Returning true tells BGARefreshLayout that loading has started. The layout stays in the
        // loading state until endLoadingMore is called in either callback.
        return true;
    }
}
