/*
 * Holds the user/querySubordinates answer, whose data pairs share details with a list of
 * subordinates. The share part gives a title, description, link and four chare_ fields; each
 * subordinate gives a group name, an avatar and a creation time.
 */
package com.bravalor.ybl.huchezhu.bean;

import java.util.List;

/** user/querySubordinates */
public class QuerySubordinatesBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private ShareBean share;
        private List<SubordinatesBean> subordinates;

        public ShareBean getShare() { return share; }
        public List<SubordinatesBean> getSubordinates() { return subordinates; }

        public static class ShareBean {
            private String title;
            private String desc;
            private String link;
            /**
             * The chare_ spelling is what maps these fields to their JSON keys, so renaming them
             * to share_ would leave them empty.
             */
            private String chare_name;
            private String chare_code;
            private String chare_group;
            private String chare_cover;

            public String getTitle() { return title; }
            public String getDesc() { return desc; }
            public String getLink() { return link; }
            public String getChare_name() { return chare_name; }
            public String getChare_code() { return chare_code; }
            public String getChare_group() { return chare_group; }
            public String getChare_cover() { return chare_cover; }
        }

        public static class SubordinatesBean {
            private String group_name;
            private String avatar;
            /**
             * createtime has no underscore, unlike create_time in the other beans; the field name
             * must match the JSON key exactly.
             */
            private long createtime;

            public String getGroup_name() { return group_name; }
            public String getAvatar() { return avatar; }
            public long getCreatetime() { return createtime; }
        }
    }
}
