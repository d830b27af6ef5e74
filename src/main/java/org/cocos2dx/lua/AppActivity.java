/*
 * Keeps the most recently constructed AppActivity in a static field, and getInstance returns null
 * until one exists.
 */
package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It records itself when it is created, so that Java code can reach the
 * engine's GL thread through getInstance().
 */
public class AppActivity extends Cocos2dxActivity {
	private static AppActivity _instance = null;

	public AppActivity() {
		_instance = this;
	}

	public static AppActivity getInstance() {
		return _instance;
	}
}
