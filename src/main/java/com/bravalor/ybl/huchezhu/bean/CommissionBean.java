/*
 * Holds the user/commission answer: a status code, a message and a list of entries, each with a
 * nickname, amounts, a trade number and a creation time.
 */
package com.bravalor.ybl.huchezhu.bean;

import java.util.List;

/** user/commission */
public class CommissionBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String nickname;
        private String total_fee;
        private String profit;
        private String out_trade_no;
        /**
         * Only this field is numeric; the amounts above are strings, so any arithmetic on them
         * needs parsing first.
         */
        private long create_time;

        public String getNickname() { return nickname; }
        public String getTotal_fee() { return total_fee; }
        public String getProfit() { return profit; }
        public String getOut_trade_no() { return out_trade_no; }
        public long getCreate_time() { return create_time; }
    }
}
