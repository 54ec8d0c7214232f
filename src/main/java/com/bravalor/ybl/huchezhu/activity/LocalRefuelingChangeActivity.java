/*
 * Shows one fuel station's prices, lets the user pick an oil grade and a pump gun, and opens a
 * payment web page for the chosen gun. The intent extras give the station details and the grade
 * list. initData fills the header, the two grids and the price gaps, and it also starts the
 * payment request in getpay. The grade callback reloads the gun grid and recomputes the prices.
 * Submit needs a gun chosen through the gun callback and a payment address stored by the getpay
 * response, and it builds the web page address from both.
 */
package com.bravalor.ybl.huchezhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.ActionSheetDialog;
import com.hb.sjz.mylibrary.utils.LoadingCustomDialog;
import com.hb.sjz.mylibrary.utils.StringMyUtils;
import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.adapter.CheersChangeQiangAdapter;
import com.bravalor.ybl.huchezhu.adapter.CheersChangeYouAdapter;
import com.bravalor.ybl.huchezhu.base.BaseActivity;
import com.bravalor.ybl.huchezhu.bean.PayBean;
import com.bravalor.ybl.huchezhu.bean.QueryGasListBean;
import com.bravalor.ybl.huchezhu.utils.MapUtil;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.bravalor.ybl.huchezhu.utils.ToastUtils;
import com.bravalor.ybl.huchezhu.view.SpacesItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as the click listener for both grid adapters and for its own views, so every selection and
 * button press lands in this activity.
 */
public class LocalRefuelingChangeActivity extends BaseActivity implements CheersChangeYouAdapter.CheersChangeYouOnItemClickListener, CheersChangeQiangAdapter.CheersChangQiangOnItemClickListener, View.OnClickListener {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private RecyclerView rcv_cc_you;
    private RecyclerView rcv_cc_qiang;
    private TextView tv_cc_submit;
    private ImageView iv_cc_img;
    private TextView tv_cc_name;
    private TextView tv_cc_money;
    private TextView tv_cc_guoji;
    private TextView tv_cc_youqiang;
    private TextView tv_cc_address;
    private TextView tv_cc_juli;
    /**
     * Header token read from preferences and sent with the payment request; an empty string is
     * used when none is saved.
     */
    private String uToken;
    private String gasId;
    private String distance;
    private String address;
    private String gasLogoBig;
    private String gasName;
    /**
     * Platform price of the grade last tapped in the grade grid; stays null until a grade is
     * tapped, while the initial header uses searchPriceYfq.
     */
    private String priceYfq;
    private String lat;
    private String lng;
    private String searchPriceYfq;
    private String searchPriceOfficial;
    private String searchPriceGun;
    /**
     * Base coordinates used as the route start in dialogOpenMap, while lat and lng are the
     * station, the route end.
     */
    private String baseLongitude;
    private String baseLatitude;
    private String searchOilName;


    @Override
    public int getLayoutId() {
        return R.layout.activity_local_refueling_change;
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Replaced in initData by the list from the intent extra, so the empty list is only a default.
     */
    List<QueryGasListBean.DataBean.OilPriceListBean> oilDateList = new ArrayList<>();
    /**
     * Shared with the gun adapter and refilled in place with clear then addAll, so the adapter
     * keeps the same list object when the grade changes.
     */
    List<QueryGasListBean.DataBean.OilPriceListBean.GunNosBean> qList = new ArrayList<>();
    private CheersChangeYouAdapter youAdapter;
    private CheersChangeQiangAdapter qiangAdapter;
    /**
     * String index into oilDateList for the grade whose guns are shown first; it must parse as an
     * int within the list bounds.
     */
    private String yPosition;
    private String uid;

    @Override
    protected void initData() {
        // initData uses the view fields bound in initView, so initView has to run first or the
        // adapters are set on null views.
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        gasId = getIntent().getStringExtra("gasId");
        distance = getIntent().getStringExtra("distance");
        address = getIntent().getStringExtra("address");
        gasLogoBig = getIntent().getStringExtra("gasLogoBig");
        gasName = getIntent().getStringExtra("gasName");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        searchPriceYfq = getIntent().getStringExtra("searchPriceYfq");
        searchPriceOfficial = getIntent().getStringExtra("searchPriceOfficial");
        searchPriceGun = getIntent().getStringExtra("searchPriceGun");
        baseLongitude = getIntent().getStringExtra("baseLongitude");
        yPosition = getIntent().getStringExtra("yPosition");
        baseLatitude = getIntent().getStringExtra("baseLatitude");
        searchOilName = getIntent().getStringExtra("searchOilName");
        //选择油号名称
        oilDateList = (List<QueryGasListBean.DataBean.OilPriceListBean>) getIntent().getSerializableExtra("oilDateList");
        youAdapter = new CheersChangeYouAdapter(LocalRefuelingChangeActivity.this, oilDateList, searchOilName);
        rcv_cc_you.setAdapter(youAdapter);
        youAdapter.setCheersChangeYouOnItemClickListener(this);
        youAdapter.notifyDataSetChanged();
        uid = PreferenceUtils.getPrefString(LocalRefuelingChangeActivity.this, "uid", "");
        // Runs early so the payment address may already be stored by the time the user taps
        // submit.
        getpay();


        Glide.with(LocalRefuelingChangeActivity.this).load(gasLogoBig).asBitmap().placeholder(R.mipmap.icon_zwt).into(iv_cc_img);

        tv_cc_name.setText(gasName);
        tv_cc_address.setText(address);
        tv_cc_juli.setText(distance + "km");

        // All three extras must be numeric strings, because parseDouble throws on null or
        // non-numeric text before any price is shown.
        double aDouble = Double.parseDouble(searchPriceOfficial);//官方价格
        double bDouble = Double.parseDouble(searchPriceYfq);//一番圈的价格
        double cDouble = Double.parseDouble(searchPriceGun);//油站的价格

        tv_cc_money.setText("价格：￥" + searchPriceYfq);

        // The decimal text of each double is passed to BigDecimal so the difference prints as
        // written: official 7.52 and platform 6.9 give 0.62, where plain double subtraction would
        // print 0.6199999999999992. When the platform price is higher, the difference is negative.
        BigDecimal a = new BigDecimal(Double.toString(aDouble));
        BigDecimal b = new BigDecimal(Double.toString(bDouble));
        BigDecimal c = new BigDecimal(Double.toString(cDouble));

        tv_cc_guoji.setText("比国际价降" + a.subtract(b) + "元");
        tv_cc_youqiang.setText("比油站降" + c.subtract(b) + "元");

        //枪匹配
        qList.clear();
        // Only the guns of the starting grade are shown until the user taps another grade in
        // onclickCheer.
        int position = Integer.parseInt(yPosition);
        qList.addAll(oilDateList.get(position).getGunNos());

        qiangAdapter = new CheersChangeQiangAdapter(LocalRefuelingChangeActivity.this, qList);
        rcv_cc_qiang.setAdapter(qiangAdapter);
        qiangAdapter.setCheersChangQiangOnItemClickListener(this);
        qiangAdapter.notifyDataSetChanged();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(LocalRefuelingChangeActivity.this, R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("本地加油");
        tv_th_rt.setOnClickListener(this);
        rcv_cc_you = findViewById(R.id.rcv_cc_you);
        // Grades are laid out three per row and guns four per row, each with a spacing of 10
        // between items.
        GridLayoutManager youLayoutManager = new GridLayoutManager(LocalRefuelingChangeActivity.this, 3);
        rcv_cc_you.setLayoutManager(youLayoutManager);
        rcv_cc_you.addItemDecoration(new SpacesItemDecoration(10));

        rcv_cc_qiang = findViewById(R.id.rcv_cc_qiang);
        GridLayoutManager qiangLayoutManager = new GridLayoutManager(LocalRefuelingChangeActivity.this, 4);
        rcv_cc_qiang.setLayoutManager(qiangLayoutManager);
        rcv_cc_qiang.addItemDecoration(new SpacesItemDecoration(10));

        tv_cc_submit = findViewById(R.id.tv_cc_submit);
        tv_cc_submit.setOnClickListener(this);

        iv_cc_img = findViewById(R.id.iv_cc_img);
        tv_cc_name = findViewById(R.id.tv_cc_name);
        tv_cc_money = findViewById(R.id.tv_cc_money);
        tv_cc_guoji = findViewById(R.id.tv_cc_guoji);
        tv_cc_youqiang = findViewById(R.id.tv_cc_youqiang);
        tv_cc_address = findViewById(R.id.tv_cc_address);
        tv_cc_juli = findViewById(R.id.tv_cc_juli);
        tv_cc_juli.setOnClickListener(this);

    }

    /**
     * Static selection state starts at -1, meaning nothing chosen, and is reset in onDestroy so a
     * later instance of this screen does not start with an old choice.
     */
    public static int youPosition = -1;
    public static int qiangPosition = -1;

    @Override
    public void onclickCheer(int position, String oilNo) {
        // Triggers a rebind of the grade grid, presumably so its highlighted item follows
        // youPosition.
        youPosition = position;
        youAdapter.notifyDataSetChanged();
        // Clears the gun choice because the guns of the new grade replace the old ones. gunNoss
        // keeps its old value, but submit checks qiangPosition first, so the stale value cannot be
        // used.
        qiangPosition = -1;
        qList.clear();
        qList.addAll(oilDateList.get(position).getGunNos());
        qiangAdapter.notifyDataSetChanged();

        // Same price calculation as in initData, but with the tapped grade's official, platform
        // and station prices instead of the search extras.
        priceYfq = oilDateList.get(position).getPriceYfq();

        double aDouble = Double.parseDouble(oilDateList.get(position).getPriceOfficial());//官方价格
        double bDouble = Double.parseDouble(priceYfq);//一番圈的价格
        double cDouble = Double.parseDouble(oilDateList.get(position).getPriceGun());//油站的价格

        tv_cc_money.setText("价格：￥" + priceYfq);
        BigDecimal a = new BigDecimal(Double.toString(aDouble));
        BigDecimal b = new BigDecimal(Double.toString(bDouble));
        BigDecimal c = new BigDecimal(Double.toString(cDouble));

        tv_cc_guoji.setText("比国际价降" + a.subtract(b) + "元");
        tv_cc_youqiang.setText("比油站降" + c.subtract(b) + "元");


    }


    @Override
    public void onclickCheerQiang(int position, String gunNo) {
        // Records both the index, for highlighting, and the gun number, which goes into the
        // payment address on submit.
        qiangPosition = position;
        gunNoss = gunNo;
        qiangAdapter.notifyDataSetChanged();
    }

    /**
     * The next three fields are filled only by a successful getpay response. While paymentUrl is
     * empty, submit shows a toast and opens nothing.
     */
    private String paymentUrl;
    private String authCode;
    private String platformType;
    private String gunNoss;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_th_rt:
                finish();
                break;
            case R.id.tv_cc_juli:
                dialogOpenMap();
                break;
            case R.id.tv_cc_submit:
                // Both checks must pass, so a gun must have been tapped since the last grade
                // change.
                if (qiangPosition < 0 || TextUtils.isEmpty(gunNoss)) {
                    ToastUtils.showToastText(LocalRefuelingChangeActivity.this, "请选择枪号");
                } else {
                    if (!TextUtils.isEmpty(paymentUrl)) {
                        // Repeated taps that StringMyUtils.isFastClick flags as too fast are
                        // ignored, so one press does not open several payment pages.
                        if (!StringMyUtils.isFastClick()) {
                            // The parameters are appended directly with no separator before
                            // platformType, so the server's payment address must already end in a
                            // query separator for the result to parse.
                            String urlWx = paymentUrl + "platformType=" + platformType + "&authCode=" + authCode + "&gasId=" + gasId + "&gunNo=" + gunNoss;
                            Intent intent = new Intent(LocalRefuelingChangeActivity.this, WebPageTwoActivity.class);
                            intent.putExtra("webUrl", urlWx);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.showToastText(LocalRefuelingChangeActivity.this, "无支付地址");
                    }
                }
                break;
        }
    }

    // Offers navigation from the base position to the station in each installed map app
    private void dialogOpenMap() {

        // Coordinates are parsed once into final locals so the anonymous listeners can use them.
        // Any null or non-numeric extra throws here, before the dialog is built.
        final double dLat = Double.parseDouble(lat);
        final double dLng = Double.parseDouble(lng);
        final double dbaseLatitude = Double.parseDouble(baseLatitude);
        final double dbaseLongitude = Double.parseDouble(baseLongitude);
        // The dialog can be closed neither by cancel nor by touching outside it, so a sheet item
        // or the dialog's own controls must close it.
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // An entry is added only for a map app that MapUtil reports as installed, so with none
        // installed the sheet shows no app entries. Each entry routes from the base point to the
        // station, with a null start name and the address as the end name.
        if (MapUtil.isGdMapInstalled()) {
            dialog.addSheetItem("高德地图", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            MapUtil.openGaoDeNavi(LocalRefuelingChangeActivity.this, dbaseLatitude, dbaseLongitude, null, dLat, dLng, address);
                        }
                    });
        }
        if (MapUtil.isBaiduMapInstalled()) {
            dialog.addSheetItem("百度地图", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            MapUtil.openBaiDuNavi(LocalRefuelingChangeActivity.this, dbaseLatitude, dbaseLongitude, null, dLat, dLng, address);
                        }
                    });
        }
        if (MapUtil.isTencentMapInstalled()) {
            dialog.addSheetItem("腾讯地图", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            MapUtil.openTencentMap(LocalRefuelingChangeActivity.this, dbaseLatitude, dbaseLongitude, null, dLat, dLng, address);
                        }
                    });
        }
        dialog.show();
    }


    /**
     * Fetches the payment parameters with a loading dialog that is dismissed on both the error and
     * the response path.
     */
    private void getpay() {
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(LocalRefuelingChangeActivity.this, "正在加载...");
        loadingCustomDialog.show();
        // The POST has no body and identifies the user only by the token header.
        OkHttpUtils
                .post()//
                .url("https://m.fuelapp.example/api/gas/payment")
                .addHeader("token", uToken)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(LocalRefuelingChangeActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("getpay>>", "response received");
                        // A response that is not valid JSON makes Gson throw here, before the
                        // dismiss at the end of this method runs.
                        PayBean bean = new Gson().fromJson(response, PayBean.class);
                        // Code 1 is the only success case. Any other code shows the server message
                        // and leaves the payment fields unchanged.
                        if (bean.getCode() == 1) {
                            authCode = bean.getData().getAuthCode();
                            platformType = bean.getData().getPlatformType();
                            paymentUrl = bean.getData().getPayment();
                        } else {
                            ToastUtils.showToastText(LocalRefuelingChangeActivity.this, bean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static selections after the activity is destroyed, because static fields
        // outlive the instance.
        youPosition = -1;
        qiangPosition = -1;
    }
}
