/*
 * Static helpers over the private preferences file "vip"; each call fetches the file again. Writes
 * use apply, so they return before the data reaches disk.
 */
package app.brinovan.com.vip.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's one shared preferences file.
 */
public class SharedPreferanceUtils {
	/**
	 * ServerCallsTest reads the token back from this same file name.
	 */
	private static final String NAME = "vip";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).apply();
	}

	public static void putLong(Context context, String key, long value) {
		sp(context).edit().putLong(key, value).apply();
	}
}
