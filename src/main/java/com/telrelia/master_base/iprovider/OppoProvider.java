/*
 * Declares a routable provider that initializes an SDK from a Context and exits from an Activity
 * through a callback that declares no methods.
 */
package com.telrelia.master_base.iprovider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface OppoProvider extends IProvider {
    void  initSdk(Context  context);
    void exit(Activity activity,ExitCallback callback);

    interface ExitCallback{

    }
}
