/*
 * Holds the index/index answer: a status code plus data with a gas_ad string and a list of
 * banners, each reduced to its image field; data stays null when the answer has none.
 */
package com.bravalor.ybl.huchezhu.bean;

import java.util.List;

/** index/index */
public class HomeBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String gas_ad;
        private List<BannerBean> banner;

        public String getGas_ad() { return gas_ad; }
        public List<BannerBean> getBanner() { return banner; }

        public static class BannerBean {
            private String image;

            public String getImage() { return image; }
        }
    }
}
