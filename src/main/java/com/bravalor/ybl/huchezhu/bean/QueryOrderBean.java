/*
 * Holds the user/queryOrder answer: a status code, a message and a list of orders with number,
 * payment, goods name, total price and creation time.
 */
package com.bravalor.ybl.huchezhu.bean;

import java.util.List;

/** user/queryOrder */
public class QueryOrderBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String order_num;
        private String payment;
        private String goods_name;
        private String total_price;
        /**
         * The only numeric field of an order; the price and the rest are strings.
         */
        private long create_time;

        public String getOrder_num() { return order_num; }
        public String getPayment() { return payment; }
        public String getGoods_name() { return goods_name; }
        public String getTotal_price() { return total_price; }
        public long getCreate_time() { return create_time; }
    }
}
