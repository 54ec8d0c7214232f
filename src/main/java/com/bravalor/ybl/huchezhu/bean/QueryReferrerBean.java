/*
 * Holds the user/queryReferrer answer: a status code, a message and one data object with the
 * inviter's avatar, mobile number and user name, all strings.
 */
package com.bravalor.ybl.huchezhu.bean;

/** user/queryReferrer: the inviter */
public class QueryReferrerBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String avatar;
        private String mobile;
        private String username;

        public String getAvatar() { return avatar; }
        public String getMobile() { return mobile; }
        public String getUsername() { return username; }
    }
}
