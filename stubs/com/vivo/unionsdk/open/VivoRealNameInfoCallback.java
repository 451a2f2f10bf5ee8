// Stand-in for the vivo union SDK's real-name callback: adult flag and age, or failure.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean isAdult, int age);

    void onGetRealNameInfoFailed();
}
