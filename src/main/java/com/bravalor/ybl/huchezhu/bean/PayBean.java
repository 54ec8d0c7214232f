/*
 * Holds the gas/payment answer: a status code, a message and data with an auth code, a platform
 * type and a payment value, all of them strings.
 */
package com.bravalor.ybl.huchezhu.bean;

/** gas/payment */
public class PayBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String authCode;
        private String platformType;
        private String payment;

        public String getAuthCode() { return authCode; }
        public String getPlatformType() { return platformType; }
        public String getPayment() { return payment; }
    }
}
