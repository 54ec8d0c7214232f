/*
 * Opens the page named by the "url" intent extra in a platform WebView with JavaScript, DOM
 * storage, wide viewport and zoom enabled. Its WebViewClient keeps http and https links in the
 * same view and hands any other scheme to an ACTION_VIEW intent, closing this activity. A loading
 * dialog stays up from each page start until that page finishes.
 */
package com.bravalor.ybl.huchezhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hb.sjz.mylibrary.utils.LoadingCustomDialog;
import com.bravalor.ybl.huchezhu.R;

public class WebPageActivity extends Activity {
    private WebView wv_wp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        wv_wp= findViewById(R.id.wv_wp);
        String url=getIntent().getStringExtra("url");
        initWebView(url);
    }

    private void initWebView(String url){
        WebSettings webSettings=wv_wp.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setDefaultFontSize(12);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Available from API 21; lets an https page load http sub-resources instead of having
            // them blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        wv_wp.setWebViewClient(new WebViewClient() {
            // One dialog per client, created once and reused: shown on every page start, dismissed
            // on every finish.
            LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(WebPageActivity.this, "正在加载...");
            @Override
            public boolean shouldOverrideUrlLoading(WebView wv, String url){
                try {
                    // Non-web schemes leave this screen: on success the external handler opens and
                    // this activity finishes; if startActivity throws, returning false lets the
                    // WebView handle the URL itself.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        WebPageActivity.this.startActivity(intent);
                        WebPageActivity.this.finish();
                        return true;
                    }
                }catch (Exception e){//防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return false;
                }
                wv_wp.loadUrl(url);//用当前的WebView来加载新的Url，如果为false，调用系统或第三方浏览器
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingCustomDialog.show();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingCustomDialog.dismiss();
            }
        });
        // 所需要打开的网址
        wv_wp.loadUrl(url);
    }
}
