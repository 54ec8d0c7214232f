/*
 * Holds the vip/index answer: a status code, a message and a list of entries, each with an int id,
 * a name, a price string and a cover.
 */
package com.bravalor.ybl.huchezhu.bean;

import java.util.List;

/** vip/index */
public class VipIndexBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private String name;
        private String price;
        private String cover;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getPrice() { return price; }
        public String getCover() { return cover; }
    }
}
