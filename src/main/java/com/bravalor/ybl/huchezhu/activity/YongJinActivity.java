/*
 * A commission screen whose title bar is labelled and closes the screen when tapped. It takes part
 * in pull-to-refresh and load-more, but the refresh callback does nothing and the load-more
 * callback declines every request, so no data is ever loaded.
 */
package com.bravalor.ybl.huchezhu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.base.BaseActivity;

//佣金
public class YongJinActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private RecyclerView rcv_yj;
    private BGARefreshLayout rl_yj_refresh;
    private String uToken;
    private int mNewPageNumber = 1;
    private int mMorePageNumber = 1;

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yong_jin;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("加油佣金");
        tv_th_rt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_th_rt) {
            finish();
        }
    }

    /**
     * Left empty, so a pull-to-refresh starts no request here.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout that no load-more has started, so it shows no loading
        // state.
        return false;
    }
}
