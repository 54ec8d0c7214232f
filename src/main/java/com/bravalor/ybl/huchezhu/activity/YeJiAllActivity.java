/*
 * Shows the commission list in pages, with pull-to-refresh and load-more. initData reads the token
 * and loads page 1 behind a loading dialog, building a new adapter over the shared list. Refresh
 * reloads page 1 into the same list and resets the load-more counter. Load-more asks for the next
 * page and appends it. The adapter holds the list itself, so each path changes the list and then
 * calls notifyDataSetChanged to redraw.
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
import com.bravalor.ybl.huchezhu.adapter.YongJinAdapter;
import com.bravalor.ybl.huchezhu.base.BaseActivity;
import com.bravalor.ybl.huchezhu.bean.CommissionBean;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.bravalor.ybl.huchezhu.utils.RecycleViewDivider;
import com.bravalor.ybl.huchezhu.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//更多业绩
public class YeJiAllActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private RecyclerView rcv_yja;
    private BGARefreshLayout rl_yja_refresh;
    private String uToken;
    /**
     * Page sent by refresh; it is set to 1 before every refresh request.
     */
    private int mNewPageNumber = 1;
    /**
     * Last page appended so far. It starts at 1 because the first load fetches page 1, so the
     * first load-more asks for page 2.
     */
    private int mMorePageNumber = 1;
    private YongJinAdapter adapter;
    /**
     * The one list every load path writes to and each adapter is built over.
     */
    private List<CommissionBean.DataBean> list = new ArrayList<>();

    @Override
    protected void initData() {
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");

        // The token must be read first because the request sends it as a header.
        commission();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ye_ji_all;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("业绩中心");
        tv_th_rt.setOnClickListener(this);
        rcv_yja = findViewById(R.id.rcv_yja);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_yja.setLayoutManager(manager);
        // The divider is drawn in a transparent colour, so rows are separated by blank space and
        // not by a visible line.
        rcv_yja.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(this, R.color.color_tou_ming)));
        rl_yja_refresh = findViewById(R.id.rl_yja_refresh);
        rl_yja_refresh.setDelegate(this);
        // The true argument turns on load-more, which is what makes the layout call
        // onBGARefreshLayoutBeginLoadingMore.
        rl_yja_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_th_rt) {
            finish();
        }
    }

    //获取佣金及明细
    private void commission() {
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(YeJiAllActivity.this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()//
                .url("https://m.app.example/api/user/commission")//
                .addHeader("token", uToken)//
                .addParams("page", "1")//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(YeJiAllActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("commission>>", response);
                        CommissionBean bean = new Gson().fromJson(response, CommissionBean.class);
                        if (bean.getCode() == 1) {
                            // Clearing first makes a repeat load replace the rows, not duplicate
                            // them.
                            list.clear();
                            list.addAll(bean.getData());
                            // A new adapter is built on each initial load. Refresh reuses
                            // whichever adapter exists.
                            adapter = new YongJinAdapter(YeJiAllActivity.this, list);
                            rcv_yja.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastText(YeJiAllActivity.this, bean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    //刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh always starts again from the first page.
        mNewPageNumber = 1;
        OkHttpUtils.post()//
                .url("https://m.app.example/api/user/commission")//
                .addHeader("token", uToken)//
                .addParams("page", mNewPageNumber + "")//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        ToastUtils.showToastText(YeJiAllActivity.this, "服务器连接出错！！！");
                        validateInternet();
                        rl_yja_refresh.endRefreshing();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("commission>>", response);
                        CommissionBean bean = new Gson().fromJson(response, CommissionBean.class);
                        if (bean.getCode() == 1) {
                            list.clear();
                            list.addAll(bean.getData());
                            // The adapter is still null here if the initial load failed, so
                            // refresh creates it.
                            if (adapter == null) {
                                adapter = new YongJinAdapter(YeJiAllActivity.this, list);
                                rcv_yja.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastText(YeJiAllActivity.this, bean.getMsg());
                        }
                        // Reset even when the refresh failed, so the next load-more asks for page
                        // 2 again.
                        mMorePageNumber = 1;
                        rl_yja_refresh.endRefreshing();
                    }
                });
    }

    //加载
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The counter goes up before the request. For example, after page 1 it becomes 2 and page
        // 2 is requested; on any failure it drops back to 1, so the next try asks for page 2
        // again.
        mMorePageNumber++;
        OkHttpUtils.post()//
                .url("https://m.app.example/api/user/commission")//
                .addHeader("token", uToken)//
                .addParams("page", mMorePageNumber + "")//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        ToastUtils.showToastText(YeJiAllActivity.this, "服务器连接出错！！！");
                        validateInternet();
                        mMorePageNumber--;
                        rl_yja_refresh.endLoadingMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("commission>>", response);
                        CommissionBean bean = new Gson().fromJson(response, CommissionBean.class);
                        if (bean.getCode() == 1) {
                            // Rows are appended after the existing ones, keeping the list in page
                            // order.
                            list.addAll(bean.getData());
                            // With no adapter yet, the new rows stay in the list but are not
                            // shown, and the next full load clears them.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            mMorePageNumber--;
                            ToastUtils.showToastText(YeJiAllActivity.this, bean.getMsg());
                        }
                        rl_yja_refresh.endLoadingMore();
                    }
                });
        // Returning true tells the layout that a load is in progress, so its load-more state lasts
        // until endLoadingMore is called in either callback.
        return true;
    }
}
