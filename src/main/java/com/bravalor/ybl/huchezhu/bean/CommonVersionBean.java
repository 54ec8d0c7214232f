package com.bravalor.ybl.huchezhu.bean;

/** common/version */
public class CommonVersionBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String newversion;
        private String downloadurl;
        private String content;

        public String getNewversion() { return newversion; }
        public String getDownloadurl() { return downloadurl; }
        public String getContent() { return content; }
    }
}
