/*
 * Application subclass that installs multidex in attachBaseContext and starts third-party SDKs in
 * a fixed order in its init override. ARouter comes first, because the vivo, Xiaomi and Oppo
 * initializers fetch their provider implementations through it. Each vendor SDK starts only when
 * its AppConfig flag is on and the channel string contains the vendor's name. After that come the
 * Theone pre-configuration and the Umeng pre-initialization, and then the WeChat share platform if
 * both WeChat values are non-null.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bun.miitmdid.core.JLibrary;
import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.common.theone.interfaces.common.factory.PreConfigFactory;
import com.telrelia.master_base.a.BaseApplication;
import com.telrelia.master_base.AppConfig;
import com.telrelia.master_base.iprovider.MiProvider;
import com.telrelia.master_base.iprovider.OppoProvider;
import com.telrelia.master_base.iprovider.VivoProvider;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class MyApplication extends BaseApplication {

  private static final String TAG = "MyApplication";

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    //初始化换dex
    MultiDex.install(base);
    JLibrary.InitEntry(base);
  }

  @Override
  protected void init() {
    // Must run before the vendor blocks below, because their providers are looked up with
    // ARouter.getInstance().navigation.
    initARouter();
    Log.d(TAG, "init: ");

    // 如果渠道中有vivo，就初始化vivo sdk
    if (AppConfig.vivoEnabled && AppConfig.umengChannel.contains("vivo")) {
      initVivo();
    }

    if (AppConfig.miEnabled && AppConfig.umengChannel.contains("xiaomi")) {
      initMi();
    }

    if (AppConfig.oppoEnabled && AppConfig.umengChannel.contains("oppo")) {
      initOppo();
    }
    // 预配置初始化
    preInitTheone();

    //预初始化友盟统计sdk
    preInitUmeng();

    //  初始化微信分享sdk
    if (null != AppConfig.wxAppSecret && null != AppConfig.wxAppId) {
      PlatformConfig.setWeixin(AppConfig.wxAppId, AppConfig.wxAppSecret);
    }

  }

  private void preInitTheone() {
    TheoneSDKApplication.preInitSdk(this);
    // Runs right after the SDK pre-init so that the pre-config request goes through the
    // initialized SDK.
    getPreConfig();

  }

  private void getPreConfig() {
    PreConfigFactory preConfigFactory = PreConfigFactory.getInstance();
    // Both callbacks are empty, so success or failure of the pre-config request changes nothing
    // here.
    preConfigFactory.requestData(new FactoryCallBack() {
      @Override
      public void onError() {
      }

      @Override
      public void onSuccess() {
      }
    });
  }


  private void preInitUmeng() {
    //设置输出日志开关
    UMConfigure.setLogEnabled(false);
    // 预初始化umeng sdk
    UMConfigure.preInit(this, null, null);

    //设置错误捕获开关
    MobclickAgent.setCatchUncaughtExceptions(false);
  }

  private void initARouter() {
    ARouter.init(this);
  }

  /**
   * vivo初始化函数
   */
  private void initVivo() {
    VivoProvider provider = ARouter.getInstance().navigation(VivoProvider.class);
    Log.d(TAG, "initVivo: ");
    // Exceptions from the vivo SDK are printed and swallowed, so startup continues. The Xiaomi and
    // Oppo calls have no such guard.
    try {
      provider.initSdk(MyApplication.this,false,true);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /***
   * 小米初始化函数
   */
  private void initMi(){
    Log.d(TAG, "initMi: ======");
    MiProvider miProvider = ARouter.getInstance().navigation(MiProvider.class);
    // Both callbacks are empty anonymous implementations, so responses from the Xiaomi SDK are
    // ignored.
    miProvider.initSdk(this, new MiProvider.InitCallback() {
    }, new MiProvider.ExitCallback() {
    });

  }

  private void initOppo() {

    OppoProvider oppoProvider = ARouter.getInstance().navigation(OppoProvider.class);
    oppoProvider.initSdk(MyApplication.this);
  }



}
