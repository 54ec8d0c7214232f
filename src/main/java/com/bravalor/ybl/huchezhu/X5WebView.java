package com.bravalor.ybl.huchezhu;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 (TBS) web view of activity_web_page_two. WebPageTwoActivity sets its settings, clients
 * and JavaScript bridge itself.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
