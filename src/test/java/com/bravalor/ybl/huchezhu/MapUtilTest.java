/*
 * Tests of MapUtil covering three things: detecting installed map apps through the package
 * manager, the ACTION_VIEW route URIs built for the AMap, Tencent and Baidu apps, and conversion
 * between the BD-09 and GCJ-02 coordinate systems. install registers a package with Robolectric's
 * shadow package manager, and route takes the next launched intent and checks its action and
 * target package.
 */
package com.bravalor.ybl.huchezhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.amap.api.maps.model.LatLng;
import com.bravalor.ybl.huchezhu.utils.MapUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapUtilTest extends AppTest {
    static void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(p);
    }

    @Test
    public void findsInstalledMapApps() {
        // No map package is installed at the start, so every check is false.
        assertFalse(MapUtil.isGdMapInstalled() || MapUtil.isBaiduMapInstalled() || MapUtil.isTencentMapInstalled());
        install("com.autonavi.minimap");
        assertTrue(MapUtil.isGdMapInstalled());
        // Each check looks only at its own package; installing AMap leaves the other two false.
        assertFalse(MapUtil.isBaiduMapInstalled() || MapUtil.isTencentMapInstalled());
        install("com.baidu.BaiduMap");
        install("com.tencent.map");
        assertTrue(MapUtil.isBaiduMapInstalled() && MapUtil.isTencentMapInstalled());
    }

    static Intent route(Activity a, String pkg) {
        Intent i = started(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(pkg, i.getPackage());
        return i;
    }

    @Test
    public void routeUrisForEachMapApp() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MapUtil.openGaoDeNavi(a, 38.04, 114.51, "我", 38.05, 114.52, "油站");
        assertEquals("amapuri://route/plan?sourceApplication=YOUR_APP_NAME&sname=我&slat=38.04&slon=114.51"
                + "&dlat=38.05&dlon=114.52&dname=油站&dev=0&t=0", route(a, "com.autonavi.minimap").getDataString());
        // When the origin is 0,0 with a null name, the sname, slat and slon parameters are left
        // out entirely.
        MapUtil.openGaoDeNavi(a, 0, 0, null, 38.05, 114.52, "油站");
        assertEquals("amapuri://route/plan?sourceApplication=YOUR_APP_NAME&dlat=38.05&dlon=114.52&dname=油站&dev=0&t=0",
                route(a, "com.autonavi.minimap").getDataString());

        MapUtil.openTencentMap(a, 38.04, 114.51, "我", 38.05, 114.52, "油站");
        // Tencent receives each point as "lat,lon" in fromcoord and tocoord.
        assertEquals("qqmap://map/routeplan?type=drive&policy=0&referer=YOUR_REFERER&from=我&fromcoord=38.04,114.51"
                + "&to=油站&tocoord=38.05,114.52", route(a, "com.tencent.map").getDataString());

        // Baidu takes BD-09: both points are converted from AMap's GCJ-02.
        MapUtil.openBaiDuNavi(a, 38.04, 114.51, "我", 38.05, 114.52, "油站");
        Matcher m = Pattern.compile("baidumap://map/direction\\?mode=driving&origin=latlng:(.+),(.+)\\|name:我"
                + "&destination=latlng:(.+),(.+)\\|name:油站").matcher(route(a, "com.baidu.BaiduMap").getDataString());
        assertTrue(m.matches());
        // The expected values come from the same conversion, so the test checks that converted
        // values are used and does not check the formula itself.
        LatLng from = MapUtil.GCJ02ToBD09(new LatLng(38.04, 114.51)), to = MapUtil.GCJ02ToBD09(new LatLng(38.05, 114.52));
        double[] want = {from.latitude, from.longitude, to.latitude, to.longitude};
        // Groups 1 to 4 hold origin latitude, origin longitude, destination latitude and
        // destination longitude, each compared within 1e-9.
        for (int g = 0; g < 4; g++) assertEquals(want[g], Double.parseDouble(m.group(g + 1)), 1e-9);
    }

    @Test
    public void convertsBetweenBd09AndGcj02() {
        // Fixed reference values pin the conversion formula in both directions.
        LatLng gcj = MapUtil.BD09ToGCJ02(new LatLng(39.915, 116.404));
        assertEquals(39.90865673957631, gcj.latitude, 1e-9);
        assertEquals(116.39762729119315, gcj.longitude, 1e-9);
        LatLng bd = MapUtil.GCJ02ToBD09(new LatLng(39.915, 116.404));
        assertEquals(39.92133699351022, bd.latitude, 1e-9);
        assertEquals(116.41036949371029, bd.longitude, 1e-9);
        // A round trip only returns to within 1e-7, because the two conversions are approximate
        // inverses.
        LatLng back = MapUtil.BD09ToGCJ02(MapUtil.GCJ02ToBD09(new LatLng(38.04, 114.51)));
        assertEquals(38.04, back.latitude, 1e-7);
        assertEquals(114.51, back.longitude, 1e-7);
    }
}
