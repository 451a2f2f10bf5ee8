/*
 * Robolectric tests of PreConfigFactory and ConfigFactory against the server that
 * StandInServer.start() returns, which records each request and answers it. request() drives
 * either factory and waits for its callback. models() folds one value from each model singleton,
 * plus the user token, into a single string, so comparing it before and after a failed request
 * shows whether any model changed. tearDown restores the static error code and base url so neither
 * carries into the next test.
 */
package com.common.theone.interfaces.common.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.interfaces.common.admodel.AdConfigRecommends;
import com.common.theone.interfaces.common.admodel.AdConfigs;
import com.common.theone.interfaces.common.admodel.AdInfoVos;
import com.common.theone.interfaces.common.admodel.PreAdConfigs;
import com.common.theone.utils.ConfigUtils;

import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandInServer;
import standin.TheoneRoutes;

@RunWith(RobolectricTestRunner.class)
public class ConfigFactoryTest {

    /**
     * Kept so a test can clear the requests the server has recorded and read them back.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        TheoneSDKApplication.initSdk(RuntimeEnvironment.getApplication(), true);
    }

    @After
    public void tearDown() {
        TheoneRoutes.configErrorCode = 0;
        BaseConfigFactory.BASE_URL = "http://config.theone.example/";
    }

    /** Runs the main looper until the factory calls back; gives "success" or "error". */
    static String request(BaseConfigFactory factory) throws InterruptedException {
        // A one-slot array, because the anonymous callback can only write to an effectively final
        // local.
        final String[] result = new String[1];
        FactoryCallBack callBack = new FactoryCallBack() {
            @Override
            public void onSuccess() {
                result[0] = "success";
            }

            @Override
            public void onError() {
                result[0] = "error";
            }
        };
        // requestData is reached through each concrete type, so the method takes either factory as
        // a BaseConfigFactory.
        if (factory instanceof PreConfigFactory) {
            ((PreConfigFactory) factory).requestData(callBack);
        } else {
            ((ConfigFactory) factory).requestData(callBack);
        }
        // If no callback comes, result[0] stays null, and the caller's assertEquals against
        // "success" or "error" fails.
        Host.runUntil(() -> result[0] != null, 0, 10000);
        return result[0];
    }

    /**
     * A key that is missing reads as its default "-", so the string is stable even before any
     * model has been filled.
     */
    private static String models() {
        return PreAdConfigs.getInstance().getValue("index_private_url", "-") + AdConfigs.getInstance().isAdConfigsDisplay("ad_splash")
                + AdInfoVos.getInstance().getAdInfoValue("torrivio_splash_id", "-") + AdConfigRecommends.getInstance().getRecommendModel("sign_in")
                + ConfigUtils.getUserToken();
    }

    @Test
    public void factoriesFillTheModelsFromTheServer_anErrorCodeKeepsThem() throws Exception {
        // A non-zero error code makes the server answer with an error. Both factories must then
        // report error and leave every model as it was.
        TheoneRoutes.configErrorCode = 500;
        String before = models();
        assertEquals("error", request(PreConfigFactory.getInstance()));
        assertEquals("error", request(ConfigFactory.getInstance()));
        assertEquals(before, models());

        // With the code back at 0, the same calls succeed and fill the models from the server's
        // config data.
        TheoneRoutes.configErrorCode = 0;
        assertEquals("success", request(PreConfigFactory.getInstance()));
        assertEquals("http://static.theone.example/privacy.html", PreAdConfigs.getInstance().getValue("index_private_url", "-"));
        assertEquals("http://static.theone.example/agreement.html", PreAdConfigs.getInstance().getValue("index_agreement_url", "-"));
        assertEquals("success", request(ConfigFactory.getInstance()));
        assertTrue(AdConfigs.getInstance().getAdConfigModel("ad_splash").isDisplay());
        assertEquals(0, AdConfigs.getInstance().getAdConfigModel("ad_splash").getAdType());
        assertFalse(AdConfigs.getInstance().isAdConfigsDisplay("marketingUserFlag"));
        assertTrue(AdConfigs.getInstance().isAdConfigsDisplay("splash_touchuan_switch"));
        assertEquals("splash_csj", AdInfoVos.getInstance().getAdInfoValue("torrivio_splash_id", "-"));
        assertEquals("vivo_splash_0001", AdInfoVos.getInstance().getAdInfoValue("vivo_splash_id", "-"));
        assertTrue(AdConfigRecommends.getInstance().getRecommendModel("sign_in").isDisplay());
        assertEquals("standin-user-token-0001", ConfigUtils.getUserToken());
    }

    @Test
    public void requestsAreEncrypted_failuresKeepTheModels_missingKeysReadAsDefaults() throws Exception {
        // Cleared so that the first recorded request below is this ConfigFactory call.
        server.clear();
        assertEquals("success", request(ConfigFactory.getInstance()));
        List<StandInServer.Request> sent = server.received("/theone/config/list/");
        assertEquals("config.theone.example", sent.get(0).host);
        // Parameters travel as a hex params value of at least 64 characters plus a 32-character
        // hex sign, with no plain channel field beside them.
        assertTrue(sent.get(0).param("params").matches("[0-9a-f]{64,}"));
        assertTrue(sent.get(0).param("sign").matches("[0-9a-f]{32}"));
        assertNull(sent.get(0).param("channel"));

        String filled = models();
        // Loopback port 1 is unreachable, so both requests fail on the network rather than with an
        // error code, and the models filled just before must survive.
        BaseConfigFactory.BASE_URL = "http://127.0.0.1:1/";
        assertEquals("error", request(ConfigFactory.getInstance()));
        assertEquals("error", request(PreConfigFactory.getInstance()));
        assertEquals(filled, models());

        // Unknown keys: display flags read false, string lookups return the caller's default, and
        // getRecommendModel returns null.
        assertFalse(AdConfigs.getInstance().getAdConfigModel("no_such_config").isDisplay());
        assertFalse(AdConfigs.getInstance().isAdConfigsDisplay("no_such_config"));
        assertEquals("dflt", AdInfoVos.getInstance().getAdInfoValue("no_such_id", "dflt"));
        assertEquals("dflt", PreAdConfigs.getInstance().getValue("no_such_key", "dflt"));
        assertNull(AdConfigRecommends.getInstance().getRecommendModel("no_such_code"));
    }
}
