/*
 * Lists the user's bound bank cards, with pull-to-refresh and paged load-more, and can return a
 * chosen card to its caller. initData reads the "whereBank" extra and the stored token, then loads
 * page 1 through getuserbank. The refresh delegate reloads page 1 and the load-more delegate
 * appends later pages. All three call the same endpoint and share blist, adapter and
 * mMorePageNumber. A tap returns the card's details only when whereBank is "2". Coming back from
 * BankCardAddActivity with data reloads the list.
 */
package com.bravalor.ybl.huchezhu.activity;

import android.content.Intent;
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
import com.bravalor.ybl.huchezhu.adapter.BankCardAdapter;
import com.bravalor.ybl.huchezhu.base.BaseActivity;
import com.bravalor.ybl.huchezhu.bean.UserBankBean;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.bravalor.ybl.huchezhu.utils.RecycleViewDivider;
import com.bravalor.ybl.huchezhu.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BankCardActivity extends BaseActivity implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate,BankCardAdapter.BCOnItemClickListener {
    private RelativeLayout rl_th;
    private TextView tv_th_right;
    private TextView tv_th_rt;
    private RecyclerView rcv_bc;
    private BGARefreshLayout rl_bc_refresh;
    private TextView tv_bc_add;
    private BankCardAdapter adapter;
    /**
     * The list handed to each adapter. Every load edits it in place and then notifies the adapter.
     */
    private List<UserBankBean.DataBean.BankBean> blist = new ArrayList<>();
    /**
     * Request code for BankCardAddActivity, matched again in onActivityResult.
     */
    private final int REQUEST_BANK_CARD = 251;
    private int mNewPageNumber = 1;
    /**
     * Last page that was loaded. Load-more raises it before its request and lowers it again if the
     * request fails or the server rejects it.
     */
    private int mMorePageNumber = 1;
    private String uToken;
    /**
     * Set only by getuserbank, not by refresh or load-more. It is passed on to WithdrawalActivity
     * with the chosen card.
     */
    private String service_fee = "";
    /**
     * "2" means the list was opened to pick a card for withdrawal. It becomes null if the extra is
     * missing, which "2".equals handles.
     */
    private String whereBank = "";
    @Override
    protected void initData() {
        Intent intent = getIntent();
        whereBank = intent.getStringExtra("whereBank");
        uToken = PreferenceUtils.getPrefString(BankCardActivity.this, "uToken", "");
        // 请求列表
        getuserbank();
    }

    @Override
    protected void initView(Bundle bundle) {
        rl_th = findViewById(R.id.rl_th);
        // 标题栏--设置背景颜色
        rl_th.setBackgroundColor(ContextCompat.getColor(BankCardActivity.this,R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("银行卡");
        // Tapping the title text closes the screen.
        tv_th_rt.setOnClickListener(this);
        rcv_bc = findViewById(R.id.rcv_bc); // 列表
        LinearLayoutManager manager = new LinearLayoutManager(BankCardActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_bc.setLayoutManager(manager);
        rcv_bc.addItemDecoration(new RecycleViewDivider(
                BankCardActivity.this, LinearLayoutManager.VERTICAL,
                2, ContextCompat.getColor(BankCardActivity.this,R.color.color_tou_ming))); // 设置间隔线
        // 下拉刷新控件
        rl_bc_refresh = findViewById(R.id.rl_bc_refresh);
        // 设置代理
        rl_bc_refresh.setDelegate(this);
        // 设置刷新界面UI
        rl_bc_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(BankCardActivity.this, true));
        tv_th_right = findViewById(R.id.tv_th_right);
        tv_th_right.setVisibility(View.VISIBLE);
        tv_th_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_th_right:
                // 跳转到添加银行卡页面
                Intent intent = new Intent(BankCardActivity.this, BankCardAddActivity.class);
                startActivityForResult(intent,REQUEST_BANK_CARD);
                break;
            case R.id.tv_th_rt:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取绑定的银行卡信息
     */
    private void getuserbank() {
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(BankCardActivity.this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils
                .post()
                .url("https://m.app-host.example/api/user/bank")
                .addHeader("token", uToken)
                .addParams("page" , "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--",e+"");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(BankCardActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("userbank>>",response);
                        UserBankBean userBankBean = new Gson().fromJson(response, UserBankBean.class);
                        if(userBankBean.getCode() == 1){
                            service_fee = userBankBean.getData().getService_fee();
                            blist.clear();
                            blist.addAll(userBankBean.getData().getBank());
                            // A new adapter is created on each call and replaces the one in the
                            // field, so refresh and load-more always notify the adapter that is
                            // currently attached.
                            adapter = new BankCardAdapter(BankCardActivity.this , blist);
                            rcv_bc.setAdapter(adapter);
                            adapter.setBcOnItemClickListener(BankCardActivity.this);
                            adapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.showToastText(BankCardActivity.this, userBankBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mNewPageNumber = 1 ;
        // 获取绑定的银行卡信息
        OkHttpUtils
                .post()
                .url("https://m.app-host.example/api/user/bank")
                .addHeader("token", uToken)
                .addParams("page" , "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--",e+"");
                        ToastUtils.showToastText(BankCardActivity.this, "服务器连接出错！！！");
                        validateInternet();
                        rl_bc_refresh.endRefreshing();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("userbank>>",response);
                        UserBankBean userBankBean = new Gson().fromJson(response, UserBankBean.class);
                        if(userBankBean.getCode() == 1){
                            blist.clear();
                            blist.addAll(userBankBean.getData().getBank());
                            if (adapter == null) {
                                adapter = new BankCardAdapter(BankCardActivity.this , blist);
                                rcv_bc.setAdapter(adapter);
                                adapter.setBcOnItemClickListener(BankCardActivity.this);
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.showToastText(BankCardActivity.this, userBankBean.getMsg());
                        }
                        // Reset even when the server rejects the request, so the next load-more
                        // asks for page 2.
                        mMorePageNumber = 1;
                        rl_bc_refresh.endRefreshing();
                    }
                });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mMorePageNumber++;
        // 获取绑定的银行卡信息
        OkHttpUtils
                .post()
                .url("https://m.app-host.example/api/user/bank")
                .addHeader("token", uToken)
                .addParams("page" , ""+mMorePageNumber)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--",e+"");
                        ToastUtils.showToastText(BankCardActivity.this, "服务器连接出错！！！");
                        validateInternet();
                        mMorePageNumber--;
                        rl_bc_refresh.endLoadingMore();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("userbank>>",response);
                        UserBankBean userBankBean = new Gson().fromJson(response, UserBankBean.class);
                        if(userBankBean.getCode() == 1){
                            // New items are appended to blist. They are only drawn if an adapter
                            // already exists, and a later getuserbank or refresh clears the list
                            // first.
                            blist.addAll(userBankBean.getData().getBank());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            mMorePageNumber--;
                            ToastUtils.showToastText(BankCardActivity.this, userBankBean.getMsg());
                        }
                        rl_bc_refresh.endLoadingMore();
                    }
                });
        return true;
    }

    @Override
    public void onclickCBC(int position) {
        // Outside withdrawal picking mode a tap does nothing.
        if("2".equals(whereBank)){
            // 提现页面
            Intent intent = new Intent(BankCardActivity.this , WithdrawalActivity.class);
            // The card id is turned into a string. These four extras are what the withdrawal
            // screen receives as the result.
            intent.putExtra("bank_id", ""+blist.get(position).getId() );
            intent.putExtra("service_fee" , service_fee);
            intent.putExtra("bank_name" , blist.get(position).getName());
            intent.putExtra("card_no" , blist.get(position).getCode());
            setResult(RESULT_OK,intent);
            finish();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_BANK_CARD:
                // The result code is not checked. A non-null data intent is the success signal,
                // because BankCardAddActivity sets one only after the card was added.
                if(data != null){
                    // 获取绑定的银行卡信息
                    mMorePageNumber = 1;
                    getuserbank();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_card;
    }
}
