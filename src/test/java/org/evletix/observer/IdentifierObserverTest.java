/*
 * Checks that onChange passes the observer's id and key to its client exactly once. A second
 * observer with a null client must add nothing and must not throw.
 */
package org.evletix.observer;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdentifierObserverTest {

    @Test
    public void onChangeHandsItsIdAndKeyToTheClient() {
        final List<Object> calls = new ArrayList<>();
        IdentifierClient client = new IdentifierClient() {
            @Override
            public void refreshIdentifier(int identifierId, String identifierKey) {
                calls.add(identifierId);
                calls.add(identifierKey);
            }
        };
        new IdentifierObserver(client, 2, "com.example.game").onChange(true);
        new IdentifierObserver(null, 3, "other").onChange(false);
        // Only the first observer records anything. The 2 is boxed to an Integer and compared by
        // equals with the recorded id.
        assertEquals(2, calls.size());
        assertEquals(2, calls.get(0));
        assertEquals("com.example.game", calls.get(1));
    }
}
