/*
 * Helps a screen send a driving route to an installed map app. The isXxxInstalled checks look up
 * the map app's package, and the openXxx methods build that app's URI scheme and launch it with an
 * ACTION_VIEW intent bound to the package. The coordinates passed to the openXxx methods are
 * treated as GCJ-02: the Gaode and Tencent URIs receive them unchanged, while the Baidu route
 * first converts them to BD-09. The conversion methods shift a point between the two systems using
 * the polar radius and angle of (longitude, latitude), adding small periodic terms and fixed
 * offsets.
 */
package com.bravalor.ybl.huchezhu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.bravalor.ybl.huchezhu.base.BaseApplication;

/**
 * All members are static and the class keeps no state between calls.
 */
public class MapUtil {
    /**
     * 高德地图包名
     */
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";

    /**
     * 百度地图包名
     */
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";

    /**
     * 腾讯地图包名
     */
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    /**
     * 判断是否安装了高德地图
     *
     * @return 是否安装了高德地图
     */
    public static boolean isGdMapInstalled() {
        return isInstallPackage(PN_GAODE_MAP);
    }

    /**
     * 判断是否安装了百度地图
     *
     * @return 是否安装了百度地图
     */
    public static boolean isBaiduMapInstalled() {
        return isInstallPackage(PN_BAIDU_MAP);
    }

    /**
     * 判断是否安装了腾讯地图
     *
     * @return 是否安装了腾讯地图
     */
    public static boolean isTencentMapInstalled() {
        return isInstallPackage(PN_TENCENT_MAP);
    }

    /**
     * 判断是否安装了某个应用
     *
     * @param packageName 想要判断的包名
     * @return 是否安装了
     */
    private static boolean isInstallPackage(String packageName) {
        // Asks PackageManager (the manifest's <queries> makes the map apps visible to it).
        try {
            // getPackageInfo throws NameNotFoundException when the package is not visible to this
            // app, so the method needs BaseApplication.applicationContext to be set before it is
            // called.
            BaseApplication.applicationContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 火星坐标系 (GCJ-02) 与百度坐标系 (BD-09) 的转换算法 将 BD-09 坐标转换成GCJ-02 坐标
     *
     * @param bd_lat
     * @param bd_lon
     * @return 高德坐标
     */
    public static double[] bdToGaoDe(double bd_lat,double bd_lon){
        double[] gd_lat_lon = new double[2];
        // The factor is π·3000/180 (about 52.36). It scales a coordinate before it goes into sin
        // or cos, so the correction terms vary quickly with position.
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        // Removes the BD-09 offsets (0.0065 from longitude, 0.006 from latitude), then undoes the
        // small radius term; sin is within ±1, so the radius changes by at most 0.00002.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        gd_lat_lon[0] = z * Math.cos(theta);
        gd_lat_lon[1] = z * Math.sin(theta);
        return gd_lat_lon;
    }

    /**
     * 火星坐标系 (GCJ-02) 与百度坐标系 (BD-09) 的转换算法
     * 将 GCJ-02 坐标转换成 BD-09 坐标
     * @param gd_lat
     * @param gd_lon
     * @return 百度坐标
     */
    private static double[] gaoDeToBaidu(double gd_lat,double gd_lon) {
        double[] bd_lat_lon = new double[2];
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = gd_lon, y = gd_lat;
        // The radius grows by at most 0.00002 and the angle, in the next line, by at most 0.000003
        // radians, because sin and cos stay within ±1.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        // After converting back from polar form, the fixed offsets are added: 0.006 to latitude at
        // index 0 and 0.0065 to longitude at index 1.
        bd_lat_lon[0] = z * Math.sin(theta) + 0.006;
        bd_lat_lon[1] = z * Math.cos(theta) + 0.0065;
        return bd_lat_lon;
    }

    /**
     * 百度坐标转高德坐标
     * @param bdLatLng 百度
     * @return 高德
     */
    public static LatLng BD09ToGCJ02(LatLng bdLatLng) {
        // Same steps as the array form above, but the result is returned as a LatLng, with sin
        // giving the latitude and cos giving the longitude.
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bdLatLng.longitude - 0.0065;
        double y = bdLatLng.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        double gcjLat = z * Math.sin(theta);
        double gcjLon = z * Math.cos(theta);
        return new LatLng(gcjLat, gcjLon);
    }

    /**
     * 高德坐标转百度坐标
     * @param gcjLatLng 高德
     * @return 百度
     */
    public static LatLng GCJ02ToBD09(LatLng gcjLatLng) {
        // Same steps as gaoDeToBaidu, taking and returning a LatLng instead of an array.
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = gcjLatLng.longitude;
        double y = gcjLatLng.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        double bdLat = z * Math.sin(theta) + 0.006;
        double bdLon = z * Math.cos(theta) + 0.0065;
        return new LatLng(bdLat, bdLon);
    }


    /**
     * 打开高德地图应用，进行驾车导航
     *
     * @param context       上下文
     * @param startPointLat 起点纬度 若要获取实时位置，传0即可
     * @param startPointLon 起点经度
     * @param startPointName 起点名称
     * @param endPointLat   终点纬度
     * @param endPointLon   终点经度
     * @param endPointName  终点名称
     */
    public static void openGaoDeNavi(Context context, double startPointLat,
                                     double startPointLon,String startPointName, double endPointLat,
                                     double endPointLon,String endPointName) {
        StringBuilder uriString = new StringBuilder();
        uriString.append("amapuri://route/plan?sourceApplication=YOUR_APP_NAME");
        // Only the latitude is checked. With a latitude of 0 the start point is left out and the
        // map app picks the origin; a nonzero latitude adds all three start fields, even when the
        // longitude is 0.
        if (startPointLat != 0) {
            uriString.append("&sname=");
            uriString.append(startPointName);
            uriString.append("&slat=");
            uriString.append(startPointLat);
            uriString.append("&slon=");
            uriString.append(startPointLon);

        }

        uriString.append("&dlat=");
        uriString.append(endPointLat);
        uriString.append("&dlon=");
        uriString.append(endPointLon);
        uriString.append("&dname=");
        uriString.append(endPointName);
        // dev=0 tells the app that the coordinates are already GCJ-02 and need no further offset;
        // t=0 picks the route type listed on the next line.
        uriString.append("&dev=0");
        uriString.append("&t=0"); // 驾车（0：速度最快；1费用最少；2距离最短；3不走高速；4躲避拥堵；5不走高速且避免收费；6不走高速且躲避拥堵，8躲避收费和拥堵，10不走高速躲避收费和拥堵）
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setPackage limits the intent to this one app. If it is not installed, startActivity
        // throws ActivityNotFoundException, so isGdMapInstalled can be checked first.
        intent.setPackage(PN_GAODE_MAP);
        intent.setData(Uri.parse(uriString.toString()));
        context.startActivity(intent);
    }

    /**
     * 使用腾讯地图打开
     *
     * @param context       上下文
     * @param startPointLat 起点纬度
     * @param startPointLon 起点经度
     * @param startPointName 起点名称
     * @param endPointLat   终点纬度
     * @param endPointLon   终点经度
     * @param endPointName  终点名称
     */
    public static void openTencentMap(Context context, double startPointLat,
                                      double startPointLon,String startPointName, double endPointLat,
                                      double endPointLon,String endPointName) {
        StringBuilder uriString = new StringBuilder();
        uriString.append("qqmap://map/routeplan?type=drive&policy=0&referer=YOUR_REFERER");
        if (startPointLat != 0) {
            uriString.append("&from=");
            uriString.append(startPointName);
            uriString.append("&fromcoord=");
            // The Tencent URI takes each point as "lat,lon" in a single parameter, and the GCJ-02
            // input is passed as given.
            uriString.append(startPointLat);
            uriString.append(",");
            uriString.append(startPointLon);

        }
        uriString.append("&to=");
        uriString.append(endPointName);
        uriString.append("&tocoord=");
        uriString.append(endPointLat);
        uriString.append(",");
        uriString.append(endPointLon);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Bound to the Tencent package, so this has the same not-installed outcome as the Gaode
        // launch.
        intent.setPackage(PN_TENCENT_MAP);
        intent.setData(Uri.parse(uriString.toString()));
        context.startActivity(intent);
    }

    /**
     * 使用百度地图打开 需要导航的终点坐标
     */
    public static void openBaiDuNavi(Context context, double startPointLat,
                                     double startPointLon,String startPointName, double endPointLat,
                                     double endPointLon,String endPointName) {
        // The end point is converted to BD-09 before it is written into the Baidu URI.
        double[] bd_lat_lng = gaoDeToBaidu(endPointLat, endPointLon);
        double bd_lat = bd_lat_lng[0];
        double bd_lng = bd_lat_lng[1];
        StringBuilder uriString = new StringBuilder();
        uriString.append("baidumap://map/direction?mode=driving&");
        if (startPointLat != 0) {
            // The start point is converted only when it is used, and under the same
            // latitude-not-zero rule as the other map apps.
            double[] startLatLon = gaoDeToBaidu(startPointLat, startPointLon);
            double lat = startLatLon[0];
            double lon = startLatLon[1];
            uriString.append("origin=latlng:");
            uriString.append(lat);
            uriString.append(",");
            uriString.append(lon);
            uriString.append("|name:");
            uriString.append(startPointName);
        }
        uriString.append("&destination=latlng:");
        uriString.append(bd_lat);
        uriString.append(",");
        uriString.append(bd_lng);
        uriString.append("|name:");
        uriString.append(endPointName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Bound to the Baidu package; startActivity fails the same way if that app is missing.
        intent.setPackage(PN_BAIDU_MAP);
        intent.setData(Uri.parse(uriString.toString()));
        context.startActivity(intent);
    }



}
