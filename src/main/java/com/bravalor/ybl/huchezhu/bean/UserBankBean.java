/*
 * Holds the user/bank answer: a status code, a message and data with a service fee string and the
 * list of banks, each with an int id, a name and a code.
 */
package com.bravalor.ybl.huchezhu.bean;

import java.util.List;

/** user/bank */
public class UserBankBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String service_fee;
        private List<BankBean> bank;

        public String getService_fee() { return service_fee; }
        public List<BankBean> getBank() { return bank; }

        public static class BankBean {
            private int id;
            private String name;
            /**
             * A string code of the bank entry, separate from the int status code of the answer
             * itself.
             */
            private String code;

            public int getId() { return id; }
            public String getName() { return name; }
            public String getCode() { return code; }
        }
    }
}
