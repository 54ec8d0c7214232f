/*
 * Holds the vip/detail answer: a status code, a message and data with a detail text and a price,
 * both kept as strings.
 */
package com.bravalor.ybl.huchezhu.bean;

/** vip/detail */
public class VipDetailBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String detail;
        private String price;

        public String getDetail() { return detail; }
        public String getPrice() { return price; }
    }
}
