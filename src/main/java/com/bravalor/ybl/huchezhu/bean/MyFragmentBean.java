/*
 * Holds the user/index answer: a status code and one data object with the user's group, inviter,
 * invite code, nickname and avatar, money totals and today's figures, including the day's order
 * count.
 */
package com.bravalor.ybl.huchezhu.bean;

/** user/index */
public class MyFragmentBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int group_id;
        private String group_name;
        /**
         * A boxed Integer, unlike group_id, so a missing or null inviter_id stays null instead of
         * becoming 0; check for null before unboxing it.
         */
        private Integer inviter_id;
        private String invite_code;
        private String nickname;
        private String avatar;
        /**
         * Money amounts here are strings; parse them before doing any arithmetic.
         */
        private String money;
        private String profit;
        private String day_profit;
        private String day_total_fee;
        private String withdrawal;
        private int day_order_number;

        public int getGroup_id() { return group_id; }
        public String getGroup_name() { return group_name; }
        public Integer getInviter_id() { return inviter_id; }
        public String getInvite_code() { return invite_code; }
        public String getNickname() { return nickname; }
        public String getAvatar() { return avatar; }
        public String getMoney() { return money; }
        public String getProfit() { return profit; }
        public String getDay_profit() { return day_profit; }
        public String getDay_total_fee() { return day_total_fee; }
        public String getWithdrawal() { return withdrawal; }
        public int getDay_order_number() { return day_order_number; }
    }
}
