/*
 * Becomes the default handler for uncaught exceptions: init stores a context and the previous
 * default handler, then every crash on any thread is logged with the package and thread name and
 * handed on to that earlier handler.
 */
package com.bravalor.ybl.huchezhu.utils;

import android.content.Context;
import android.util.Log;

/**
 * 全局异常捕获：记录崩溃信息后交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // Read before the next line replaces it; a second init call would store this handler
        // itself here, so uncaughtException would call itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "崩溃 " + mContext.getPackageName() + " in thread " + thread.getName(), ex);
        mDefaultHandler.uncaughtException(thread, ex);
    }
}
