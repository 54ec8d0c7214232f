/*
 * Robolectric checks of how the two in-app browser screens load pages: each test starts a screen
 * with a URL extra, reads the shadow of its WebView for what was loaded, then calls the screen's
 * WebViewClient directly as if the page had navigated.
 */
package com.bravalor.ybl.huchezhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bravalor.ybl.huchezhu.activity.WebPageActivity;
import com.bravalor.ybl.huchezhu.activity.WebPageTwoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class WebPageTest extends AppTest {
    @Test
    public void webPageLoadsItsUrl() {
        String url = "https://www.heiniubao.com/welfare/hxbhf1";
        WebPageActivity a = start(WebPageActivity.class,
                new Intent(app(), WebPageActivity.class).putExtra("url", url));
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.wv_wp));
        assertEquals(url, web.getLastLoadedUrl());

        String link = "http://m.app.example/img/card1.png";
        // True means the client took the link over and, as the last load shows, loaded it in the
        // same view.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading((WebView) a.findViewById(R.id.wv_wp), link));
        assertEquals(link, web.getLastLoadedUrl());
        assertNull(started(a));
        assertFalse(a.isFinishing());
        // Other schemes leave the view on the earlier link and go out as an activity intent
        // carrying the URI.
        String app = "weixin://dl/business";
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading((WebView) a.findViewById(R.id.wv_wp), app));
        assertEquals(app, started(a).getDataString());
        assertEquals(link, web.getLastLoadedUrl());
    }

    @Test
    public void paymentPageSendsTheBridgeHeaderOnLaterLoads() {
        String url = "https://m.fuelapp.example/fuel/pay?gasId=GS1001&gunNo=2";
        WebPageTwoActivity a = start(WebPageTwoActivity.class,
                new Intent(app(), WebPageTwoActivity.class).putExtra("webUrl", url));
        X5WebView x5 = a.findViewById(R.id.x5wv_wpt);
        WebView inner = (WebView) x5.getView();
        ShadowWebView web = shadowOf(inner);
        assertEquals(url, web.getLastLoadedUrl());

        String next = "https://m.fuelapp.example/fuel/pay?step=2";
        web.getWebViewClient().shouldOverrideUrlLoading(inner, next);
        assertEquals(next, web.getLastLoadedUrl());
        // No header has been set yet, so the load carries none (null, not an empty map).
        assertNull(web.getLastAdditionalHttpHeaders());

        ((WebPageNavigationJsObject) web.getJavascriptInterface("czb")).setExtraInfoHead("x-station", "GS1001");
        String third = "https://m.fuelapp.example/fuel/pay?step=3";
        // With a header set through the page's czb object, the client loads the URL itself with
        // that header and returns true so the view does not load it a second time.
        assertTrue("loaded once, by the app", web.getWebViewClient().shouldOverrideUrlLoading(inner, third));
        assertEquals(third, web.getLastLoadedUrl());
        assertEquals("GS1001", web.getLastAdditionalHttpHeaders().get("x-station"));
    }
}
