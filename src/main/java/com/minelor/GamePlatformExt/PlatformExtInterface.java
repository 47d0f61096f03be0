/*
 * Serves one shared platform object per process, with static activity and game-interface
 * references that subclasses use in their callbacks. getInstance first tries to build the channel
 * subclass by its fully qualified name and otherwise falls back to this class. Here the feature
 * methods only log that they are unsupported or do nothing. init and onStart store the shared
 * references.
 */
package com.minelor.GamePlatformExt;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

public class PlatformExtInterface {
	final static String TAG = "PlatformInterface";
	/**
	 * Static, so the value stored by init or onStart is visible from every instance and subclass
	 * callback.
	 */
	protected static Activity mActivity = null;
	protected static PlatformExtGameInterface mGameInterface = null;

	private static PlatformExtInterface me = null;

	/**
	 * The first call fixes the instance for the rest of the process. If the subclass cannot be
	 * found or instantiated, the base class is used instead.
	 */
	public static PlatformExtInterface getInstance() {
		if (me == null) {
			try {
				// 有渠道实现时使用渠道实现，否则使用默认实现
				me = (PlatformExtInterface) Class.forName("com.minelor.GamePlatformExt.PlatformExtEntity").newInstance();
			} catch (Exception e) {
				me = new PlatformExtInterface();
			}
		}
		return me;
	}

	public boolean init(Map<String, String> extra, Activity activity) {
		mActivity = activity;
        return true;
	}

	public void onStart(Activity activity, PlatformExtGameInterface gameinterface) {
		 // Replacing only a reference that differs has the same effect as a plain assignment.
		 if(mActivity!=activity)mActivity = activity;
		 if(mGameInterface!=gameinterface )mGameInterface = gameinterface;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
		 Log.d(TAG, "onStop");
	}

	public void onDestroy() {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void Login() {

		Log.e(TAG, "login no support");
	}

	public void LoginEnd(String userData) {
	}

	public void Loginout() {
		Log.e(TAG, "logout no support");
	}

	public void Charge(ChargeInfo chargeInfo) {
		Log.e(TAG, "Charge no support");
	}

	public void RecordGameInfo(String gameInfo) {
		Log.e(TAG, "Default Record,do nothing!");
		Log.e(TAG, gameInfo);
	}

	public void ExtiGame() {
		Log.e(TAG, "Exit no support");
	}

	public void UnlockAchievement(String achievementID) {
		Log.e(TAG, "UnlockAchievement no support");
	}

	public void ShowAchievement() {
		Log.e(TAG, "ShowAchievement no support");
	}

	public void SubmitLeaderBoard(String leaderBoardID, int score) {
		Log.e(TAG, "SubmitLeaderBoard no support");
	}

	public void ShowLeaderBoard() {
		Log.e(TAG, "ShowLeaderBoard no support");
	}

	public String getUMChannel() {

		return null;
	}

	public void ChargeFinish(ChargeFinishInfo chargeFinishInfo) {
	}

	public String getProductPrice(String Productid) {

		return null;
	}

	public void RequestUnfinishedCharge() {
	}

	public String getSDCardSubPath(){
		 return "galaxylegend"; 
	}
	
}
