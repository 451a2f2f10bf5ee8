/*
 * Gives native code a way to call a named JavaScript function in the Cocos engine, and reports ad
 * shows to the server by device id.
 */
package org.cocos2dx.javascript.utils;

import com.telrelia.master_base.utils.AppStore;

import org.cocos2dx.javascript.http.NetModel;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class CocosUtils {


    /**
     * Builds the script callbackName(payload) with the payload inserted as-is, so it must already
     * be a valid JavaScript expression. For example, name cc.NativeCallBack.videoAdCallBack with
     * payload 1 gives cc.NativeCallBack.videoAdCallBack(1). The call is posted to the GL thread
     * and then queued on the GL surface view before it is evaluated.
     */
    public static void cocosCallback(final Cocos2dxActivity activity, final String payload,final String callbackName) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(callbackName+"(" + payload + ")");
                    }
                });
            }
        });
    }

    /**
     * Sends the same report as SplashActivity.addAdTimes: the device id and the ad name, with both
     * outcomes ignored.
     */
    public static void addAdTimes(String adName) {
        NetModel.adShow(AppStore.getDeviceId(), adName, new NetModel.DataStringListener() {
            @Override
            public void success(String type, String adId) {

            }

            @Override
            public void error() {

            }
        });
    }

}
