package org.cocos2dx.javascript.entity;

/**
 * The app server's answer head: code 0 is success.
 */
public class BaseBean {
    private int code;

    public int getCode() {
        return code;
    }
}
