/*
 * Drives the home screen. onCreateView inflates the layout, wires six tappable views to this
 * listener and sizes the top image from the screen width. Every onResume rereads the saved token
 * and city, shows the city and posts to the index endpoint; a parsed reply fills the top image and
 * rebuilds the banner. With a token saved, taps open web pages, native screens or a dialer prompt;
 * without one, they open the login screen.
 */
package com.bravalor.ybl.huchezhu.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.AlertDialog;
import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.activity.CarFareCardActivity;
import com.bravalor.ybl.huchezhu.activity.LocalRefuelingActivity;
import com.bravalor.ybl.huchezhu.activity.LoginActivity;
import com.bravalor.ybl.huchezhu.activity.WebPageActivity;
import com.bravalor.ybl.huchezhu.bean.HomeBean;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private View view;
    private ImageView iv_home_one;
    private TextView tv_fh_one;
    private TextView tv_fh_two;
    private TextView tv_fh_three;
    private TextView tv_fh_for;
    private TextView tv_fh_five;
    private BGABanner banner_h_lbt;
    /**
     * The hosting activity, captured in onCreateView and used later for Glide and the call dialog.
     */
    private Context context;
    private TextView tv_h_city;



    /**
     * Measured in pixels in onCreateView; the width drives the top image size.
     */
    private int screen_width, screen_height;
    /**
     * Both are reread from preferences on every onResume; an empty uToken means no login and sends
     * every tap to LoginActivity.
     */
    private String uToken,appCity;
    /**
     * Banner entries from the latest reply with code 1; the view list handed to the banner is
     * built from it.
     */
    private List<HomeBean.DataBean.BannerBean> lbtList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root is not attached here and is returned for the
        // fragment system to attach.
        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home, null, false);
        context = getActivity();
        //获取屏幕宽高
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screen_width = dm.widthPixels;// 宽度（PX）
        screen_height = dm.heightPixels;// 高度（PX）
        iv_home_one = view.findViewById(R.id.iv_home_one);
        // All six listeners point at onClick below, which tells the views apart by id.
        iv_home_one.setOnClickListener(this);
        tv_fh_one = view.findViewById(R.id.tv_fh_one);
        tv_fh_one.setOnClickListener(this);
        tv_fh_two = view.findViewById(R.id.tv_fh_two);
        tv_fh_two.setOnClickListener(this);
        tv_fh_three = view.findViewById(R.id.tv_fh_three);
        tv_fh_three.setOnClickListener(this);
        tv_fh_for = view.findViewById(R.id.tv_fh_for);
        tv_fh_for.setOnClickListener(this);
        tv_fh_five = view.findViewById(R.id.tv_fh_five);
        tv_fh_five.setOnClickListener(this);



        banner_h_lbt = view.findViewById(R.id.banner_h_lbt);

        //按屏幕宽度设置图片尺寸，宽为屏幕的19/20，高为宽的1/3
        int twentieth=screen_width/20;
        int width=twentieth*19;
        int height=width/3;
        // For 1080 px this gives 54, 1026 and 342; for 1079 px it gives 53, 1007 and 335.
        // LinearLayout.LayoutParams assumes the image sits in a LinearLayout.
        iv_home_one.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        // Filled from the saved city in onResume, not here.
        tv_h_city = view.findViewById(R.id.tv_h_city);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the token here rather than once at creation lets a login made in another screen
        // take effect when the user returns.
        uToken=PreferenceUtils.getPrefString(getContext(),"uToken","");
        appCity=PreferenceUtils.getPrefString(getContext(),"appCity","");
        tv_h_city.setText(appCity);
        // A request goes out on each resume, so returning to this screen refreshes the image and
        // banner.
        homeIndex();
    }

    @Override
    public void onClick(View view) {
        // The login check wraps the whole switch, so without a token every tap, whichever view,
        // opens LoginActivity.
        if (!TextUtils.isEmpty(uToken)) {
                //证明已经登录
            switch (view.getId()) {
                case R.id.iv_home_one:
                    //   加油站详情
                    startActivity(new Intent(getActivity(), LocalRefuelingActivity.class));

                    break;
                case R.id.tv_fh_one:
                    // WebPageActivity receives the page address in the "url" extra; the next two
                    // cases follow the same pattern.
                    Intent kefu = new Intent(getActivity(), WebPageActivity.class);
                    String url = "http://h5.bianminchewu.com/wx/?timesp=1577759700&c=index&parter=YOUR_PARTNER_ID&sign=YOUR_SIGN&userid=YOUR_USER_ID&openid=YOUR_OPEN_ID&signs=YOUR_SIGNS&keys=YOUR_KEYS";
                    kefu.putExtra("url", url);
                    startActivity(kefu);
                    break;
                case R.id.tv_fh_two:
                    Intent htbhf = new Intent(getActivity(), WebPageActivity.class);
                    htbhf.putExtra("url", "https://www.heiniubao.com/welfare/hxbhf1");
                    startActivity(htbhf);
                    break;
                case R.id.tv_fh_three :
                    //跳转   洗车网
                    Intent mKyHuZhu = new Intent(getActivity(), WebPageActivity.class);
                    String url2 = "https://open.chediandian.com/wash/ent-list/index?ApiKey=YOUR_API_KEY&ApiST=1545716666&ApiSign=YOUR_API_SIGN";
                    mKyHuZhu.putExtra("url", url2);
                    startActivity(mKyHuZhu);
                    break;
                case R.id.tv_fh_for:
                   // 客服电话
                    new AlertDialog(context)
                            .builder()
                            .setTitle("拨打电话")
                            .setMsg("您确定拨打4000000000电话吗？")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //拨打电话
                                    String phoneNum="4000000000";
                                    if (!TextUtils.isEmpty(phoneNum)) { //电话不为空
                                        // ACTION_DIAL with a tel: URI opens the dialer with the
                                        // number filled in and leaves the user to place the call.
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + phoneNum);
                                        intent.setData(data);
                                        startActivity(intent);
                                    }
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                    break;
                case R.id.tv_fh_five:
                    //跳转到卡页面
                    Intent ka = new Intent(getActivity(), CarFareCardActivity.class);
                    startActivity(ka);

                    break;

            }
        } else {
            //证明没有登录
           startActivity(new Intent(getContext(), LoginActivity.class));
        }

    }




    private void homeIndex() {
        // Posts with no parameters; a failure is only logged, so the screen keeps whatever it
        // showed before.
        OkHttpUtils.post()
                .url("https://m.app.example/api/index/index")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e2--",e+"");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("homeIndex>>",response);
                        // Gson maps the reply onto HomeBean, whose code, gas ad address and banner
                        // list drive the update below.
                        HomeBean home = new Gson().fromJson(response, HomeBean.class);
                        // Only code 1 updates the page, and only while it is attached. Any other
                        // code leaves the previous image and banner in place.
                        if (home.getCode() == 1 && isAdded()) {
                            // Glide shows the placeholder until the gas ad image loads into the
                            // sized top image.
                            Glide.with(context).load(home.getData().getGas_ad()).placeholder(R.mipmap.logo_zwt_chang).into(iv_home_one);

                            //每次刷新前清空，避免轮播图重复
                            lbtList.clear();
                            lbtList.addAll(home.getData().getBanner());
                            // Builds one ImageView per banner entry, in list order; titles stays
                            // empty and is passed as is.
                            List<View> views = new ArrayList<>();
                            ArrayList<String> titles = new ArrayList<>();
                            for (int ii = 0; ii < lbtList.size(); ii++) {
                                ImageView imageView = new ImageView(getContext());
                                // FIT_XY stretches each image to fill its slide, ignoring its
                                // aspect ratio.
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);//图像铺开方式
                                Glide.with(getContext())
                                        .load(lbtList.get(ii).getImage()).asBitmap()
                                        .placeholder(R.mipmap.logo_zwt_chang).into(imageView);
                                views.add(imageView);

                            }
                            //添加数据到banner中
                            banner_h_lbt.setData(views, null, titles);

                        }
                    }
                });
    }


    }
