// Stand-in for the Cocos2d-x engine's GL view: a solid "Game" placeholder whose GL thread is the main thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class Cocos2dxGLSurfaceView extends TextView {
    private static final Handler GL = new Handler(Looper.getMainLooper());
    private static Cocos2dxGLSurfaceView instance;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setText("Game");
        setTextSize(32);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFF263238);
        instance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    /** Runs the event later, in order, on the stand-in GL thread (the main looper). */
    public void queueEvent(Runnable runnable) {
        GL.post(runnable);
    }
}
