package com.minelor.spartanwar.utils.system;

import android.os.Environment;

import com.minelor.GamePlatformExt.PlatformExtInterface;
import com.minelor.spartanwar.GameActivity;

public class DeviceInfo {
	/**
	 * The game's folder under getDocPath(); each platform names its own.
	 */
	public static final String DOC_SUB_PATH = PlatformExtInterface.getInstance().getSDCardSubPath();

	public static String getPackageName() {
		return GameActivity.gameActivity.getPackageName();
	}

	/**
	 * The app's own data folder, the engine's cache path.
	 */
	public static String getAppPath() {
		return GameActivity.gameActivity.getApplicationInfo().dataDir;
	}

	/**
	 * External storage, where the game keeps its documents.
	 */
	public static String getDocPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
