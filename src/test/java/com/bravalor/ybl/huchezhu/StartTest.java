/*
 * Checks start-up through MainActivity: the three tabs and pager, and the double back press that
 * finishes the activity and kills the process. It also covers the start-up token check, and the
 * location permission flow that stores coordinates, ad code and city. SettingsTest and VersionTest
 * import pref and startedClasses statically.
 */
package com.bravalor.ybl.huchezhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.bravalor.ybl.huchezhu.activity.LoginActivity;
import com.bravalor.ybl.huchezhu.base.BaseApplication;
import com.bravalor.ybl.huchezhu.fragment.HomeFragment;
import com.bravalor.ybl.huchezhu.fragment.MyFragment;
import com.bravalor.ybl.huchezhu.fragment.NoticeFragment;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTest {
    /**
     * Missing keys read as "", so tests compare against "" without null checks.
     */
    static String pref(String key) {
        return PreferenceUtils.getPrefString(app(), key, "");
    }

    /** The classes of the activities started so far (consumed). */
    static List<String> startedClasses() {
        List<String> names = new ArrayList<>();
        // Drains Robolectric's queue of started intents, so each intent is returned once only. An
        // intent with no component is recorded by its action, such as a settings screen.
        for (Intent i; (i = shadowOf((Application) app()).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void startsWithThreeTabs() {
        MainActivity a = start(MainActivity.class);
        // The application instance must be the one published in
        // BaseApplication.applicationContext.
        assertSame(a.getApplication(), BaseApplication.applicationContext);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText());
        assertEquals("公告", tabs.getTabAt(1).getText());
        assertEquals("我的", tabs.getTabAt(2).getText());
        ViewPager pager = a.findViewById(R.id.viewpager);
        // The home fragment is created first. The other two fragments must exist once the last tab
        // is selected.
        assertTrue(a.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        assertEquals(3, pager.getAdapter().getCount());
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyFragment));
        assertTrue(a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NoticeFragment));
        // The test ends only after appUrl has been stored by start-up's requests.
        waitUntil(() -> !pref("appUrl").isEmpty());
    }

    @Test
    public void backTwiceWithin2sLeaves() {
        MainActivity a = start(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed. It shows the press-again toast and neither kills the
        // process nor finishes the activity.
        assertTrue(a.dispatchKeyEvent(back));
        assertEquals("再按一次退出程序", toast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(a.isFinishing());
        // Both presses happen at once, well inside 2 seconds, so the second one kills the process
        // and finishes the activity.
        a.dispatchKeyEvent(back);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void knownTokenIsKept() {
        String token = signIn(newAccount(null).id);
        start(MainActivity.class);
        // Start-up's requests are settled before checking that the token survived and no login
        // screen was started.
        settle();
        assertEquals(token, pref("uToken"));
        assertFalse(startedClasses().contains(LoginActivity.class.getName()));
    }

    @Test
    public void unknownTokenSignsOutToLogin() {
        // A uid with a token the server never issued.
        PreferenceUtils.setPrefString(app(), "uid", "1");
        PreferenceUtils.setPrefString(app(), "uToken", "not-a-token");
        start(MainActivity.class);
        waitUntil(() -> pref("uToken").isEmpty());
        assertEquals("", pref("uid"));
        assertTrue(startedClasses().contains(LoginActivity.class.getName()));
    }

    @Test
    public void grantedLocationStoresFixAndShowsCity() {
        // A controller is kept rather than using start, so the same activity can be paused and
        // resumed at the end.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, req.requestedPermissions[0]);
        // Before the permission answer, nothing is stored and the application has no location
        // client.
        assertEquals("", pref("isQuanXian"));
        BaseApplication app = (BaseApplication) a.getApplication();
        assertNull(app.mlocationClient);

        shadowOf((Application) app).grantPermissions(req.requestedPermissions);
        // Two grant results are passed, and the permissions are granted in the shadow too, so the
        // app sees them as held.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("1", pref("isQuanXian"));
        assertNotNull(app.mlocationClient);

        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(38.04);
        fix.setLongitude(114.51);
        fix.setAdCode("130102");
        fix.setCity("石家庄市");
        fix.setErrorCode(0);
        // A location with error code 0 is handed straight to the application's listener. Its
        // latitude, longitude, ad code and city are stored as strings.
        app.onLocationChanged(fix);
        assertEquals("38.04", pref("appLatitude"));
        assertEquals("114.51", pref("appLongitude"));
        assertEquals("130102", pref("appAdCode"));
        assertEquals("石家庄市", pref("appCity"));
        // The city label is checked after pausing and resuming the same activity.
        c.pause().resume();
        assertEquals("石家庄市", ((TextView) a.findViewById(R.id.tv_h_city)).getText().toString());
    }
}
