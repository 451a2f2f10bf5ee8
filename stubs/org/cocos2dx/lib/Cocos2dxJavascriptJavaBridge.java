// Stand-in for the Cocos2d-x JS bridge: keeps and logs each script it is handed (no JS engine here).
package org.cocos2dx.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    /** Every script handed to evalString, in order; a run or test reads (and may clear) it. */
    public static final List<String> SCRIPTS = new CopyOnWriteArrayList<>();

    public static void evalString(String script) {
        SCRIPTS.add(script);
        Log.d("Cocos2dxJsBridge", "evalString: " + script);
    }
}
