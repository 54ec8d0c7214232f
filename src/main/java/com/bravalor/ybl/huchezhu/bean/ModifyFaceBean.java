package com.bravalor.ybl.huchezhu.bean;

/** Answer whose data the app does not read. */
public class ModifyFaceBean {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
