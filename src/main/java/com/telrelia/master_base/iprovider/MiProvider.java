/*
 * Declares a routable provider for logging in with an app id and key and for initializing an SDK
 * with init and exit callbacks, none of which declare methods.
 */
package com.telrelia.master_base.iprovider;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface MiProvider extends IProvider{
    void login(Context context,String appId,String appKey,LoginCallback callback);
    void initSdk(Application application,InitCallback initcallback,ExitCallback exitcallback);


    interface InitCallback {
    }

    interface LoginCallback {

    }

    interface ExitCallback {
    }
}
