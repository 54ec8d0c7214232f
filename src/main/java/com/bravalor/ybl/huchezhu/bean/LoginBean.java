/*
 * Holds the user/mobilelogin answer: a status code, a message and, in data, the user id and token,
 * both kept as strings.
 */
package com.bravalor.ybl.huchezhu.bean;

/** user/mobilelogin */
public class LoginBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String user_id;
        private String token;

        public String getUser_id() { return user_id; }
        public String getToken() { return token; }
    }
}
