/*
 * Static helpers for one private preferences file. Each write opens an editor, applies one change
 * and commits it synchronously, so a later read sees it at once.
 */
package com.Prilelor.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储工具类，所有数据保存在同一个SharedPreferences文件中
 */
public class PrefUtils {
	private static final String PREF_NAME = "config";

	private static SharedPreferences getPrefs(Context ctx) {
		return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A missing key returns defValue, so passing null lets a caller tell whether the key is set.
	 */
	public static String getString(Context ctx, String key, String defValue) {
		return getPrefs(ctx).getString(key, defValue);
	}

	public static void putString(Context ctx, String key, String value) {
		getPrefs(ctx).edit().putString(key, value).commit();
	}

	/**
	 * Android throws ClassCastException if the key holds a value of another type, such as a
	 * string.
	 */
	public static boolean getBoolean(Context ctx, String key, boolean defValue) {
		return getPrefs(ctx).getBoolean(key, defValue);
	}

	public static void putBoolean(Context ctx, String key, boolean value) {
		getPrefs(ctx).edit().putBoolean(key, value).commit();
	}

	/**
	 * 删除一个键（不论其值的类型）
	 */
	public static void removeString(Context ctx, String key) {
		getPrefs(ctx).edit().remove(key).commit();
	}
}
