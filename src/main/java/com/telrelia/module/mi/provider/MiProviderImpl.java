/*
 * Mi channel implementation of MiProvider, found through its ARouter path. initSdk starts the Mi
 * SDK with the application, and login starts the Mi login with the given app id and key, then logs
 * the outcome.
 */
package com.telrelia.module.mi.provider;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrelia.master_base.iprovider.MiProvider;
import com.xiaomi.channel.MiChannelSdk;

/**
 * The callbacks carry no methods, so the login result is only logged.
 */
@Route(path = "/mi_providers/mi")
public class MiProviderImpl implements MiProvider {
    private static final String TAG = "MiProviderImpl";

    @Override
    public void init(Context context) {
    }

    @Override
    public void initSdk(Application application, InitCallback initcallback, ExitCallback exitcallback) {
        MiChannelSdk.init(application);
    }

    @Override
    public void login(Context context, String appId, String appKey, LoginCallback callback) {
        MiChannelSdk.login(context, appId, appKey, new MiChannelSdk.LoginListener() {
            @Override
            public void onLoginResult(String account) {
                // A null account is read as a cancelled login; any other value is logged as the
                // signed-in account.
                Log.d(TAG, account == null ? "login cancelled" : "login: " + account);
            }
        });
    }
}
