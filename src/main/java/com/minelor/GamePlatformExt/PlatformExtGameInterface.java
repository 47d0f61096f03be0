package com.minelor.GamePlatformExt;

/**
 * How the platform hands its results back to the game, which passes them on to the engine.
 */
public interface PlatformExtGameInterface {
	void CallNativeLoginEnd(String userData);

	void CallNativeLogoutEnd();

	void CallNativeChargeEnd(String chargeData);
}
