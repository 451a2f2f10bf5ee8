// Stand-in for Umeng's share platforms (WeChat only is used).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
