// Stand-in for Aliyun device security: init answers 10000 for a non-empty app key, and each successful init makes a new session.
package net.security.device.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

/**
 * getSession reads code and session as set by the last finished init: NOT_INITED and null before
 * any.
 */
public class SecurityDevice {
    private static final int SUCCESS = 10000;
    private static final int NOT_INITED = 10001;
    private static final int INVALID_APP_KEY = 10002;
    private static final SecurityDevice INSTANCE = new SecurityDevice();
    private volatile int code = NOT_INITED;
    private volatile String session;

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean ok = !TextUtils.isEmpty(appKey);
            session = ok ? "session-" + UUID.randomUUID() : null;
            code = ok ? SUCCESS : INVALID_APP_KEY;
            listener.onInitFinish(code);
        });
    }

    public SecuritySession getSession() {
        return new SecuritySession(code, session);
    }
}
