/*
 * Checks that AdUtils.isRandomClick can only return true when the config entry with that code has
 * display set. Two entries are loaded into the AdConfigs singleton and draws samples each key 200
 * times, collecting the distinct results. The configs are cleared afterwards because the singleton
 * outlives the test.
 */
package com.telrelia.master_base.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.common.theone.interfaces.common.admodel.AdConfigs;
import com.common.theone.interfaces.common.model.ConfigListModel;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    private static Set<Boolean> draws(String key) {
        Set<Boolean> seen = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            // Only the set of distinct values is kept, so a switched-on key passes once both true
            // and false have appeared.
            seen.add(AdUtils.isRandomClick(key));
        }
        return seen;
    }

    @Test
    public void randomClickNeverWhileItsSwitchIsOff() {
        // Gson's fromJson accepts the unquoted names and single-quoted strings used here.
        ConfigListModel[] models = new Gson().fromJson(
                "[{code:'on',display:true},{code:'off',display:false}]", ConfigListModel[].class);
        AdConfigs.getInstance().setConfigs(Arrays.asList(models));
        assertEquals(new HashSet<>(Arrays.asList(false)), draws("off"));
        assertEquals(new HashSet<>(Arrays.asList(false)), draws("absent"));
        assertEquals(new HashSet<>(Arrays.asList(true, false)), draws("on"));
        // Empties the shared AdConfigs so later tests do not see these entries.
        AdConfigs.getInstance().setConfigs(Arrays.<ConfigListModel>asList());
    }
}
