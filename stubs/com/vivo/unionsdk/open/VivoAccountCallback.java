// Stand-in for the vivo union SDK's account callback: login, logout and cancelled login.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String accountName, String accountNumber, String token);

    void onVivoAccountLogout(int retCode);

    void onVivoAccountLoginCancel();
}
