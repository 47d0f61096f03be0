package com.minelor.GamePlatformExt;

/**
 * What the game asks the platform to charge.
 */
public class ChargeInfo {
	public String PlayerID;
	public String PlayerName;
	public int PlayerLevel;
	public String NotifyUrl;
	public double Price;
	public String OrderID;
	public String RuningID;
}
