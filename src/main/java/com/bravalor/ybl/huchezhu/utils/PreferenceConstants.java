/*
 * Defines the key names under which user, login, location and settings values are stored through
 * PreferenceUtils.
 */
package com.bravalor.ybl.huchezhu.utils;

/**
 * Every key is used in the one shared preference file, so a string value maps to exactly one
 * stored entry. Only string getters and setters are shown, so flags under these keys are kept as
 * text.
 */
public class PreferenceConstants {

    public static final String isFirst = "isFirst";

    public static final String uToken = "uToken";

    //用户id
    public static final String uid = "uid";

    //用户手机号
    public static final String userPhone = "userPhone";

    //保存微信信息
    public static final String wxNickname = "wxNickname";
    public static final String wxHeadimgurl = "wxHeadimgurl";
    public static final String wxSex = "wxSex";
    public static final String wxOpenid = "wxOpenid";
    public static final String wxUnionid = "wxUnionid";

    //微信id
    public static final String Wechat_id = "Wechat_id";
    /**
     * Used alongside the wx-prefixed keys above, which hold the WeChat profile fields.
     */
    public static final String Openid = "Openid";

    //经度
    public static final String appLongitude = "appLongitude";

    //纬度
    public static final String appLatitude = "appLatitude";

    //市code
    public static final String appAdCode = "appAdCode";

    //城市名称
    public static final String appCity = "appCity";

    //appurl
    public static final String appUrl = "appUrl";

    public static final String isWXLogin = "isWXLogin";

    //是否有续费
    public static final String whithCost = "whithCost";
    public static final String whithYou = "whithCost";

    //是否储存
    public static final String isStore = "whithCost";

    //是否第一次阅读
    public static final String isOne = "isOne";
    public static final String isOneYueDu = "isOneYueDu";

    /**
     * Holds a payment order number, which the payment result query can read back later.
     */
    public static final String out_trade_no = "out_trade_no";

    //是否保持手机唤醒
    public static final String isKeep = "isKeep";

    //是否全新权限
    public static final String isQuanXian = "isQuanXian";
}
