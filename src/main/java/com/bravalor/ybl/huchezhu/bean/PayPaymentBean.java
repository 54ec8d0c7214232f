/*
 * Holds the pay/payment answer, whose data carries the values a WeChat Pay app request needs: app
 * and partner ids, prepay id, nonce, timestamp, package value and signature.
 */
package com.bravalor.ybl.huchezhu.bean;

import com.google.gson.annotations.SerializedName;

/** pay/payment: WeChat Pay's app parameters */
public class PayPaymentBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private long timestamp;
        /**
         * package is a Java keyword, so the field takes another name and this annotation maps the
         * JSON key package onto it.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppid() { return appid; }
        public String getPartnerid() { return partnerid; }
        public String getPrepayid() { return prepayid; }
        public String getNoncestr() { return noncestr; }
        public long getTimestamp() { return timestamp; }
        public String getPackageX() { return packageX; }
        public String getSign() { return sign; }
    }
}
