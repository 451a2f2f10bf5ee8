/*
 * Plain holder of profile fields, all strings and all null until set. Each getter and setter pairs
 * with one field and does no checking or conversion.
 */
package org.cocos2dx.javascript.entity;

/**
 * The WeChat profile as fastjson reads it from the sign-in map; property names are the map's keys.
 */
public class WxDataBean {
    private String openid;
    private String unionid;
    private String uid;
    private String name;
    private String iconurl;
    /**
     * gender is held as a string, so the value arrives in whatever form the map gives it.
     */
    private String gender;
    private String country;
    private String province;
    private String city;

    /**
     * fastjson links these methods to property names, so renaming getOpenid or setOpenid changes
     * which map key fills the field.
     */
    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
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

    /**
     * getIconurl and setIconurl keep a lower-case u, which gives the property iconurl; writing
     * iconUrl instead would change the key that fills it.
     */
    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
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
}
