/*
 * Holds the common/version answer: one data object with the newest version name, a download link
 * and a content text, all strings.
 */
package com.bravalor.ybl.huchezhu.bean;

/** common/version */
public class CommonVersionBean {
    private DataBean data;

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
