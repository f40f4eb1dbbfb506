/*
 * Provides static helpers. It answers Lua callbacks with a two-field JSON string through the
 * Cocos2d-x bridge and reads typed values from the manifest's application meta-data. It also looks
 * up resource ids by name within the app's own package and converts dp to pixels. The meta-data
 * readers absorb a missing package and a missing bundle, falling back to null or 0.
 */
package com.dalvorio.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers to the Lua game, manifest meta-data, and resources found by name.
 */
public class Utils {

	/**
	 * Calls the Lua function func_id with {"str_ok":..,"str_text":..} and releases it, so each
	 * function is answered once.
	 */
	public static void callBackGame(String str_ok, String str_text, int func_id) {
		JSONObject result = new JSONObject();
		try {
			result.put("str_ok", str_ok);
			result.put("str_text", str_text);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(func_id, result.toString());
		Cocos2dxLuaJavaBridge.releaseLuaFunction(func_id);
	}

	/**
	 * Calls a Lua global function by name with one string argument; unlike callBackGame, nothing
	 * is released afterwards.
	 */
	public static void callLua(String name, String arg) {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(name, arg);
	}

	public static Bundle getMetaData(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA).metaData;
	}

	/**
	 * null when the key is absent or its value is not a string.
	 */
	public static String getMetaDataOfStringValue(Context context, String key) {
		Object value = getMetaDataValue(context, key);
		return value instanceof String ? (String) value : null;
	}

	/**
	 * 0 when the key is absent or its value is not an integer.
	 */
	public static int getMetaDataOfIntValue(Context context, String key) {
		Object value = getMetaDataValue(context, key);
		return value instanceof Integer ? (Integer) value : 0;
	}

	private static Object getMetaDataValue(Context context, String key) {
		try {
			Bundle bundle = getMetaData(context);
			// An application without meta-data gives a null bundle, which is treated as an absent
			// key rather than an error.
			return bundle == null ? null : bundle.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int getLayoutID(Context context, String name) {
		// getIdentifier returns 0 when no resource of that name and type exists in this package;
		// the view and drawable lookups below follow the same rule.
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getViewID(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getDrawbleID(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static float dp2px(Context context, float dp) {
		// Scales by the display density: at density 2.0, 10dp gives 20.0px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context));
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
