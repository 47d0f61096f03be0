/*
 * Logs an exception at error level with its text and stack trace.
 */
package com.minelor.spartanwar.utils.system;

import android.util.Log;

public class DebugUtil {
	public static void LogException(String tag, Exception e) {
		Log.e(tag, e.toString(), e);
	}
}
