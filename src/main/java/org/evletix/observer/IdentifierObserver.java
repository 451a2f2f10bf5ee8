/*
 * ContentObserver that, on any change notification, asks its IdentifierClient to refresh the
 * identifier given by the id and key fixed at construction. If no client was supplied, it logs an
 * error instead.
 */
package org.evletix.observer;

import android.database.ContentObserver;
import android.util.Log;

public class IdentifierObserver extends ContentObserver {

    private IdentifierClient client;
    private int identifierId;
    private String identifierKey;

    public IdentifierObserver(IdentifierClient client, int identifierId, String identifierKey) {
        // With a null Handler, onChange runs directly on the thread that delivers the
        // notification, not on a looper.
        super(null);
        this.client = client;
        this.identifierId = identifierId;
        this.identifierKey = identifierKey;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (client != null) {
            client.refreshIdentifier(identifierId, identifierKey);
        } else {
            Log.e("VMS_IDLG_SDK_Observer", "mIdentifierIdClient is null");
        }
    }
}
