/*
 * Shows the user's promotion card and a paged list of subordinates fetched from the
 * querySubordinates endpoint, and shares the card's link to WeChat. initView sizes and wires the
 * views and registers this activity as the refresh delegate, while initData reads the stored
 * token, loads page 1 and registers the WeChat API. Three request paths post the same token header
 * with a page number: the initial load, pull-down refresh and pull-up load-more. The first two
 * rewrite the share fields and replace the list, while load-more only appends to it. The share
 * fields written by a successful response are what feiXiang sends when the share button is tapped.
 */
package com.bravalor.ybl.huchezhu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.ActionSheetDialog;
import com.hb.sjz.mylibrary.utils.LoadingCustomDialog;
import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.adapter.TuiGuangCentreAdapter;
import com.bravalor.ybl.huchezhu.base.BaseActivity;
import com.bravalor.ybl.huchezhu.bean.QuerySubordinatesBean;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.bravalor.ybl.huchezhu.utils.RecycleViewDivider;
import com.bravalor.ybl.huchezhu.utils.ToastUtils;
import com.bravalor.ybl.huchezhu.utils.WXUtil;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TuiGuangCentreActivity extends BaseActivity implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {
    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private RelativeLayout rl_tgc_shang;
    private TextView tv_tgc_one;
    private TextView tv_tgc_two;
    private TextView tv_tgc_three;
    private ImageView iv_tgc_top;
    private RecyclerView rcv_tgc;
    private BGARefreshLayout rl_tgc_refresh;
    /**
     * Page used by pull-down refresh; it is set back to 1 before every refresh request, so refresh
     * always fetches the first page.
     */
    private int mNewPageNumber=1;
    /**
     * Last page fetched by load-more. Refresh resets it to 1, so the next pull-up asks for page 2.
     * A failed load-more steps it back, so the same page is asked for again.
     */
    private int mMorePageNumber=1;
    private String uToken;
    /**
     * The adapter is built around this same list instance, so every update clears or appends here
     * in place and then calls notifyDataSetChanged rather than replacing the list.
     */
    private List<QuerySubordinatesBean.DataBean.SubordinatesBean>list=new ArrayList<>();
    private TuiGuangCentreAdapter adapter;
    private TextView tv_tgc_for;
    private IWXAPI api;
    /**
     * The three share fields start empty and are overwritten only by a response with code 1;
     * sharing before that sends an empty title and link.
     */
    private String titlefeixiang="";
    private String descriptions="";
    private String urlfeixiang="";
    private int screen_height;
    private int screen_width;
    @Override
    public int getLayoutId() {
        return R.layout.activity_tui_guang_centre;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        // Missing token falls back to ""; the value is sent as the "token" header on every request
        // in this class.
        uToken = PreferenceUtils.getPrefString(this,"uToken","");
        querySubordinates();
        //微信分享配置
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initView(Bundle bundle) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
       screen_width = dm.widthPixels;
        screen_height = dm.heightPixels;
        rl_th= findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this,R.color.color_blue_bj));
        tv_th_rt= findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("车惠卡");
        tv_th_rt.setOnClickListener(this);
        rl_tgc_shang= findViewById(R.id.rl_tgc_shang);
        // Card width is 19/20 of the screen with integer division first, and its height is half
        // that: 1080 px gives 1080/20=54, 54*19=1026 wide and 513 high.
        int width=screen_width/20*19;
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width,width/2);
        rl_tgc_shang.setLayoutParams(layoutParams);
        tv_tgc_one= findViewById(R.id.tv_tgc_one);
        tv_tgc_two= findViewById(R.id.tv_tgc_two);
        tv_tgc_three= findViewById(R.id.tv_tgc_three);
        iv_tgc_top= findViewById(R.id.iv_tgc_top);
        rcv_tgc= findViewById(R.id.rcv_tgc);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_tgc.setLayoutManager(manager);
        // Vertical spacing of 10 between rows, drawn in the transparent colour so it only
        // separates items.
        rcv_tgc.addItemDecoration(new RecycleViewDivider(this,LinearLayoutManager.VERTICAL,10,
                ContextCompat.getColor(this,R.color.color_tou_ming)));
        rl_tgc_refresh= findViewById(R.id.rl_tgc_refresh);
        rl_tgc_refresh.setDelegate(this);
        rl_tgc_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(this,true));
        tv_tgc_for= findViewById(R.id.tv_tgc_for);
        tv_tgc_for.setOnClickListener(this);
    }

    /**
     * First load, always page 1, shown under a modal loading dialog that both callbacks dismiss;
     * unlike refresh, it does not touch the page counters.
     */
    private void querySubordinates(){
        final LoadingCustomDialog loadingCustomDialog=new LoadingCustomDialog(this,"正在加载...");
        loadingCustomDialog.show();
        String url="https://m.app.example/api/user/querySubordinates";
        OkHttpUtils.post()
                .url(url)
                .addHeader("token",uToken)
                .addParams("page","1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--",""+e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(TuiGuangCentreActivity.this,"服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("querySubordinates>>",response);
                        // Code 1 marks success; any other code only shows the server's msg and
                        // leaves the list and share fields unchanged.
                        QuerySubordinatesBean bean=new Gson().fromJson(response,QuerySubordinatesBean.class);
                        if (bean.getCode()==1){
                            titlefeixiang=bean.getData().getShare().getTitle();
                            descriptions=bean.getData().getShare().getDesc();
                            urlfeixiang=bean.getData().getShare().getLink();
                            tv_tgc_one.setText(bean.getData().getShare().getChare_name());
                            tv_tgc_two.setText("No："+bean.getData().getShare().getChare_code());
                            tv_tgc_three.setText(bean.getData().getShare().getChare_group());
                            // The response can arrive after the activity is finished, and Glide
                            // rejects loads started for a destroyed activity, so the image is
                            // skipped then.
                            if (!isDestroyed()) {
                                Glide.with(TuiGuangCentreActivity.this).load(bean.getData().getShare().getChare_cover())
                                        .placeholder(R.mipmap.logo_zwt_blue_chang).into(iv_tgc_top);
                            }

                            // Replaces rather than appends, so repeating the first load does not
                            // duplicate rows.
                            list.clear();
                            list.addAll(bean.getData().getSubordinates());
                            adapter=new TuiGuangCentreAdapter(TuiGuangCentreActivity.this,list);
                            rcv_tgc.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.showToastText(TuiGuangCentreActivity.this,bean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_th_rt:
                finish();
                break;
            case R.id.tv_tgc_for://分享
                // Compares the installed WeChat's supported API level with the timeline threshold;
                // the result decides whether the "moments" entry appears in the share sheet.
                boolean hasTimeLineSupport = api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;//判断当前版本是否支持朋友圈
                dialogChange(hasTimeLineSupport);
                break;
        }
    }

    /**
     * Both sheet variants are built non-cancelable and dismissed on outside touch is off; the
     * friend entry shares to a chat and the moments entry, offered only when supported, shares to
     * the timeline.
     */
    private void dialogChange(boolean hasTimeLineSupport) {
        if (hasTimeLineSupport) {
            new ActionSheetDialog(TuiGuangCentreActivity.this).builder()
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .addSheetItem("微信好友", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    feiXiang(false);
                                }
                            })
                    .addSheetItem("微信朋友圈", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    feiXiang(true);
                                }
                            }).show();
        } else {
            new ActionSheetDialog(TuiGuangCentreActivity.this).builder()
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .addSheetItem("微信好友", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    feiXiang(false);
                                }
                            }).show();
        }
    }
    /**
     * Builds a web page message from the share fields last loaded by a successful response, with
     * the bundled square logo as thumbnail, and sends it to the scene chosen by toTimeline.
     */
    private void feiXiang(boolean toTimeline){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = urlfeixiang;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = titlefeixiang;
        msg.description = descriptions;
        //这里换成bitmap
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_huchezhu_fang);
        msg.thumbData = WXUtil.bmpToByteArray(bitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives each request a distinct transaction id: "webpage" followed by the current time in
        // milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = toTimeline? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
    private String buildTransaction(final String type) {
        // A null type yields only the millisecond digits; otherwise the type is used as a prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    //下拉加载
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down refresh: same request and success handling as the first load but without a
        // dialog, and endRefreshing is called on both error and response so the header always
        // collapses.
        mNewPageNumber = 1;
        String url="https://m.app.example/api/user/querySubordinates";
        OkHttpUtils.post()
                .url(url)
                .addHeader("token",uToken)
                .addParams("page",mNewPageNumber+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--",""+e);
                        ToastUtils.showToastText(TuiGuangCentreActivity.this,"服务器连接出错！！！");
                        validateInternet();
                        rl_tgc_refresh.endRefreshing();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("querySubordinates>>",response);
                        QuerySubordinatesBean bean=new Gson().fromJson(response,QuerySubordinatesBean.class);
                        if (bean.getCode()==1){
                            titlefeixiang=bean.getData().getShare().getTitle();
                            descriptions=bean.getData().getShare().getDesc();
                            urlfeixiang=bean.getData().getShare().getLink();
                            tv_tgc_one.setText(bean.getData().getShare().getChare_name());
                            tv_tgc_two.setText("No："+bean.getData().getShare().getChare_code());
                            tv_tgc_three.setText(bean.getData().getShare().getChare_group());
                            if (!isDestroyed()) {
                                Glide.with(TuiGuangCentreActivity.this).load(bean.getData().getShare().getChare_cover())
                                        .placeholder(R.mipmap.logo_zwt_blue_chang).into(iv_tgc_top);
                            }

                            list.clear();
                            list.addAll(bean.getData().getSubordinates());
                            // Reuses an existing adapter, which already holds this list, and
                            // creates one only if the first load never succeeded.
                            if (adapter == null) {
                                adapter=new TuiGuangCentreAdapter(TuiGuangCentreActivity.this,list);
                                rcv_tgc.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.showToastText(TuiGuangCentreActivity.this,bean.getMsg());
                        }
                        // Reset even when the code is not 1, so the next pull-up after any
                        // completed refresh requests page 2.
                        mMorePageNumber=1;
                        rl_tgc_refresh.endRefreshing();
                    }
                });
    }
    //上拉加载
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Incremented before the request: after a refresh the counter is 1, so this asks for page
        // 2; both failure paths decrement it back to 1 so the next pull retries page 2.
        mMorePageNumber=mMorePageNumber+1;
        String url="https://m.app.example/api/user/querySubordinates";
        OkHttpUtils.post()
                .url(url)
                .addHeader("token",uToken)
                .addParams("page",mMorePageNumber+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--",""+e);
                        ToastUtils.showToastText(TuiGuangCentreActivity.this,"服务器连接出错！！！");
                        validateInternet();
                        mMorePageNumber--;
                        rl_tgc_refresh.endLoadingMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("querySubordinates>>",response);
                        QuerySubordinatesBean bean=new Gson().fromJson(response,QuerySubordinatesBean.class);
                        if (bean.getCode()==1){
                            // Appends without checking for duplicates; only the list changes here,
                            // not the share fields or header views.
                            list.addAll(bean.getData().getSubordinates());
                            // If no earlier load succeeded there is no adapter yet, and the
                            // appended rows stay unseen until a later load creates one.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            mMorePageNumber--;
                            ToastUtils.showToastText(TuiGuangCentreActivity.this,bean.getMsg());
                        }
                        rl_tgc_refresh.endLoadingMore();
                    }
                });
        // Returning true keeps the layout in its loading-more state until either callback calls
        // endLoadingMore.
        return true;
    }
}
