package com.bravalor.ybl.huchezhu.bean;

/** token/check: code 1 with the (possibly renewed) token, or 401 */
public class TokenCheckBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String token;

        public String getToken() { return token; }
    }
}
