package com.bravalor.ybl.huchezhu.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bravalor.ybl.huchezhu.base.BaseApplication;
import com.hb.sjz.mylibrary.utils.StringMyUtils;

public class Tools {

    /**
     * 获取当前App的版本号 (versionCode); 0 when the package cannot be read.
     */
    public static int getASVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 获取当前App的版本名 (versionName); "" when the package cannot be read.
     */
    public static String getASVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 验证手机号格式, using the library's check.
     */
    public static boolean isMobile(String phone) {
        return phone != null && StringMyUtils.isTelephone(phone);
    }

    private static PackageInfo getPackageInfo() {
        Context context = BaseApplication.applicationContext;
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Tools", "package not found", e);
            return null;
        }
    }
}
