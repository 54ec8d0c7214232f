package com.bravalor.ybl.huchezhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.WebPageNavigationJsObject;
import com.bravalor.ybl.huchezhu.X5WebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class WebPageTwoActivity extends Activity {
    private X5WebView x5webView;
    private ProgressBar progressBar;
    private String webUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page_two);
        x5webView=findViewById(R.id.x5wv_wpt);
        progressBar=findViewById(R.id.progress);
        webUrl=getIntent().getStringExtra("webUrl");
        Log.d("url==",webUrl);
        setWebViewListener(webUrl);
    }
    private void setWebViewListener(String url) {

        // The same instance is registered below as "czb", so whatever key and value page scripts
        // leave on it are read back in shouldOverrideUrlLoading.
        WebPageNavigationJsObject webPageNavigationJsObject = new WebPageNavigationJsObject(this);
        WebSettings settings = x5webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setAllowContentAccess(true);

        settings.setDatabaseEnabled(true);// 数据库存储API,确实开启
        settings.setAppCacheEnabled(true);

        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);

        // 设置密码表单不保存
        settings.setSavePassword(false);
        // 设置不要保存表单数据
        settings.setSaveFormData(false);

        // 将图片调整到适合webview大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 文字缩放比例为100%
        settings.setTextZoom(100);

        // 本地添加JS接口
        x5webView.addJavascriptInterface(webPageNavigationJsObject, "czb");

        x5webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Only 100 hides the bar; any lower value shows it again, so it reappears at the
                // start of each new load.
                if(newProgress==100) {
                    progressBar.setVisibility(View.GONE);
                }else{
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.e("标题",title);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                openFileChooserImpl(uploadFile);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                openFileChooser(uploadFile, "");
            }

            // The overloads form a chain: this one drops capture, the one-argument form adds an
            // empty acceptType, and the two-argument form passes the callback to
            // openFileChooserImpl.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                openFileChooser(uploadFile, acceptType);
            }

            private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {//文件选择
            }
        });
        x5webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                Log.e("url=",url);
                // The weixin scheme must start the URL, while the alipays pattern matches anywhere
                // in it. True is returned even when no app can open it, so the WebView never tries
                // to load such a link.
                if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) {//进行截取连接
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(WebPageTwoActivity.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                // Only the http form of this map host is loaded in the view; an https URL on it
                // falls through to the general branch below.
                if (url.startsWith("http://m.amap.com")){
                    view.loadUrl(url);
                    return true;
                }
                // Returning true without loading drops this navigation, as do the two ditu map
                // host checks below.
                if (url.startsWith("androidamap://route")){
                    return true;
                }
                if(url.startsWith("http://ditu.amap.com")){
                    return true;
                }
                if(url.startsWith("https://ditu.amap.com")){
                    return true;
                }
                // The header is added only once a key has been set; its value is passed as stored
                // and may still be null.
                if (webPageNavigationJsObject != null && webPageNavigationJsObject.getKey() != null) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put(webPageNavigationJsObject.getKey(), webPageNavigationJsObject.getValue());//加上所属站点头部信息
                    view.loadUrl(url, extraHeaders);
                } else {
                    view.loadUrl(url);
                }
                // Always true because every branch either loads the URL itself or drops it.
                return true;
            }
        });
        x5webView.loadUrl(url);
    }
}
