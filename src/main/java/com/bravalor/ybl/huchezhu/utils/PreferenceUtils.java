/*
 * Reads and writes string values in a single private SharedPreferences file. Each call opens that
 * file by name through the given Context, and each write is committed synchronously before the
 * method returns.
 */
package com.bravalor.ybl.huchezhu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 项目中用户轻量级数据的保存
 */
public class PreferenceUtils {

        /**
         * Name of the shared preference file that every method here opens, so all keys from
         * PreferenceConstants share one namespace.
         */
        private static final String PreferenceName = "aggregation";

        /**
         * @description : 得到保存的String数据
         * @params : [context,按约定字段传参, “” ]
         * @return : java.lang.String
         */
        public static String getPrefString(Context context, String key, String defaultValue) {
                final SharedPreferences settings = context.getSharedPreferences(PreferenceName,Context.MODE_PRIVATE);
                // Returns defaultValue when the key has never been stored or has been removed.
                return settings.getString(key, defaultValue);
        }

        /**
         * @description : 保存数据 String
         * @params : [context, [按约定字段传参, 字符串数据]]
         * @return : void
         */
        public static void setPrefString(Context context, String key, String value) {
                // commit() writes to disk on the calling thread and blocks until the write
                // finishes; its boolean result is not returned to the caller.
                context.getSharedPreferences(PreferenceName,Context.MODE_PRIVATE).edit()
                        .putString(key, value).commit();
        }


        /**
         * @description :清楚所有数据 慎用
         * @params : [context]
         * @return : void
         */
        public static void clearPreference(Context context) {
                final SharedPreferences settings = context.getSharedPreferences(PreferenceName,Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = settings.edit();
                // clear() removes every key in this file, including the token and login flags,
                // once the commit runs.
                editor.clear();
                editor.commit();
        }

        /**
         * @description : 清楚单个数据
         * @params : [context, 按约定字段传参]
         * @return : void
         */
        public static void removePreference(Context context, String key) {
                final SharedPreferences settings = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = settings.edit();
                // Removing a key that is absent does nothing; later reads of that key get the
                // caller's default.
                editor.remove(key);
                editor.commit();
        }



}
