/*
 * Gives activities that extend it a shared startup sequence. onCreate hides the soft keyboard,
 * locks portrait, registers the activity with AppManager and, from API 19 up, makes the status bar
 * translucent with a color-resource tint behind it. It then calls the subclass hooks in a fixed
 * order (layout id, initView, initPresenter, initData). Finally it checks for a connected network,
 * showing a dialog that leads to Wi-Fi settings when none is found.
 */
package com.bravalor.ybl.huchezhu.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.imagepicker.view.SystemBarTintManager;
import com.bravalor.ybl.huchezhu.R;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Points at this activity once onCreate runs; validateInternet and openWirelessSet read it, so
     * they must not be called before onCreate.
     */
    protected Context mContext = null;
    protected BaseApplication baseApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppManager.getAppManager().addActivity(this);

        // The translucent status flag and the tint view need API 19; below that the status bar
        // stays as the system draws it.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            //透明状态栏
            setTranslucentStatus(true);

            SystemBarTintManager tintManager=new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.color_blue_bj);
        }

        mContext = this;

        //初始化全局变量
        baseApplication = (BaseApplication) getApplication();
        // The layout is set before initView so subclasses can look up views there; initPresenter
        // then runs before initData, so data loading can rely on a presenter.
        setContentView(getLayoutId());
        initView(savedInstanceState);
        initPresenter();
        initData();

        // Runs on every onCreate, so each new activity shows the dialog while offline; the boolean
        // result is ignored here.
        validateInternet();
        
    }



    /**
     * 设置获取View的id
     *
     * @return LayoutId
     */
     public abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initPresenter();

    protected abstract void initData();

    /**
     * 设置沉浸式状态栏
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets the translucent bit and AND with its complement clears it, leaving other window
        // flags unchanged; setAttributes then applies the change.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /***
     *
     * 检查是否有已连接的网络，没有则弹出网络设置对话框
     *
     * */
    public boolean validateInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            openWirelessSet();
            return false;
        }

        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        if (info != null) {
            // The first network in CONNECTED state ends the search with true; a null or empty
            // array, or no connected entry, falls through to the dialog.
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }

        openWirelessSet();
        return false;
    }

    public void openWirelessSet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("网络设置").setMessage("检查网络").setPositiveButton("网络设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                // Opens the system Wi-Fi settings screen.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
               mContext.startActivity(intent);

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }

        });
        builder.show();
    }





}
