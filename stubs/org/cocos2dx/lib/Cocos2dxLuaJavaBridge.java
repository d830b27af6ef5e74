package org.cocos2dx.lib;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the cocos2d-x engine's Lua bridge, which is not rebuilt here. No Lua runs, so a
 * call prints "lua <id>: <value>" and puts that same line on a queue that tests take from.
 */
public class Cocos2dxLuaJavaBridge {
	public static final BlockingQueue<String> received = new LinkedBlockingQueue<>();

	/**
	 * Returns nothing here and runs no Lua, unlike the engine's native call, which returns an int.
	 */
	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		String line = "lua " + luaFunctionId + ": " + value;
		System.out.println(line);
		received.add(line);
	}
}
