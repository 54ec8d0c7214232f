/*
 * Holds the gas/queryGasList answer in three nested levels: stations, each station's prices per
 * oil grade, and each grade's gun numbers. A station carries its name, logos, address, coordinates
 * and distance, plus the name and three prices of the searched grade; its oilPriceList gives the
 * same three kinds of price for every grade listed. Field names match the JSON keys exactly, so
 * renaming one stops it from being filled.
 */
package com.bravalor.ybl.huchezhu.bean;

import java.io.Serializable;
import java.util.List;

/** gas/queryGasList: stations selling the searched grade, nearest first */
public class QueryGasListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String gasId;
        private String gasName;
        private String gasLogoSmall;
        private String gasLogoBig;
        private String address;
        /**
         * Coordinates and distance are strings; parse them before any map or distance use.
         */
        private String lat;
        private String lng;
        private String distance;
        private String searchOilName;
        private String searchPriceYfq;
        private String searchPriceOfficial;
        private String searchPriceGun;
        private List<OilPriceListBean> oilPriceList;

        public String getGasId() { return gasId; }
        public String getGasName() { return gasName; }
        public String getGasLogoSmall() { return gasLogoSmall; }
        public String getGasLogoBig() { return gasLogoBig; }
        public String getAddress() { return address; }
        public String getLat() { return lat; }
        public String getLng() { return lng; }
        public String getDistance() { return distance; }
        public String getSearchOilName() { return searchOilName; }
        public String getSearchPriceYfq() { return searchPriceYfq; }
        public String getSearchPriceOfficial() { return searchPriceOfficial; }
        public String getSearchPriceGun() { return searchPriceGun; }
        public List<OilPriceListBean> getOilPriceList() { return oilPriceList; }

        /**
         * Serializable, so a grade entry can travel in an Intent or Bundle extra; its gun list
         * must stay serializable as well.
         */
        public static class OilPriceListBean implements Serializable {
            private String oilNo;
            private String oilName;
            private String oilType;
            private String priceYfq;
            private String priceOfficial;
            private String priceGun;
            private List<GunNosBean> gunNos;

            public String getOilNo() { return oilNo; }
            public String getOilName() { return oilName; }
            public String getOilType() { return oilType; }
            public String getPriceYfq() { return priceYfq; }
            public String getPriceOfficial() { return priceOfficial; }
            public String getPriceGun() { return priceGun; }
            public List<GunNosBean> getGunNos() { return gunNos; }

            public static class GunNosBean implements Serializable {
                /**
                 * Gun numbers are ints, unlike the string fields around them.
                 */
                private int gunNo;

                public int getGunNo() { return gunNo; }
            }
        }
    }
}
