package com.minelor.GamePlatformExt;

import com.minelor.spartanwar.GameActivity;

/**
 * The engine's side of the platform: configuration, "platform ready" and the ends of login,
 * logout and charge. The natives live in the engine's library, which GL2JNILib loads.
 */
public class StaticGameHelper {
	public static native void nativeSetConfigure(String key, String value);

	public static native void nativeIplatformExtInitOK();

	public static native void nativeLoginEnd(String userData);

	public static native void nativeLogoutEnd();

	public static native void nativeChargeEnd(String chargeData);

	/**
	 * Tells the engine on its GL thread that the platform is ready.
	 */
	public static void AsyncIplatformExtInitOK() {
		GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeIplatformExtInitOK();
			}
		});
	}
}
