/*
 * Shows nearby fuel stations for one fuel grade, fetched from a paged POST endpoint with the
 * location and token saved in preferences. initData fills three grade label lists and makes the
 * first page-1 request. queryGasList, pull-to-refresh and load-more each post lng, lat, oil_name
 * and page to the same endpoint, parse the reply with Gson and act on the data only when its code
 * is 1. Picking a grade in the dialog sets oil_name and queries again, so every later request,
 * refresh and page uses that grade. qlist is the list shared by the adapter and all three request
 * paths: the first two replace its contents, and load-more appends to them.
 */
package com.bravalor.ybl.huchezhu.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.ActionSheetDialog;
import com.hb.sjz.mylibrary.utils.LoadingCustomDialog;
import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.adapter.CheersChaiYouAdapter;
import com.bravalor.ybl.huchezhu.adapter.CheersQiYouAdapter;
import com.bravalor.ybl.huchezhu.adapter.CheersTianRanQiAdapter;
import com.bravalor.ybl.huchezhu.adapter.LocalRefuelingAdapter;
import com.bravalor.ybl.huchezhu.base.BaseActivity;
import com.bravalor.ybl.huchezhu.bean.QueryGasListBean;
import com.bravalor.ybl.huchezhu.utils.MapUtil;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.bravalor.ybl.huchezhu.utils.RecycleViewDivider;
import com.bravalor.ybl.huchezhu.utils.ToastUtils;
import com.bravalor.ybl.huchezhu.view.SpacesItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Registered as the listener for its own clicks, the station rows' navigation callback, the three
 * grade grids and the refresh layout, so every user action here lands in a method of this class.
 */
public class LocalRefuelingActivity extends BaseActivity implements View.OnClickListener, LocalRefuelingAdapter.LocalRefuelingOnItemClickListener, CheersQiYouAdapter.CQYOnItemClickListener, CheersChaiYouAdapter.CCYOnItemClickListener, CheersTianRanQiAdapter.CTRQOnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;

    /**
     * Page sent by pull-to-refresh; it is set to 1 at the start of each refresh, so a refresh
     * always asks for the first page.
     */
    private int mNewPageNumber = 1;
    /**
     * Last page loaded into qlist; reset to 1 after a successful first query and after each
     * refresh reply, so the next load-more asks for page 2.
     */
    private int mMorePageNumber = 1;

    private RecyclerView rcv_c;
    private TextView tv_c_hao, tv_c_juli;
    private BGARefreshLayout rl_c_refresh;


    private LocalRefuelingAdapter adapter;
    private CheersQiYouAdapter qiYouAdapter;
    private CheersChaiYouAdapter chaiYouAdapter;
    private CheersTianRanQiAdapter tianRanQiAdapter;

    private LinearLayout ll_c_wu, ll_c_biao;

    private String uToken;
    /**
     * Start point for every request and for navigation; parsed from string preferences in
     * initData.
     */
    public double baseLatitude, baseLongitude;
    private AlertDialog dlg;
    private RecyclerView rcv_dcy_qy, rcv_dcy_cy, rcv_dcy_trq;
    /**
     * Grade sent as oil_name in every request; it starts at 92#, one of the petrol labels, and
     * changes only when a grade is picked in the dialog.
     */
    private String oil_name = "92#";


    /**
     * Rows behind the station adapter; page-1 replies clear and refill it, and load-more replies
     * extend it.
     */
    private List<QueryGasListBean.DataBean> qlist = new ArrayList<>();


    /**
     * Labels for the three grids of the grade dialog; each adapter gets one list and reports back
     * the picked position and label.
     */
    private List<String> qyList = new ArrayList<>();
    private List<String> cyList = new ArrayList<>();
    private List<String> trqList = new ArrayList<>();


    /**
     * Position of the picked item in each grid, or -1 when nothing is picked; the pick handlers
     * here set one and put the other two back to -1, so at most one holds a position.
     */
    public static int changeqiyou = -1;
    public static int changechaiyou = -1;
    public static int changetianranqi = -1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_local_refueling;
    }

    @Override
    protected void initPresenter() {

    }
    @Override
    protected void initData() {
        // The order here is the order shown in the grids. With four columns, the five petrol
        // labels take two rows (4 + 1), the six diesel labels take two rows (4 + 2) and the two
        // gas labels take one.
        qyList.add("90#");
        qyList.add("92#");
        qyList.add("95#");
        qyList.add("98#");
        qyList.add("101#");
        cyList.add("-40#");
        cyList.add("-35#");
        cyList.add("-30#");
        cyList.add("-20#");
        cyList.add("-10#");
        cyList.add("0#");
        trqList.add("CNG");
        trqList.add("LNG");

        // The token goes out as the token header of every request; if none is stored, an empty
        // string is used.
        uToken = PreferenceUtils.getPrefString(LocalRefuelingActivity.this, "uToken", "");
        // Coordinates are kept as strings in preferences and turned back into doubles here; later
        // they are concatenated with an empty string to send as request parameters.
        baseLatitude = Double.parseDouble(PreferenceUtils.getPrefString(LocalRefuelingActivity.this, "appLatitude", ""));
        baseLongitude = Double.parseDouble(PreferenceUtils.getPrefString(LocalRefuelingActivity.this, "appLongitude", ""));
        //加油站
        queryGasList(baseLongitude + "", baseLatitude + "");

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(LocalRefuelingActivity.this, R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("本地加油");
        tv_th_rt.setOnClickListener(this);

        rcv_c = findViewById(R.id.rcv_c);
        tv_c_hao = findViewById(R.id.tv_c_hao);
        tv_c_hao.setOnClickListener(this);
        tv_c_juli = findViewById(R.id.tv_c_juli);
        tv_c_juli.setOnClickListener(this);
        LinearLayoutManager managerMask = new LinearLayoutManager(LocalRefuelingActivity.this);
        managerMask.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_c.setLayoutManager(managerMask);
        RecycleViewDivider divider = new RecycleViewDivider(LocalRefuelingActivity.this, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(LocalRefuelingActivity.this, R.color.color_tou_ming));
        rcv_c.addItemDecoration(divider);

        rl_c_refresh = findViewById(R.id.rl_c_refresh);
        // With this activity as delegate, a pull-down runs onBGARefreshLayoutBeginRefreshing and a
        // pull-up runs onBGARefreshLayoutBeginLoadingMore.
        rl_c_refresh.setDelegate(this);
        /*
         *设置刷新样式
         */
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(LocalRefuelingActivity.this, true);
        rl_c_refresh.setRefreshViewHolder(viewHolder);

        //无数据
        ll_c_wu = findViewById(R.id.ll_c_wu);
        // The empty-state view starts hidden; queryGasList switches between it and ll_c_biao
        // depending on the result.
        ll_c_wu.setVisibility(View.GONE);
        //有数据
        ll_c_biao = findViewById(R.id.ll_c_biao);

    }


    /**
     * 加油站
     */
    private void queryGasList(String uLongitude, String uLatitude) {
        //加载框显示
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(LocalRefuelingActivity.this, "正在加载...");
        // A loading dialog covers the request and is dismissed in both callbacks, whatever the
        // reply code.
        loadingCustomDialog.show();
        // Always asks for page 1 with the current oil_name; the coordinates arrive as strings, so
        // the adapter gets the same values the request used.
        OkHttpUtils.post().url("https://m.fuelstation.example/api/gas/queryGasList")
                .addHeader("token", uToken)
                .addParams("lng", uLongitude)
                .addParams("lat", uLatitude)
                .addParams("oil_name", oil_name)
                .addParams("page", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // After a failure, qlist and the views keep what they showed before, and
                // validateInternet is then run.
                Log.d("-e--", e + "");
                loadingCustomDialog.dismiss();
                ToastUtils.showToastText(LocalRefuelingActivity.this, "服务器连接出错！！！");
                //网络判断
                validateInternet();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("queryGasList>>", response);
                QueryGasListBean queryGasListBean = new Gson().fromJson(response, QueryGasListBean.class);
                // A reply with any other code leaves the list and both views as they were and
                // shows no message, unlike refresh and load-more, which toast getMsg.
                if (queryGasListBean.getCode() == 1) {
                    // A fresh page 1 restarts paging, so the next load-more requests page 2.
                    mMorePageNumber = 1;
                    qlist.clear();
                    qlist.addAll(queryGasListBean.getData());

                    if (qlist != null && qlist.size() > 0) {
                        ll_c_wu.setVisibility(View.GONE);
                        ll_c_biao.setVisibility(View.VISIBLE);

                        // A new adapter is built on every successful query with data, carrying the
                        // coordinates of that request, and this activity becomes its item listener
                        // for the navigation callback.
                        adapter = new LocalRefuelingAdapter(LocalRefuelingActivity.this, qlist, uLongitude, uLatitude);
                        rcv_c.setAdapter(adapter);
                        adapter.setCheersOnItemClickListener(LocalRefuelingActivity.this);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty first page hides the list and shows the empty-state view.
                        ll_c_biao.setVisibility(View.GONE);
                        ll_c_wu.setVisibility(View.VISIBLE);

                    }
                }
                loadingCustomDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back label closes the screen. The grade label opens the grade dialog. The distance
        // label requests page 1 again with the current grade and the saved coordinates.
        switch (view.getId()) {
            //退出
            case R.id.tv_th_rt:
                finish();
                break;
            //选号
            case R.id.tv_c_hao:
                dialogJiaYouShow();
                break;
            //距离
            case R.id.tv_c_juli:
                queryGasList(baseLongitude + "", baseLatitude + "");

                break;
        }
    }

    //加油油号选择
    private void dialogJiaYouShow() {
        // A new dialog and three new adapters are built each time the dialog opens; dlg holds the
        // latest one so the pick handlers can cancel it.
        dlg = new AlertDialog.Builder(LocalRefuelingActivity.this).create();
        dlg.setView(new TextView(getApplicationContext()));
        dlg.show();

        Window window = dlg.getWindow();
        // The dialog layout replaces the window content once the dialog is showing, and the grids
        // are then looked up through the window rather than the activity.
        window.setContentView(R.layout.dialog_cheer_you);
        //汽油
        rcv_dcy_qy = window.findViewById(R.id.rcv_dcy_qy);
        GridLayoutManager manageQiYou = new GridLayoutManager(LocalRefuelingActivity.this, 4);
        rcv_dcy_qy.setLayoutManager(manageQiYou);
        rcv_dcy_qy.addItemDecoration(new SpacesItemDecoration(10));
        // Each grid gets this activity as its pick listener, so a tap ends in onclickQiYou,
        // onclickChaiYou or onclickTianRanQi.
        qiYouAdapter = new CheersQiYouAdapter(this, qyList);
        rcv_dcy_qy.setAdapter(qiYouAdapter);
        qiYouAdapter.setcQYOnItemClickListener(this);
        qiYouAdapter.notifyDataSetChanged();
        //柴油
        rcv_dcy_cy = window.findViewById(R.id.rcv_dcy_cy);
        GridLayoutManager manageChaiYou = new GridLayoutManager(LocalRefuelingActivity.this, 4);
        rcv_dcy_cy.setLayoutManager(manageChaiYou);
        rcv_dcy_cy.addItemDecoration(new SpacesItemDecoration(10));
        chaiYouAdapter = new CheersChaiYouAdapter(this, cyList);
        rcv_dcy_cy.setAdapter(chaiYouAdapter);
        chaiYouAdapter.setcCYOnItemClickListener(this);
        chaiYouAdapter.notifyDataSetChanged();
        //天然气
        rcv_dcy_trq = window.findViewById(R.id.rcv_dcy_trq);
        GridLayoutManager managetianranQi = new GridLayoutManager(LocalRefuelingActivity.this, 4);
        rcv_dcy_trq.setLayoutManager(managetianranQi);
        rcv_dcy_trq.addItemDecoration(new SpacesItemDecoration(10));
        tianRanQiAdapter = new CheersTianRanQiAdapter(this, trqList);
        rcv_dcy_trq.setAdapter(tianRanQiAdapter);
        tianRanQiAdapter.setcTRQOnItemClickListener(this);
        tianRanQiAdapter.notifyDataSetChanged();


    }

    /**
     * Handles the navigation tap on a station row: the station's lat and lng arrive as strings and
     * are parsed into the destination, and each map choice navigates from the saved start point to
     * that station.
     */
    @Override
    public void onclickCheerDaoHang(final int position, String lng, String lat, String address) {
        Log.d("===",lng+"    "+lat+"    "+address);
        final double dLat=Double.parseDouble(lat);
        final double dLng=Double.parseDouble(lng);
        // Back and outside touches cannot close the sheet, so it closes only through its own
        // items.
        ActionSheetDialog dialog = new ActionSheetDialog(LocalRefuelingActivity.this);
        dialog.builder();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        //检测高德，百度，腾讯
        if (MapUtil.isGdMapInstalled()) {
            dialog.addSheetItem("高德地图", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            //打开高德
                            MapUtil.openGaoDeNavi(LocalRefuelingActivity.this, baseLatitude, baseLongitude, null, dLat, dLng, address);
                        }
                    });
        }
        if (MapUtil.isBaiduMapInstalled()) {
            dialog.addSheetItem("百度地图", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            //打开百度
                            MapUtil.openBaiDuNavi(LocalRefuelingActivity.this, baseLatitude, baseLongitude, null, dLat, dLng, address);
                        }
                    });
        }
        if (MapUtil.isTencentMapInstalled()) {
            dialog.addSheetItem("腾讯地图", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            //打开腾讯
                            MapUtil.openTencentMap(LocalRefuelingActivity.this, baseLatitude, baseLongitude, null, dLat, dLng, address);

                        }
                    });
        }

        dialog.show();
    }



    /**
     * 汽油
     *
     * @param position
     * @param name
     */
    @Override
    public void onclickQiYou(int position, String name) {
        // Clears the other two grids' picks so at most one holds a position, stores the label as
        // oil_name, shows it on the grade label, closes the dialog and reloads page 1 for that
        // grade.
        changechaiyou = -1;
        changetianranqi = -1;
        changeqiyou = position;
        oil_name = name;
        tv_c_hao.setText(name);
        dlg.cancel();
        queryGasList(baseLongitude+ "", baseLatitude+ "");
    }

    /**
     * 柴油
     *
     * @param position
     * @param name
     */
    @Override
    public void onclickChaiYou(int position, String name) {
        // Same steps as onclickQiYou for the diesel grid; for example, if the grid reports
        // position 4 with -10#, changechaiyou becomes 4 and the other two become -1.
        changeqiyou = -1;
        changetianranqi = -1;
        changechaiyou = position;
        oil_name = name;
        tv_c_hao.setText(name);
        dlg.cancel();
        queryGasList(baseLongitude+ "", baseLatitude+ "");

    }

    /**
     * 天然气
     *
     * @param position
     * @param name
     */
    @Override
    public void onclickTianRanQi(int position, String name) {
        // Same steps for the gas grid; CNG or LNG goes to the server as oil_name just like a
        // petrol or diesel label.
        changeqiyou = -1;
        changechaiyou = -1;
        changetianranqi = position;
        oil_name = name;
        tv_c_hao.setText(name);
        dlg.cancel();
        queryGasList(baseLongitude+ "", baseLatitude+ "");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The picks are static and outlive this activity, so resetting them here means the next
        // instance starts with all three at -1.
        changechaiyou = -1;
        changetianranqi = -1;
        changeqiyou = -1;

    }

    /**
     * 下拉刷新
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh sends page 1 and, unlike queryGasList, shows no loading dialog and does not
        // switch the empty-state and list views.
        mNewPageNumber = 1;
        OkHttpUtils.post().url("https://m.fuelstation.example/api/gas/queryGasList")
                .addHeader("token", uToken)
                .addParams("lng", baseLongitude + "")
                .addParams("lat", baseLatitude + "")
                .addParams("oil_name", oil_name)
                .addParams("page", mNewPageNumber + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                ToastUtils.showToastText(LocalRefuelingActivity.this, "服务器连接出错！！！");
                rl_c_refresh.endRefreshing();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("queryGasList>>", response);
                QueryGasListBean queryGasListBean = new Gson().fromJson(response, QueryGasListBean.class);
                if (queryGasListBean.getCode() == 1) {
                    qlist.clear();
                    qlist.addAll(queryGasListBean.getData());
                    // The adapter is built here only if no earlier query made one; otherwise the
                    // existing adapter is just notified.
                    if (adapter == null) {
                        adapter = new LocalRefuelingAdapter(LocalRefuelingActivity.this, qlist, baseLongitude + "", baseLatitude + "");
                        rcv_c.setAdapter(adapter);
                        adapter.setCheersOnItemClickListener(LocalRefuelingActivity.this);
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    ToastUtils.showToastText(LocalRefuelingActivity.this, queryGasListBean.getMsg());
                }
                // Paging restarts from page 1 after any refresh reply, even one with an error
                // code.
                mMorePageNumber = 1;
                // endRefreshing is called in both callbacks, so the refresh header closes whatever
                // the outcome.
                rl_c_refresh.endRefreshing();
            }
        });
    }

    /**
     * 加载更多
     * @param refreshLayout
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The counter goes up before the request, so it always holds the page being asked for; a
        // failed request takes it back down.
        mMorePageNumber++;
        OkHttpUtils.post().url("https://m.fuelstation.example/api/gas/queryGasList")
                .addHeader("token", uToken)
                .addParams("lng", baseLongitude + "")
                .addParams("lat", baseLatitude + "")
                .addParams("oil_name", oil_name)
                .addParams("page", mMorePageNumber + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                ToastUtils.showToastText(LocalRefuelingActivity.this, "服务器连接出错！！！");
                // For example, after a refresh the counter is 1; a pull-up makes it 2 and asks for
                // page 2, and if that fails it drops back to 1, so the next pull-up asks for page
                // 2 again.
                mMorePageNumber--;
                rl_c_refresh.endLoadingMore();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("queryGasList>>", response);
                QueryGasListBean queryGasListBean = new Gson().fromJson(response, QueryGasListBean.class);
                if (queryGasListBean.getCode() == 1) {
                    // New rows go after the ones already shown; an empty page adds nothing but
                    // still counts as loaded, so the next pull-up asks for the page after it.
                    qlist.addAll(queryGasListBean.getData());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An error code also undoes the increment, so the counter stays on the last
                    // page actually loaded.
                    mMorePageNumber--;
                    ToastUtils.showToastText(LocalRefuelingActivity.this, queryGasListBean.getMsg());
                }
                // endLoadingMore runs for every reply code, closing the footer that returning true
                // left open.
                rl_c_refresh.endLoadingMore();
            }
        });

        // Returning true keeps the load-more view showing until endLoadingMore is called in
        // onResponse or onError.
        return true;
    }
}
