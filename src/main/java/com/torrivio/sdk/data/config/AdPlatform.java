/*
 * String constants naming ad platforms, plus a marker for an unknown platform.
 */
package com.torrivio.sdk.data.config;

public class AdPlatform {

    /**
     * 穿山甲
     */
    public static final String CSJ = "csj";

    /**
     * 广点通
     */
    public static final String GDT = "gdt";

    public static final String KW = "kw";

    public static final String UNKNOW = "unknow";

}
