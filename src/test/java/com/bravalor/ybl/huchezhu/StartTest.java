package com.bravalor.ybl.huchezhu;

import static org.junit.Assert.assertEquals;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void startsWithThreeTabs() {
        MainActivity a = start(MainActivity.class);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("公告", tabs.getTabAt(1).getText());
        waitUntil(() -> !com.bravalor.ybl.huchezhu.utils.PreferenceUtils.getPrefString(a, "appUrl", "").isEmpty());
    }
}
