/*
 * Runs the launch screen. It starts the analytics and ad SDKs, gets storage and phone-state
 * permission and fetches remote config. It then shows either a vivo union splash or a TorriVio
 * splash before starting AppActivity. Control runs from onCreate to requestPermissions, then
 * through the permission result to getAdConfig, then to showVivoUnionSplash or showNotUnionSplash,
 * and finally to jumpAppActivity. The isJump flag is shared by onResume and jumpAppActivity: a
 * jump happens only after onResume has armed it, and each arming starts AppActivity at most once.
 * Config errors, ad close, time-out and load failure all end in jumpAppActivity.
 */
package org.cocos2dx.javascript.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.interfaces.common.admodel.AdConfigs;
import com.common.theone.interfaces.common.admodel.AdInfoVos;
import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.common.theone.interfaces.common.model.ConfigListModel;
import com.common.theone.utils.ConfigUtils;
import com.telrelia.master_base.utils.AppStore;
import com.telrelia.master_base.b.AdUtils;
import com.telrelia.master_base.AppConfig;
import com.telrelia.master_base.iprovider.VivoProvider;
import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.style.listeners.OnSplashAdEventListener;
import com.ixmebex.analytics.TheoneConfigure;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecuritySession;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.MyApplication;
import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.entity.EventBusBean;
import org.cocos2dx.javascript.http.NetModel;
import org.cocos2dx.javascript.utils.CustomClickListener;
import org.cocos2dx.javascript.utils.UnionUtils;
import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends FragmentActivity {
    private static final String TAG = "SplashActivity";
    private FrameLayout frameLayout;
    private TextView tv_time;
    private LinearLayout lly_skipe;
    /**
     * onResume arms this flag, and jumpAppActivity and onRequestPermissionsResult clear it.
     * jumpAppActivity does nothing while it is false, so an ad callback that arrives before the
     * first onResume does not leave the screen.
     */
    private boolean isJump=false;
    private Activity activity;
    AlertDialog  dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDKs start before the layout is set, so they are ready before any permission or
        // config request below.
        initSDK();
        setContentView(R.layout.activity_splash);
        // activity must be set before requestPermissions runs, because that method calls
        // checkSelfPermission and requestPermissions through it.
        activity=this;
        frameLayout=findViewById(R.id.frameLayout);
        lly_skipe=findViewById(R.id.lly_skipe);
        tv_time=findViewById(R.id.tv_time);
        // Resets the shared phase to 0 on every launch; onBackPressed resets it the same way.
        AppStore.setPhase(0);
        requestPermissions();
    }

    private void initSDK()
    {
        // Every SDK here receives the application instance except TheoneConfigure, which is given
        // this activity.
        TheoneSDKApplication.initSdk(MyApplication.getInstance(),false);
        TheoneConfigure.init(this,false);
        UMConfigure.init(MyApplication.getInstance(), null,null, UMConfigure.DEVICE_TYPE_PHONE,null);
        TorriVioSDK.init(MyApplication.getInstance(),false);
    }

    private void initSecurityDevice() {
        //初始化，配置您的appKey
        SecurityDevice.getInstance().init(this, "YOUR_SECURITY_DEVICE_APP_KEY", new SecurityInitListener() {
            @Override
            public void onInitFinish(int code) {
                // 10000 is the success code checked both here and in getSession. A session is
                // requested only on success; any other code is only logged.
                if (10000 == code) {
                    Log.i("SecurityDevice", "初始化成功");
                    getSession();
                } else {
                    Log.e("SecurityDevice", "初始化失败，继续调用getSession获取的结果是无效的");
                }
            }
        });
    }

    private void getSession() {
        SecuritySession securitySession = SecurityDevice.getInstance().getSession();
        // The session is stored in AppStore only when its own code is 10000. Any other code leaves
        // the stored value as it was.
        if (10000 == securitySession.code) {
            AppStore.saveSecuritySession(securitySession.session);
            Log.i("SecurityDevice", "初始化成功");
            Log.i("SecurityDevice", "getSession获取的结果有效，可以使用securitySession.session进行风险识别结果查询");
        } else {
            Log.e("SecurityDevice", "getSession获取的结果是无效的");
        }
    }


    private void requestPermissions() {
        Log.d(TAG, "requestPermissions: enter ==================");
        // Below Android M, permissions are granted at install time, so the config is fetched at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadStoragePermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int readPhoneStatePermission = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            // All three permissions must be granted to skip the prompt. If any one is missing, all
            // three are requested together under code 100, and the flow continues in
            // onRequestPermissionsResult.
            if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED&&hasReadStoragePermission==PackageManager.PERMISSION_GRANTED&&readPhoneStatePermission==PackageManager.PERMISSION_GRANTED) {
                getAdConfig();
            }else {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE},100);
                Log.d(TAG, "requestPermissions: 11111111111111111");
            }
        } else {
            getAdConfig();
        }
    }

    private void postEvenBus()
    {
        // Posts a startCreateBanner event with message "11" on the default EventBus for whichever
        // subscriber handles it.
        EventBusBean bean=new EventBusBean();
        bean.setType("startCreateBanner");
        bean.setMessage("11");
        EventBus.getDefault().post(bean);
    }

    private void getAdConfig() {
        // The security device is set up each time the config is fetched, and its outcome does not
        // hold back the splash or the jump.
        initSecurityDevice();
        ConfigFactory.getInstance().requestData(new FactoryCallBack() {
            @Override
            public void onSuccess() {
                AppStore.saveUserToken(ConfigUtils.getUserToken());
                // The app is marked ready before a splash is chosen, both here and in onError, so
                // readiness never waits on an ad.
                AppStore.setReady(true);
                // The vivo union splash is used only when vivo is enabled, the channel contains
                // "vivo" and the marketingUserFlag config is not displayed. Every other case takes
                // the TorriVio path.
                if(AppConfig.vivoEnabled&&AppConfig.channel.contains("vivo")&& !AdConfigs.getInstance().getAdConfigModel("marketingUserFlag").isDisplay()){
                    Log.d(TAG, "showRewardVideoAD: ===========VIVO_UNION");
                    showVivoUnionSplash();
                }else {
                    showNotUnionSplash();
                }

            }

            @Override
            public void onError() {
                AppStore.setReady(true);
                // When the config fails, no ad is shown and the app opens directly.
                jumpAppActivity();
            }
        });

    }
    private void showVivoUnionSplash(){
        String splashId= AdInfoVos.getInstance().getAdInfoValue("vivo_splash_id","YOUR_VIVO_SPLASH_ID");
        // Dismiss, no-ad and click each lead to jumpAppActivity. Present only logs, so the screen
        // stays up while the ad runs.
        UnionUtils.showVivoSplashAd(activity, splashId, new VivoProvider.SplashAdCallback() {
            @Override
            public void onSplashDismissed() {
                Log.d(TAG, "onADDismissed: ");
                jumpAppActivity();
            }

            @Override
            public void onSplashNoAd() {
                Log.d(TAG, "onNoAD: ");
                jumpAppActivity();
            }

            @Override
            public void onSplashPresent() {
                Log.d(TAG, "onADPresent: ");
            }

            @Override
            public void onSplashClicked() {
                Log.d(TAG, "onADClicked: ");
                jumpAppActivity();
            }
        });
    }

    private void showNotUnionSplash()
    {
        ConfigListModel configListModel=AdConfigs.getInstance().getAdConfigModel("ad_splash");
        // When ad_splash is not set to display, no ad is loaded and the app opens directly.
        if(configListModel.isDisplay()) {
            // The skip view gets a click listener that opens the app only when isRandomClick
            // returns false for splash_touchuan_switch. Otherwise no listener is attached here,
            // and the view is left to the TorriVio SDK.
            if(!AdUtils.isRandomClick("splash_touchuan_switch")) {
                Log.d(TAG, "onSuccess: "+AdConfigs.getInstance().isAdConfigsDisplay("splash_touchuan_switch"));
                lly_skipe.setOnClickListener(new CustomClickListener() {

                    @Override
                    protected void onSingleClick() {
                        jumpAppActivity();
                    }
                });
            }
            MobclickAgent.onEvent(activity, "splash_show");

            // Only ad type 0 loads the TorriVio splash; any other type opens the app at once. The
            // show is reported through addAdTimes for every type.
            if(configListModel.getAdType()==0)
            {
                String adCode=AdInfoVos.getInstance().getAdInfoValue("torrivio_splash_id","YOUR_TORRIVIO_SPLASH_ID");
                loadSplashAD(adCode);
            }else {
                jumpAppActivity();
            }
            addAdTimes("ad_splash");
        }else {
            jumpAppActivity();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 matches the request code used in requestPermissions; any other code is ignored here.
        if (requestCode == 100) {
            int length = grantResults.length;
            boolean hasPermissionDismiss = false;//有权限没有通过
            // Clearing isJump here means the onResume that follows the system dialog re-arms the
            // flag instead of jumping.
            isJump=false;
            String  phoneStateDissmiss="";
            String  storageDenied="";
            if (length > 0) {
                // Each denied entry sets either the phone-state flag or, for any other permission,
                // the storage flag to "1". For example, denying only READ_PHONE_STATE gives
                // phoneStateDissmiss "1" and storageDenied "".
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if(permissions[i].equals(Manifest.permission.READ_PHONE_STATE))
                        {
                            phoneStateDissmiss="1";
                        }else
                        {
                            storageDenied="1";
                        }
                        hasPermissionDismiss = true;

                    }
                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {
                boolean requestPhoneState=false;
                boolean requestStorage=false;
                // Rationale is checked per permission in request order, and the loop stops at the
                // first one that needs a rationale. For example, if WRITE_EXTERNAL_STORAGE comes
                // first and shows a rationale, requestStorage becomes true and READ_PHONE_STATE is
                // never checked.
                for (String permission : permissions) {
                    if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                        if (activity.shouldShowRequestPermissionRationale(permission)) {
                            requestPhoneState = true;
                        }
                    } else {
                        if (activity.shouldShowRequestPermissionRationale(permission)) {
                            requestStorage = true;
                        }
                    }
                    if (activity.shouldShowRequestPermissionRationale(permission)) {
                        break;
                    }
                }

                Log.d(TAG, "onRequestPermissionsResult: 2==============");
                showPermissionsDialog(phoneStateDissmiss, storageDenied,requestPhoneState,requestStorage);
            } else {
                //全部允许
                getAdConfig();
            }
        }
    }

    /**
     * Goes on to getAdConfig whatever the denial details passed in, so a denial does not block the
     * launch.
     */
    private void showPermissionsDialog(String phoneStateDissmiss, String storageDenied, boolean requestPhoneState, boolean requestStorage) {
        getAdConfig();
    }

    /**
     * The custom skip view stays hidden until onAdShow. Time-out and close hide it and open the
     * app, as does a failed load; click and loaded events do nothing here.
     */
    private void loadSplashAD(String codId) {
        // The skip view is handed to the SDK as its custom skip button, shown for 5000 ms, and the
        // ad is drawn into frameLayout.
        TorriVioService.splashAd(codId)
                .setCustomSkipView(lly_skipe)
                .setSkipTime(5000)  //设置自定义跳过按钮显示时间
                .showAd(activity, frameLayout, new OnSplashAdEventListener() {
                    @Override
                    public void onAdShow() {
                        lly_skipe.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdTick(long millisUntilFinished) {
                        // Rounds the remaining time to whole seconds. For example, 4600 ms shows
                        // "5s" and 4400 ms shows "4s".
                        tv_time.setText(String.format("%ds", Math.round(millisUntilFinished / 1000F)));
                    }

                    @Override
                    public void onAdTimeOver() {
                        lly_skipe.setVisibility(View.GONE);
                        jumpAppActivity();
                    }
                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdShowLoaded() {
                    }

                    @Override
                    public void onAdClose() {
                        lly_skipe.setVisibility(View.GONE);
                        jumpAppActivity();
                    }

                    @Override
                    public void onAdShowLoadFail(int ecpm, String source) {
                        jumpAppActivity();
                    }



                });
    }


    private void jumpAppActivity() {
        // Returns without effect until onResume has armed isJump, and clears the flag after
        // starting AppActivity. This way several close or dismiss callbacks in a row start it only
        // once.
        if (!isJump)return;
        Log.d(TAG, "jumpAppActivity: ");
        Intent intent=new Intent(activity, AppActivity.class);
        intent.putExtra("splash",100);
        startActivity(intent);
        isJump=false;
        // Hides the ad container and skip view, then finishes this activity so it leaves the back
        // stack.
        frameLayout.setVisibility(View.GONE);
        lly_skipe.setVisibility(View.GONE);
        finish();
    }


    @Override
    public void onBackPressed() {
        // Resets the phase as onCreate does before the default back handling runs.
        AppStore.setPhase(0);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The first resume only arms isJump. Any later resume while the flag is still armed, such
        // as coming back from another app, opens AppActivity straight away.
        if(isJump)
        {
            jumpAppActivity();
            return;
        }
        isJump=true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a held dialog so it does not outlive this activity's window.
        if(dialog!=null)
        {
            dialog.dismiss();
            dialog=null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key-down events are consumed and not passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports one show of adName for the stored device id. Success and error are both ignored, so
     * a failed report does not affect the splash.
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
