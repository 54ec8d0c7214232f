/*
 * Reads the app's own package info through the application context held by BaseApplication to give
 * the version code and name, and checks phone numbers with a library helper.
 */
package com.bravalor.ybl.huchezhu.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bravalor.ybl.huchezhu.base.BaseApplication;
import com.hb.sjz.mylibrary.utils.StringMyUtils;

public class Tools {

    /**
     * 获取当前App的版本号 (versionCode)
     */
    public static int getASVersionCode() {
        return getPackageInfo().versionCode;
    }

    /**
     * 获取当前App的版本名 (versionName)
     */
    public static String getASVersionName() {
        return getPackageInfo().versionName;
    }

    /**
     * 验证手机号格式, using the library's check.
     */
    public static boolean isMobile(String phone) {
        return StringMyUtils.isTelephone(phone);
    }

    private static PackageInfo getPackageInfo() {
        // BaseApplication.applicationContext must be set before either version method runs.
        Context context = BaseApplication.applicationContext;
        try {
            // Flags 0 ask for the basic package info only; the running app's own package is looked
            // up, so the checked exception becomes an unchecked one instead of a return value.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
