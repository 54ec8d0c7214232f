/*
 * Shows a pageable list of VIP card entries fetched from the vip/index endpoint, in a RecyclerView
 * wrapped in a BGARefreshLayout. initData triggers a first load of page 1 behind a loading dialog.
 * Pull-to-refresh reloads page 1 and replaces the list. Load-more requests the next page and
 * appends it. All three paths write into the same `list` that the adapter displays and share the
 * `adapter` field. The responses touch rcv_cfc, so initView must have assigned the views before
 * any request completes.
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
import com.bravalor.ybl.huchezhu.adapter.CarFareCardAdapter;
import com.bravalor.ybl.huchezhu.base.BaseActivity;
import com.bravalor.ybl.huchezhu.bean.VipIndexBean;
import com.bravalor.ybl.huchezhu.utils.RecycleViewDivider;
import com.bravalor.ybl.huchezhu.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CarFareCardActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private TextView tv_th_rt;
    private RecyclerView rcv_cfc;
    private BGARefreshLayout rl_cfc_refresh;
    private CarFareCardAdapter adapter;
    private RelativeLayout rl_th;
    /**
     * Only ever set to 1 in this class; the refresh request is always for the first page.
     */
    private int mNewPageNumber = 1;
    /**
     * Last page that load-more has reached. It is incremented before each load-more request,
     * decremented again when that request fails, and reset to 1 after every refresh response.
     */
    private int mMorePageNumber = 1;

    /**
     * The adapter is built over this same list object, so clearing or appending here and then
     * calling notifyDataSetChanged is how the screen gets updated.
     */
    private List<VipIndexBean.DataBean> list = new ArrayList<>();

    @Override
    protected void initData() {
        // First load, with a blocking dialog. Later reloads go through the refresh and load-more
        // callbacks.
        vipIndex();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        // The header's right-hand text view; clicking it closes the screen (see onClick).
        tv_th_rt.setText("会员升级");
        tv_th_rt.setOnClickListener(this);
        rcv_cfc = findViewById(R.id.rcv_cfc);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcv_cfc.setLayoutManager(mLayoutManager);
        rcv_cfc.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(this, R.color.color_tou_ming)));

        rl_cfc_refresh = findViewById(R.id.rl_cfc_refresh);
        // Without the delegate, the two BGARefreshLayout callbacks below would never be called.
        rl_cfc_refresh.setDelegate(this);
        // The second argument turns on the load-more footer, so onBGARefreshLayoutBeginLoadingMore
        // can fire.
        BGANormalRefreshViewHolder mRefreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        rl_cfc_refresh.setRefreshViewHolder(mRefreshViewHolder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_fare_card;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_th_rt is the only view registered with this listener.
            case R.id.tv_th_rt:
                finish();
                break;

        }
    }

    private void vipIndex() {
        // The dialog is dismissed in both onError and onResponse, so it cannot stay on screen
        // after the request ends.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(CarFareCardActivity.this, "正在加载...");
        loadingCustomDialog.show();

        OkHttpUtils
                .post()
                .url("https://api.example/api/vip/index")
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(CarFareCardActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("vipIndex>>", response);
                        VipIndexBean vipIndexBean = new Gson().fromJson(response, VipIndexBean.class);
                        // A code of 1 marks success; any other code shows the server's msg text.
                        if (vipIndexBean.getCode() == 1) {
                            list.clear();
                            list.addAll(vipIndexBean.getData());

                            // This path always builds a fresh adapter over the shared list and
                            // attaches it.
                            adapter = new CarFareCardAdapter(CarFareCardActivity.this, list);
                            rcv_cfc.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastText(CarFareCardActivity.this, vipIndexBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always starts over from the first page.
        mNewPageNumber = 1;

        OkHttpUtils
                .post()
                .url("https://api.example/api/vip/index")
                .addParams("page", mNewPageNumber + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        ToastUtils.showToastText(CarFareCardActivity.this, "服务器连接出错！！！");
                        validateInternet();
                        rl_cfc_refresh.endRefreshing();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("vipIndex>>", response);
                        VipIndexBean vipIndexBean = new Gson().fromJson(response, VipIndexBean.class);
                        if (vipIndexBean.getCode() == 1) {
                            list.clear();
                            list.addAll(vipIndexBean.getData());
                            // The adapter is reused if the initial load already created one. It is
                            // only built here when that load failed or never produced it.
                            if (adapter == null) {
                                adapter = new CarFareCardAdapter(CarFareCardActivity.this, list);
                                rcv_cfc.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastText(CarFareCardActivity.this, vipIndexBean.getMsg());
                        }
                        // Reset even when the code is not 1, so the next load-more asks for page
                        // 2.
                        mMorePageNumber = 1;
                        // Called in both branches; otherwise the refresh header would keep
                        // spinning.
                        rl_cfc_refresh.endRefreshing();
                    }
                });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Incremented before sending. Example: after a refresh the counter is 1, so this request
        // asks for page 2.
        mMorePageNumber++;


        OkHttpUtils
                .post()
                .url("https://api.example/api/vip/index")
                .addParams("page", mMorePageNumber + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        // Rolls the counter back so the next attempt asks for the same page again,
                        // e.g. from 2 back to 1.
                        mMorePageNumber--;
                        rl_cfc_refresh.endLoadingMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("vipIndex>>", response);
                        VipIndexBean vipIndexBean = new Gson().fromJson(response, VipIndexBean.class);
                        if (vipIndexBean.getCode() == 1) {
                            // Appends without clearing, so earlier pages stay in the list.
                            list.addAll(vipIndexBean.getData());
                            // When neither earlier load created an adapter, the items are still
                            // added to `list` but only appear once a later refresh attaches one.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            mMorePageNumber--;
                            ToastUtils.showToastText(CarFareCardActivity.this, vipIndexBean.getMsg());
                        }
                        rl_cfc_refresh.endLoadingMore();
                    }
                });
        // Returning true keeps BGARefreshLayout in the loading-more state until endLoadingMore is
        // called from a callback.
        return true;
    }
}
