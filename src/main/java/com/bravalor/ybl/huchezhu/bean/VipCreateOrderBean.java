/*
 * Holds the vip/createOrder answer: a status code, a message and data holding a single order
 * string.
 */
package com.bravalor.ybl.huchezhu.bean;

/** vip/createOrder */
public class VipCreateOrderBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String order;

        public String getOrder() { return order; }
    }
}
