/*
 * Stand-in for the native engine's platform natives: see ShadowGL2JNILib.
 */
package engine;

import com.minelor.GamePlatformExt.StaticGameHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Natives here only record the call in ShadowGL2JNILib.calls, never reaching the engine's library.
 */
@Implements(StaticGameHelper.class)
public class ShadowStaticGameHelper {
	@Implementation
	public static void nativeSetConfigure(String key, String value) {
		ShadowGL2JNILib.record("nativeSetConfigure", key, value);
	}

	@Implementation
	public static void nativeIplatformExtInitOK() {
		ShadowGL2JNILib.record("nativeIplatformExtInitOK");
	}

	@Implementation
	public static void nativeLoginEnd(String userData) {
		ShadowGL2JNILib.record("nativeLoginEnd", userData);
	}

	@Implementation
	public static void nativeLogoutEnd() {
		ShadowGL2JNILib.record("nativeLogoutEnd");
	}

	@Implementation
	public static void nativeChargeEnd(String chargeData) {
		ShadowGL2JNILib.record("nativeChargeEnd", chargeData);
	}
}
