package org.cocos2dx.javascript.entity;

/**
 * The app server's answer head: code 0 is success, msg tells why otherwise.
 */
public class BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
