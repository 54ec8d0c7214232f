package com.bravalor.ybl.huchezhu.bean;

/** sms/send: data is "yes" (registered mobile) or "no". */
public class YanZhengMaBean {
    private int code;
    private String msg;
    private String data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public String getData() { return data; }
}
