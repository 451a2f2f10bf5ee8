/*
 * Checks that DeviceUtil keeps each device id it first reads both in preferences and in a file
 * named by the vest id plus the key. After the preferences are wiped it must still return the kept
 * value, even when the system now reports another id or the permission is denied. The android id,
 * the IMEI and the udid are each checked in the same order: read, check both copies, clear, change
 * the source, read again.
 */
package com.common.theone.utils.device;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.constants.SPConstants;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.data.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Wipes only the preferences file and leaves the file copy, so a value returned afterwards
     * that differs from the system's new one can only have come from the file.
     */
    private void clearPreferences() {
        app.getSharedPreferences(PreferencesUtils.FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * The key goes to preferences as is, but the file name is ConfigUtils.getVestId() with the key
     * appended.
     */
    private void assertKept(String key, String id) {
        assertEquals(id, PreferencesUtils.getString(key));
        assertEquals(id, DeviceUtil.loadDataFromFile(app, ConfigUtils.getVestId() + key));
    }

    @Test
    public void idsAreKeptInPreferencesAndFileAndGivenBackAfterPreferencesAreCleared() {
        TheoneSDKApplication.init(app);

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", DeviceUtil.getAndroidId(app, false));
        assertKept(SPConstants.MIIT_ANDID, "a1b2c3d4");
        clearPreferences();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ffff0000");
        // The system now reports ffff0000, yet the first id, a1b2c3d4, comes back.
        assertEquals("a1b2c3d4", DeviceUtil.getAndroidId(app, false));

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(telephony).setDeviceId("860000000000001");
        assertEquals("860000000000001", DeviceUtil.getImei(app));
        assertKept(SPConstants.MIIT_IMEI, "860000000000001");
        clearPreferences();
        // Even with the permission denied, the IMEI kept from the earlier read is still returned.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("860000000000001", DeviceUtil.getImei(app));

        // Android 10+: no OAID here, so the udid is the kept android id, and it stays.
        assertFalse(ConfigUtils.getExistUdid().length() > 0);
        // With no udid kept yet, getUdid gives the kept android id, a1b2c3d4, and not the system's
        // current ffff0000.
        String udid = DeviceUtil.getUdid();
        assertEquals("a1b2c3d4", udid);
        assertKept(SPConstants.MIIT_UDID, udid);
        clearPreferences();
        // Changing the android id again must not change the kept udid, which getExistUdid then
        // reads back as well.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "12345678");
        assertEquals(udid, DeviceUtil.getUdid());
        assertEquals(udid, ConfigUtils.getExistUdid());
    }
}
