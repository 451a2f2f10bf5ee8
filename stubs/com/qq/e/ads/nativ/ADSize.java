// Stand-in for the GDT (com.qq.e) ad SDK: the size of a native express ad (dp, or -1 match / -2 wrap).
package com.qq.e.ads.nativ;

public class ADSize {
    final int width, height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
