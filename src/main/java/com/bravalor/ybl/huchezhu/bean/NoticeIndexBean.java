/*
 * Holds the Notice/index answer: a status code, a message and a list of notices, each with a title
 * and content text; the list stays null when the answer has no data key.
 */
package com.bravalor.ybl.huchezhu.bean;

import java.util.List;

/** Notice/index */
public class NoticeIndexBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String title;
        private String content;

        public String getTitle() { return title; }
        public String getContent() { return content; }
    }
}
