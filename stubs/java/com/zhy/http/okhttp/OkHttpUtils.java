// Stand-in for the com.zhy okhttputils HTTP helper library (not served by any registry):
// a small replacement written from this app's calls, on top of okhttp3.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Entry point: {@code OkHttpUtils.post().url(..).addParams(..).build().execute(callback)}. */
public class OkHttpUtils {
    private static OkHttpClient client;
    private static Handler mainHandler;

    private OkHttpUtils() {
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** The one client shared by every request. */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** Runs the callbacks on the main thread, as the screens update their views from them. */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
