/*
 * Static UC SDK settings, defaulting to zero or false; ucSdkInit reads gameId and debugMode.
 */
package com.brivovia.ucgamesdk;

public class UCSdkConfig {
	public static int cpId = 0;
	public static int gameId = 0;
	public static int serverId = 0;
	public static boolean debugMode = false;

}
