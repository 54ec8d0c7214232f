/*
 * Hosts the three-tab main screen and runs the startup checks. onCreate builds the tabs and pager
 * through initData and then sends two asynchronous POSTs. In the first, commonVersion compares the
 * server's version number with the installed one and hands any newer release to gengXin. In the
 * second, tokencheck refreshes or clears the stored login token. Location permission is then
 * checked or requested, and both the granted and the request paths end in locationGranted. Back
 * presses are intercepted so that leaving takes a second press within two seconds.
 */
package com.bravalor.ybl.huchezhu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.hb.sjz.mylibrary.utils.LoadingCustomDialog;
import com.bravalor.ybl.huchezhu.activity.LoginActivity;
import com.bravalor.ybl.huchezhu.adapter.NavigationAdapter;
import com.bravalor.ybl.huchezhu.bean.CommonVersionBean;
import com.bravalor.ybl.huchezhu.base.BaseApplication;
import com.bravalor.ybl.huchezhu.bean.TokenCheckBean;
import com.bravalor.ybl.huchezhu.fragment.HomeFragment;
import com.bravalor.ybl.huchezhu.fragment.MyFragment;
import com.bravalor.ybl.huchezhu.fragment.NoticeFragment;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.bravalor.ybl.huchezhu.utils.StatusBarUtil;
import com.bravalor.ybl.huchezhu.utils.ToastUtils;
import com.bravalor.ybl.huchezhu.utils.Tools;
import com.bravalor.ybl.huchezhu.view.CustomViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import listener.Md5CheckResultListener;
import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import okhttp3.Call;

import update.UpdateAppUtils;

public class MainActivity extends AppCompatActivity{
    private CustomViewPager viewpager;
    private TabLayout tabLayout;
    private NavigationAdapter navigationAdapter;
    private ArrayList<Fragment> fragments;
    private HomeFragment homeFragment;
    private NoticeFragment noticeFragment;
    private MyFragment myFragment;
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show the hint, since the current time minus 0 is far above 2000.
     */
    private long exitTime = 0;
    /**
     * Request code sent with the location permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_LOCATION = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.activity_main);
        viewpager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        // Must follow the two findViewById calls, because initData adds listeners and an adapter
        // to viewpager and tabLayout.
        initData();
        // 检查APP的最新版本
        commonVersion();
        // 判断Token是否失效
        tokencheck();
        // 定位权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationGranted();
        } else {
            // Both location permissions are requested together, and the answer arrives in
            // onRequestPermissionsResult with this request code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result counts, which is ACCESS_FINE_LOCATION given the order of the
        // request array. A denial, or a cancelled request with an empty result array, does
        // nothing.
        if (requestCode == REQUEST_CODE_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationGranted();
        }
    }

    // 已获得定位权限：记下并开始定位（应用启动时已开始的不再重复）
    private void locationGranted() {
        // The "isQuanXian" flag defaults to an empty string. On the first grant it is "" and is
        // set to "1", then permissionGranted runs. On later launches the flag is already "1", so
        // the application call is skipped.
        if (!"1".equals(PreferenceUtils.getPrefString(this, "isQuanXian", ""))) {
            PreferenceUtils.setPrefString(this, "isQuanXian", "1");
            ((BaseApplication) getApplication()).permissionGranted();
        }
    }

    /**
     * The fragment list and the tabs must stay in the same order (0 home, 1 notice, 2 my), because
     * a tab position is used directly as a pager index and the reverse.
     */
    private void initData() {
        fragments = new ArrayList<>();
        homeFragment = new HomeFragment();
        fragments.add(homeFragment);
        noticeFragment = new NoticeFragment();
        fragments.add(noticeFragment);
        myFragment = new MyFragment();
        fragments.add(myFragment);
        tabLayout.addTab(tabLayout.newTab().setText("首页"));
        tabLayout.addTab(tabLayout.newTab().setText("公告"));
        tabLayout.addTab(tabLayout.newTab().setText("我的"));
        //TabLayout触发事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position maps straight to a page index, so adding a tab without a
                // matching fragment would select a page that does not exist.
                viewpager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
        navigationAdapter = new NavigationAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(navigationAdapter);
        //ViewPager触发事件
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                // Page 0 only sets the status bar color. Pages 1 and 2 first try the dark status
                // bar theme and fall back to the same color when setStatusBarDarkTheme returns
                // false.
                switch (position) {
                    case 0:
                        StatusBarUtil.setStatusBarColor(MainActivity.this , 0xF5F5F5);
                        break;
                    case 1:
                        if(!StatusBarUtil.setStatusBarDarkTheme(MainActivity.this,true)){
                            StatusBarUtil.setStatusBarColor(MainActivity.this,0xF5F5F5);
                        }
                        break;
                    case 2:
                        if(!StatusBarUtil.setStatusBarDarkTheme(MainActivity.this,true)){
                            StatusBarUtil.setStatusBarColor(MainActivity.this,0xF5F5F5);
                        }
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        //viewPager关联TabLayout
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A limit of 2 with three pages keeps every fragment alive whichever page is shown.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setScanScroll(false);
    }

    /**
     * Shows a loading dialog and posts with no parameters. A network error dismisses the dialog
     * and shows a toast. A response is parsed into CommonVersionBean, and its newversion string is
     * turned into an int and compared with the installed version code from Tools.
     */
    private void commonVersion() {
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils
                .post()
                .url("https://m.app-host.example/api/common/version")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e5--",e+"");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(MainActivity.this, "服务器连接出错！！！");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("getversion>>",response);
                        CommonVersionBean commonVersionBean = new Gson().fromJson(response, CommonVersionBean.class);
                        int versionCode = Tools.getASVersionCode();
                        int newVersion = Integer.parseInt(commonVersionBean.getData().getNewversion());
                        // The download URL is stored under "appUrl" on every successful response,
                        // whether or not an update is offered.
                        PreferenceUtils.setPrefString(MainActivity.this ,"appUrl" , commonVersionBean.getData().getDownloadurl());
                        loadingCustomDialog.dismiss();
                        // Only a strictly higher server version triggers the update. For example,
                        // server 12 against installed 11 opens gengXin, while 12 against 12 does
                        // nothing.
                        if(newVersion>versionCode) {
                            gengXin(commonVersionBean.getData().getContent() , commonVersionBean.getData().getDownloadurl());
                        }
                    }
                });
    }

    /**
     * Builds an update config and a UI config, then starts the UpdateAppUtils singleton with the
     * given URL and changelog text. The MD5 and download listeners here only log their callbacks.
     */
    private void gengXin(String content , String url) {
        UpdateConfig updateConfig = new UpdateConfig();
        // The update is configured for a Wi-Fi check, an MD5 check and a forced update, with the
        // app logo as the notification icon.
        updateConfig.setCheckWifi(true);
        updateConfig.setNeedCheckMd5(true);
        updateConfig.setForce(true);
        updateConfig.setNotifyImgRes(R.mipmap.logo_huchezhu_fang);

        UiConfig uiConfig = new UiConfig();
        uiConfig.setUiType("PLENTIFUL");

        UpdateAppUtils
                .getInstance()
                // 新的版本地址
                .apkUrl(url)
                .updateTitle("发现新版本")
                .updateContent(content)
                //更新界面的配置
                .uiConfig(uiConfig)
                //更新的配置
                .updateConfig(updateConfig)
                //md5校验监听回调
                .setMd5CheckResultListener(   new Md5CheckResultListener() {
                    @Override
                    public void onResult(boolean result) {
                        Log.d("===", "onResult: "+result);
                    }
                })
                //apk下载监听回调
                .setUpdateDownloadListener(new UpdateDownloadListener() {
                    @Override
                    public void onStart() {
                        Log.d("===", "onStart: ");
                    }

                    @Override
                    public void onDownload(int progress) {
                        Log.d("===", "onDownload: "+progress);
                    }

                    @Override
                    public void onFinish() {
                        Log.d("===", "onFinish: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("===", "onError: "+e);
                    }
                })
                .update();
    }

    /**
     * Does nothing when no token is stored. Otherwise it posts the token as a header. Code 1 saves
     * the returned token if it differs from the stored one, and code 401 clears the login and
     * opens LoginActivity. Other codes and network errors are only logged.
     */
    public void tokencheck(){
        final String uTokens = PreferenceUtils.getPrefString(MainActivity.this , "uToken", "");
        if(!TextUtils.isEmpty(uTokens)){
            OkHttpUtils
                    .post()
                    .url("https://m.app-host.example/api/token/check")
                    .addHeader("token" , uTokens)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("-e1--",e+"");
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("tokencheck>>",response);
                            TokenCheckBean tokenCheckBean = new Gson().fromJson(response, TokenCheckBean.class);
                            if(tokenCheckBean .getCode() == 1){
                                // 请求Token成功
                                if(!uTokens.equals(tokenCheckBean.getData().getToken())){
                                    PreferenceUtils.setPrefString(MainActivity.this ,"uToken" , tokenCheckBean.getData().getToken());
                                }
                            }else if(tokenCheckBean.getCode() == 401){
                                // 删除Token
                                PreferenceUtils.removePreference(MainActivity.this, "uToken");
                                PreferenceUtils.removePreference(MainActivity.this, "uid");
                                // 跳转到登录页
                                Intent intent = new Intent(MainActivity.this , LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the down action of the back key. Every other key, and the up action, go to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) { //退出程序
            // For example, a first press at time t shows the hint and stores t. A second press at
            // t+1500 ends the app, while one at t+2500 shows the hint again and stores the new
            // time.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showToastText( this ,"再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // Ends the whole process, not just this activity.
                android.os.Process.killProcess(android.os.Process.myPid());
                finish();
            }
            // Returning true consumes the back key, so the default handling that would finish the
            // activity never runs.
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
