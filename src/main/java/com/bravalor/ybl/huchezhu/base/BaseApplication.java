/*
 * Holds app-wide state and location tracking. onCreate can install a crash handler and publishes
 * the instance and context in static fields. It then starts AMap location only if a saved
 * preference flag equals "1". Each successful fix updates the public latitude and longitude fields
 * and writes latitude, longitude, ad code and city to preferences as strings, where other screens
 * read them. Failed fixes are only logged, and stopLocation tears the client down.
 */
package com.bravalor.ybl.huchezhu.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bravalor.ybl.huchezhu.utils.CrashHandler;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;

public class BaseApplication extends Application implements AMapLocationListener {
    public static Context applicationContext;
    private static BaseApplication instance;
    public double appLatitude;
    public double appLongitude;
    private String appAdCode;
    private String appCity;
    /**
     * False by default, so the crash handler is installed only if a subclass sets this before
     * onCreate runs.
     */
    protected boolean isNeedCaughtExeption = false;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 获取BaseApplication单例对象
     */
    public static BaseApplication getInstance() {
        if (null == instance) {
            instance = new BaseApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //处理方法数超过上限问题
        MultiDex.install(this);

        if (isNeedCaughtExeption) {
            CrashHandler.getInstance().init(getApplicationContext()); //拦截异常
        }
        // applicationContext must be set before permissionGranted, which reads preferences through
        // it.
        applicationContext = this;
        instance = this;

        permissionGranted();
    }

    /**
     * 已获得权限时开始定位
     */
    public void permissionGranted() {

        // A missing key defaults to an empty string, so location starts only when the stored value
        // is exactly "1".
        if (PreferenceUtils.getPrefString(applicationContext, "isQuanXian", "").equals("1")){
            // dingwei creates a new client and option set on each call, replacing mlocationClient.
            // It requests high-accuracy fixes every 100000 ms, that is every 100 seconds, with
            // this object as the listener.
            dingwei();
        }
    }

    //定位
    public  void dingwei() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(100000 );
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * 位置监听事件
     *
     * @param aMapLocation 位置信息类
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null results are ignored; error code 0 marks a usable fix, and any other code is only
        // logged with its message.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //获取纬度
                appLatitude = aMapLocation.getLatitude();
                //获取经度
                appLongitude = aMapLocation.getLongitude();
                //地区编码
                 appAdCode = aMapLocation.getAdCode();
                 // Ad code can be null, and the + "" below then stores the text "null".
                 appCity = aMapLocation.getCity();
                Log.i("定位==", "当前定位结果来源-----" + aMapLocation.getLocationType());
                Log.i("定位==", "纬度 ----------------" + aMapLocation.getLatitude());
                Log.i("定位==", "经度-----------------" + aMapLocation.getLongitude());
                Log.i("定位==", "精度信息-------------" + aMapLocation.getAccuracy());
                Log.i("定位==", "地址-----------------" + aMapLocation.getAddress());
                Log.i("定位==", "国家信息-------------" + aMapLocation.getCountry());
                Log.i("定位==", "省信息---------------" + aMapLocation.getProvince());
                Log.i("定位==", "城市信息-------------" + aMapLocation.getCity());
                Log.i("定位==", "城区信息-------------" + aMapLocation.getDistrict());
                Log.i("定位==", "街道信息-------------" + aMapLocation.getStreet());
                Log.i("定位==", "街道门牌号信息-------" + aMapLocation.getStreetNum());
                Log.i("定位==", "城市编码-------------" + aMapLocation.getCityCode());
                Log.i("定位==", "地区编码-------------" + aMapLocation.getAdCode());
                Log.i("定位==", "当前定位点的信息-----" + aMapLocation.getAoiName());
                Log.d("经纬度=", appLongitude + "    " + appLatitude + "    " + appAdCode);
                // Doubles are saved as text through + "", so 39.9 is stored as "39.9"; a null city
                // is stored as an empty string, which HomeFragment then shows as a blank city
                // label.
                PreferenceUtils.setPrefString(applicationContext, "appLatitude", appLatitude + "");
                PreferenceUtils.setPrefString(applicationContext, "appLongitude", appLongitude + "");
                PreferenceUtils.setPrefString(applicationContext, "appAdCode", appAdCode + "");
                PreferenceUtils.setPrefString(applicationContext, "appCity", appCity == null ? "" : appCity);

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 销毁定位
     */
    public void stopLocation() {
        // Skips the call when location was never started because the preference flag was not "1".
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

}
