package com.bravalor.ybl.huchezhu.bean;

/** pay/queryPayment: data on code 1 only; code 0 with msg NOTPAY while unpaid */
public class GetOrderStatusBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String total_fee;
        private String trade_state;

        public String getTotal_fee() { return total_fee; }
        public String getTrade_state() { return trade_state; }
    }
}
