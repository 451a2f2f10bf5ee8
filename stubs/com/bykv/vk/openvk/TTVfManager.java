// Stand-in for the Pangle (csj) ad SDK: the manager that makes ad loaders.
package com.bykv.vk.openvk;

import android.content.Context;

public class TTVfManager {
    public TTVfNative createVfNative(Context context) {
        return new TTVfNative(context);
    }
}
