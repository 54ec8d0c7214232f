/*
 * Holds the user/wechatlogin answer: a status code, a message and data with the WeChat record id,
 * the token and the user id, all strings.
 */
package com.bravalor.ybl.huchezhu.bean;

/** user/wechatlogin: token is empty while the WeChat record is unbound */
public class WXLoginBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String wechat_id;
        private String token;
        private String user_id;

        public String getWechat_id() { return wechat_id; }
        public String getToken() { return token; }
        public String getUser_id() { return user_id; }
    }
}
