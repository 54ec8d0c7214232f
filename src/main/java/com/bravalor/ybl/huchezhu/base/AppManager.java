/*
 * Keeps one shared AppManager and a static stack of activities; getAppManager creates the instance
 * on first call, and addActivity pushes each activity, creating the stack on first use.
 */
package com.bravalor.ybl.huchezhu.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity的管理
 * BaseActivity pushes every screen here as it is created.
 */
public class AppManager {
    /**
     * Static, so every caller shares it for the life of the process; it stays null until the first
     * addActivity.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }
}
