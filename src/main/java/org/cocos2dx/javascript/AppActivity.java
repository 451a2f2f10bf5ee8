package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's screen: the engine's activity runs the game. SplashActivity opens it once, with the
 * extra "splash" = 100.
 */
public class AppActivity extends Cocos2dxActivity {
}
