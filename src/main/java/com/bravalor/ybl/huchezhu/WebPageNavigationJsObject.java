package com.bravalor.ybl.huchezhu;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * The "czb" JavaScript bridge of WebPageTwoActivity. The page names a header with
 * czb.setExtraInfoHead(key, value), and the activity adds it to the pages it loads afterwards.
 */
public class WebPageNavigationJsObject {
    private Activity activity;
    // Set on the JavaScript bridge thread, read on the UI thread.
    private volatile String key;
    private volatile String value;

    public WebPageNavigationJsObject(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void setExtraInfoHead(String key, String value) {
        Log.d("czb", "setExtraInfoHead " + key + "=" + value);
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
