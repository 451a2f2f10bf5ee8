/*
 * Fills a request body with product, vest, channel, device, version and token fields plus
 * signature fields. On construction it builds an RSA-encrypted cipher text from a token, a
 * timestamp and a nonce. It then derives sign as the MD5 of that cipher text with the secret salt
 * appended. Subclasses receive all these values because this constructor runs before theirs.
 */
package com.ixmebex.analytics.network.model;

import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.encrypt.Md5Utils;
import com.common.theone.utils.encrypt.RsaEncryptUtils;
import com.common.theone.utils.string.StringUtils;
import com.ixmebex.analytics.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class BaseSecurityCondition extends BaseSdkCondtion {

    private String cipherTxt;//签名密文

    private String nonceStr;

    private String sign;

    private Long timestamp;


    public BaseSecurityCondition() {
        initBaseCondition();
    }


    /**
     * The timestamp and nonce inside the cipher text are drawn here, separately from the nonceStr
     * and timestamp fields set later, so the two pairs need not match.
     */
    private static String createCipherTxt() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", ConfigUtils.getUserToken());
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("nonceStr", StringUtils.getNonceStr());
        return getCipherTxt(map);
    }

    private static String getCipherTxt(Map<String, String> map) {
        String signStr = StringUtils.concatSignString(map);
        return RsaEncryptUtils.rsaEncryptByPublicKey(signStr);
    }

    private static String getSign(String cipherTxt) {
        String sign = Md5Utils.string2MD5(cipherTxt + ConfigUtils.getSecretSalt());
        Logger.d("EventBatchLogCondition", "getSign：" + sign);

        return sign;

    }

    public String getCipherTxt() {
        return cipherTxt;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getSign() {
        return sign;
    }

    public Long getTimestamp() {
        return timestamp;
    }


    public void initBaseCondition() {
        // A single try covers every step, so an exception leaves all later fields null while the
        // fields set before it keep their values.
        try {
            this.setProductId(ConfigUtils.getProductId());
            this.setVestId(ConfigUtils.getVestId());
            // Must run before setSign, which reads cipherTxt back through getCipherTxt.
            this.setCipherTxt(createCipherTxt());
            this.setOsType(ConfigUtils.getPhoneType());
            this.setToken(ConfigUtils.getUserToken());
            this.setChannel(ConfigUtils.getChannel());
            this.setUdid(ConfigUtils.getExistUdid());
            this.setSign(getSign(getCipherTxt()));
            this.setNonceStr(StringUtils.getNonceStr());
            this.setVersion(ConfigUtils.getVersionName());
            this.setTimestamp(System.currentTimeMillis());
        } catch (Exception e) {
            Logger.e("BaseSecurityCondtion", "e: " + e);
        }
    }


    public void setCipherTxt(String cipherTxt) {
        this.cipherTxt = cipherTxt;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
