/*
 * Lazily builds a single SQLiteOpenHelper for the game's "gamedata.sqlite" database, version 1,
 * from the game activity's application context. The first call to sharedDB() creates it, and every
 * later call returns the same instance. Its onCreate and onUpgrade callbacks only log, so no
 * tables are created here.
 */
package com.minelor.spartanwar.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.system.DeviceInfo;

public class GameDB extends SQLiteOpenHelper {
	private static final boolean DEBUG = false;
	
	private static GameDB sharedDB = null;
	private static final String TAG = "GameDB";
	private static final String DATABASE_PATH = "/data/data/" + DeviceInfo.getPackageName() + "/databases";
	private static final String DATABASE_FILENAME = "gamedata.sqlite";
	private static final int DATABASE_VERSION = 1;

	/**
	 * The constructor is private, so instances come only from sharedDB().
	 */
	private GameDB(Context context) {
		// create or open database
		super(context, DATABASE_FILENAME, null, DATABASE_VERSION);
	}

	private static void createDatabase() {
	}

	/**
	 * This is synchronized so that callers racing on first use still get one instance.
	 * GameActivity.gameActivity must already be set, or the first call throws a
	 * NullPointerException.
	 */
	public synchronized static GameDB sharedDB() {
		if (sharedDB == null) {
			createDatabase();
			sharedDB = new GameDB(
					GameActivity.gameActivity.getApplicationContext());
		}
		return sharedDB;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "DB onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "DB onUpgrade");
	}
}
