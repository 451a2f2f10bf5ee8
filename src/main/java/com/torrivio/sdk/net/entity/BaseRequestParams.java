/*
 * Request body for the ad-config call, filled with app, device and user identifiers from
 * ConfigUtils as soon as it is constructed. init copies each value through its setter inside one
 * try block. If a ConfigUtils call throws, the fields after it stay null, the exception is logged
 * and construction still completes. init is public and can be called again to re-read the values.
 */
package com.torrivio.sdk.net.entity;

import com.common.theone.utils.ConfigUtils;
import com.torrivio.sdk.util.Logger;

public class BaseRequestParams {

    private String productId;

    private String vestId;

    private String version;

    private String osType;

    private String token;

    private String udid;

    private String channel;

    private String sdkVersion;

    public BaseRequestParams() {
        init();
    }


    public String getChannel() {
        return channel;
    }

    public String getOsType() {
        return osType;
    }

    public String getProductId() {
        return productId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getToken() {
        return token;
    }

    public String getUdid() {
        return udid;
    }

    public String getVersion() {
        return version;
    }

    public String getVestId() {
        return vestId;
    }

    public void init() {
        // Order matters on failure: if getVersionName throws, productId and vestId are set, but
        // version and every later field stay null, including the constant sdkVersion.
        try {
            setProductId(ConfigUtils.getProductId());
            setVestId(ConfigUtils.getVestId());
            setVersion(ConfigUtils.getVersionName());
            setOsType(ConfigUtils.getPhoneType());
            setToken(ConfigUtils.getUserToken());
            setUdid(ConfigUtils.getExistUdid());
            setChannel(ConfigUtils.getChannel());
            // A fixed literal, not read from ConfigUtils like the other fields.
            setSdkVersion("1.0.66-beta");
        } catch (Exception e) {
            Logger.errorLog("TorriVioSDK", "e---> " + e);
        }
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVestId(String vestId) {
        this.vestId = vestId;
    }

    /**
     * The output includes token and udid, so logging this object writes those values to the log.
     */
    @Override
    public String toString() {
        return "BaseRequestParams{" +
                "productId='" + productId + '\'' +
                ", vestId='" + vestId + '\'' +
                ", version='" + version + '\'' +
                ", osType='" + osType + '\'' +
                ", token='" + token + '\'' +
                ", udid='" + udid + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                '}';
    }
}
