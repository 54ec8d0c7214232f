/*
 * Central table of server endpoints; each one is the NN_URL host joined to an API path, grouped by
 * feature such as login, VIP, payments, notices and the user centre.
 */
package com.bravalor.ybl.huchezhu.utils;

/**
 * Each field is a constant expression built from a literal, so the compiler inlines the full URL
 * into the classes that use it. Any class using a field must be recompiled after NN_URL or a path
 * changes. For example, noticeIndex becomes NN_URL followed by "/api/Notice/index", which
 * NoticeFragment posts to with a page parameter. The path is sent exactly as written, including
 * its letter case.
 */
public class HttpAddressUtils {

    //总域名
    public static final String NN_URL = "https://m.service.example";


    /********************登录注册*******************/
    //手机号+验证码登录
    public static final String mobilelogin = NN_URL + "/api/user/mobilelogin";

    //获取注册验证码
    public static final String sendSmsRegisterCode = NN_URL + "/api/sms/send";

    //微信登录
    public static final String userWechatlogin = NN_URL + "/api/user/wechatlogin";

    /********************首页*******************/
    //首页数据
    public static final String homeIndex = NN_URL + "/api/index/index";


    /**********************虎车主会员*******************/
    //vip 首页
    public static final String vipIndex = NN_URL + "/api/vip/index";

    //还款计划
    public static final String queryOrder = NN_URL + "/api/user/queryOrder";

    //设置VIP明细
    public static final String vipDetail = NN_URL + "/api/vip/detail";

    //充值VIP 获取购买所需信息
    public static final String vipCreateOrder = NN_URL + "/api/vip/createOrder";


    /**********************油卡缴费*******************/
    //查询系统内所有燃气运营商
    public static final String queryGasList = NN_URL + "/api/gas/queryGasList";

    //燃气缴费下单接口
    public static final String gasPayment = NN_URL + "/api/gas/payment";


    /********************消息通知*****************/
    //消息通知首页
    public static final String noticeIndex = NN_URL + "/api/Notice/index";


    /*********************个人模块***********************/
    //查询邀请码
    public static final String queryReferrer = NN_URL + "/api/user/queryReferrer";

    //提现列表
    public static final String commission = NN_URL + "/api/user/commission";

    //添加银行卡
    public static final String userAddbank = NN_URL + "/api/user/addbank";

    //银行卡列表
    public static final String userBank = NN_URL + "/api/user/bank";

    //个人中心
    public static final String userIndex = NN_URL + "/api/user/index";

    //退出登录
    public static final String userLogout = NN_URL + "/api/user/logout";

    //支付
    public static final String payPayment = NN_URL + "/api/pay/payment";

    //查询支付结果
    public static final String payQueryPayment = NN_URL + "/api/pay/queryPayment";

    //我的下级
    public static final String querySubordinates = NN_URL + "/api/user/querySubordinates";

    //提交提现申请
    public static final String withdrawal = NN_URL + "/api/pay/withdrawal";

    //token验证接口
    public static final String tokenCheck = NN_URL + "/api/token/check";

    //上传接口
    public static final String commonUpload = NN_URL + "/api/common/upload";

    //客户端更新接口
    public static final String commonVersion = NN_URL + "/api/common/version";

    //修改昵称和头像
    public static final String profileNickName = NN_URL + "/api/user/profileNickName";



}
