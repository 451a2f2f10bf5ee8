/*
 * Oppo channel implementation of OppoProvider, found through its ARouter path. initSdk starts the
 * Oppo SDK, and exit runs the SDK's exit flow for the given activity.
 */
package com.telrelia.module.oppo.provider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oppo.channel.OppoChannelSdk;
import com.telrelia.master_base.iprovider.OppoProvider;

/**
 * ExitCallback carries no methods, so a confirmed exit finishes the activity here.
 */
@Route(path = "/oppo_providers/oppo")
public class OppoProviderImpl implements OppoProvider {
    @Override
    public void init(Context context) {
    }

    @Override
    public void initSdk(Context context) {
        OppoChannelSdk.init(context, "YOUR_OPPO_APP_SECRET");
    }

    @Override
    public void exit(Activity activity, ExitCallback callback) {
        OppoChannelSdk.exit(activity, new OppoChannelSdk.ExitListener() {
            @Override
            public void onExitConfirm() {
                activity.finish();
            }

            // A cancelled exit leaves the activity running.
            @Override
            public void onExitCancel() {
            }
        });
    }
}
