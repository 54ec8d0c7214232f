package com.bravalor.ybl.huchezhu;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The "czb" JavaScript bridge of WebPageTwoActivity. The page names a header with
 * czb.setExtraInfoHead(key, value), and the activity adds it to the pages it loads afterwards.
 */
public class WebPageNavigationJsObject {
    // Set on the JavaScript bridge thread, read on the UI thread.
    private volatile String key;
    private volatile String value;

    public WebPageNavigationJsObject(Activity activity) {
    }

    @JavascriptInterface
    public void setExtraInfoHead(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
