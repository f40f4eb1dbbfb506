/*
 * Stand-in for the game engine's Lua bridge, which can't be had here: only the members the app
 * calls. There is no Lua; each call is printed and kept in calls, in order, for the game console
 * and the tests.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every method here always returns 0, while the engine's versions are native methods that run the
 * Lua side and return its result.
 */
public class Cocos2dxLuaJavaBridge {
    /** "call FUNC_ID VALUE", "release FUNC_ID" or "global NAME VALUE". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return keep("call " + luaFunctionId + " " + value);
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return keep("release " + luaFunctionId);
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        return keep("global " + luaFunctionName + " " + value);
    }

    private static int keep(String call) {
        System.out.println("Lua <- " + call);
        calls.add(call);
        return 0;
    }
}
