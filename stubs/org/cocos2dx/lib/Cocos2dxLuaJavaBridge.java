// Stand-in for the Cocos2d-x Lua VM, which is not rebuilt here: it prints what Lua would receive and
// keeps it in calls.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
	public static final List<String> calls = new ArrayList<String>();

	private static void record(String call) {
		System.out.println("Lua." + call);
		calls.add(call);
	}

	/**
	 * Returns nothing here, where the Cocos2d-x native call returns an int.
	 */
	public static void callLuaFunctionWithString(int luaFunc, String value) {
		record("call " + luaFunc + " " + value);
	}

	public static void callLuaGlobalFunctionWithString(String name, String value) {
		record("global " + name + "(" + value + ")");
	}

	public static void releaseLuaFunction(int luaFunc) {
		record("release " + luaFunc);
	}
}
