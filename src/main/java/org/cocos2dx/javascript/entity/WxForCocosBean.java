/*
 * Holds a signed-in user's profile as plain mutable fields, each read and written by its own
 * getter and setter with no checks or copying, so unset fields keep Java's defaults of null for
 * strings and 0 for ints.
 */
package org.cocos2dx.javascript.entity;

/**
 * The signed-in WeChat user as handed to the game. gender: 0 unknown, 1 male, 2 female.
 */
public class WxForCocosBean {
    private String openId;
    /**
     * openId, uniqueid and uid are three separate identifiers: nothing here derives one from
     * another, so each must be set on its own.
     */
    private String uniqueid;
    private String uid;
    private String name;
    private String iconurl;
    /**
     * setGender stores any int unchecked, so a value outside the documented codes passes through
     * to the game as given.
     */
    private int gender;
    private String country;
    private String province;
    private String city;
    /**
     * platformType is an int while thirdType is a String, and the two are independent: setting one
     * leaves the other at 0 or null.
     */
    private int platformType;
    private String thirdType;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public String getThirdType() {
        return thirdType;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }
}
