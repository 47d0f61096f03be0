/*
 * Robolectric tests of the activity and its engine bridge. The base class starts a fresh activity
 * and swaps the engine's natives for recorders. startCalls holds every engine call made during
 * start-up, and engine holds the calls made since then. settle runs the queued main-thread and
 * GL-thread work, so events that reach the engine through queueEvent can be asserted.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.MotionEvent;

import com.minelor.spartanwar.utils.db.GameDB;
import com.minelor.spartanwar.utils.gl.GL2JNILib;
import com.minelor.spartanwar.utils.gl.GL2JNIView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class GameActivityTest extends GameTestBase {
	@Test
	public void startHandsPathsConfigurationAndReadinessToTheEngine() throws Exception {
		// Start-up order: setPaths, init, getViewSettings, then the UC platform's configuration
		// keys in the order listed.
		assertSame(activity, GameActivity.gameActivity);
		assertTrue(startCalls.get(0).startsWith("setPaths("));
		assertEquals(List.of("init()", "getViewSettings()"), startCalls.subList(1, 3));
		List<String> keys = startCalls.stream().filter(c -> c.startsWith("nativeSetConfigure("))
				.map(c -> c.substring(19, c.indexOf(','))).collect(Collectors.toList());
		assertEquals(List.of("PlatformName", "UseExtLogin", "AccType", "ProductListReqNum", "PlatformExtCharge",
				"GameServerPriceControl", "PayType", "UseOurOrderID", "CurrencyUnit", "ExtDestIpAddrPool",
				"ExtBundleIdentifier", "AppConfigCategory::AppStoreUrl"), keys);
		assertTrue(startCalls.contains("nativeSetConfigure(PlatformName, UC)"));
		// The configure calls sit right after the three start calls, so the key's position plus 3
		// finds its entry. Its JSON array runs from the first '[' up to the closing ')' and must
		// hold 3 addresses.
		String pool = startCalls.get(3 + keys.indexOf("ExtDestIpAddrPool"));
		assertEquals(3, new JSONArray(pool.substring(pool.indexOf('['), pool.length() - 1)).length());
		// Readiness reaches the engine once: the UC init answers false, so only its own callback
		// reports.
		assertEquals(1, Collections.frequency(startCalls, "nativeIplatformExtInitOK()"));

		controller.pause().stop().destroy();
		assertEquals(List.of("destroy()"), engine);
	}

	@Test
	public void pathsNameTheMainObbFileOnlyWhenItExists() throws Exception {
		String appAndDoc = "setPaths(" + activity.getApplicationInfo().dataDir + ", "
				+ Environment.getExternalStorageDirectory().getAbsolutePath() + ", galaxylegend_uc, ";
		assertEquals(appAndDoc + ")", startCalls.get(0));

		File obb = new File(Environment.getExternalStorageDirectory().getCanonicalPath()
				+ "/Android/obb/com.minelor.spartanwar/main.1.com.minelor.spartanwar.obb");
		// Both steps must succeed, so the file is new in this test.
		assertTrue(obb.getParentFile().mkdirs() && obb.createNewFile());
		GL2JNILib.setupPaths();
		assertEquals(List.of(appAndDoc + obb.getPath() + ")"), engine);
	}

	@Test
	public void createViewPutsANewViewInTheGameLayout() {
		GL2JNIView first = activity.mGLView;
		// A second createView replaces mGLView but keeps the old view as child 0.
		GL2JNILib.createView();
		assertNotSame(first, activity.mGLView);
		assertEquals(2, activity.getGameLayout().getChildCount());
		assertSame(activity.mGLView, activity.getGameLayout().getChildAt(1));
	}

	@Test
	public void touchesAccelerometerFocusAndOrientationReachTheEngine() throws Exception {
		// ACTION_MOVE is 2 and the single pointer has id 0, so the engine sees touchEvent(2, 0,
		// 10, 20).
		activity.mGLView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 20, 0));
		ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(SensorManager.class));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		GL2JNILib.enableAccelerometer(true, 0.5f);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 2, 4, 6 }).build());
		GL2JNILib.enableAccelerometer(false, 0.5f);
		// Disabling unregisters the activity, so no listener stays.
		assertTrue(sensors.getListeners().isEmpty());
		// Touch and sensor events are queued to the GL thread, so nothing is recorded until settle
		// runs it.
		settle();
		assertEquals(List.of("touchEvent(2, 0, 10, 20)", "accelerometerEvent(1.0, 2.0, 3.0)"), engine);

		engine.clear();
		controller.windowFocusChanged(false);
		Configuration portrait = new Configuration(activity.getResources().getConfiguration());
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(portrait);
		// Losing focus is passed as false, and portrait is orientation 1.
		assertEquals(List.of("stateChanged(false)", "orientationChanged(1)"), engine);
	}

	@Test
	public void getResourceReadsClassPathResources() throws Exception {
		// A leading "./" reads from the classpath root. A bare name is read from beside GL2JNILib,
		// here its own class file with the 0xCAFEBABE class magic. A missing resource gives null.
		assertTrue(new String(GL2JNILib.getResource("./robolectric.properties")).startsWith("sdk=35"));
		byte[] beside = GL2JNILib.getResource("GL2JNILib.class");
		assertArrayEquals(new byte[] { (byte) 0xCA, (byte) 0xFE, (byte) 0xBA, (byte) 0xBE },
				Arrays.copyOf(beside, 4));
		assertNull(GL2JNILib.getResource("missing.png"));
	}

	@Test
	public void sharedDBIsOneHelperOnGamedataUsableForSql() {
		GameDB db = GameDB.sharedDB();
		assertSame(db, GameDB.sharedDB());
		SQLiteDatabase sql = db.getWritableDatabase();
		// One shared helper whose file is gamedata.sqlite in the app's database folder.
		assertEquals(activity.getDatabasePath("gamedata.sqlite").getPath(), sql.getPath());
		sql.execSQL("CREATE TABLE IF NOT EXISTS scores (name TEXT)");
		sql.execSQL("INSERT INTO scores VALUES (?)", new Object[] { "Leo" });
		try (Cursor c = sql.rawQuery("SELECT name FROM scores", null)) {
			assertTrue(c.moveToLast());
			assertEquals("Leo", c.getString(0));
		}
	}
}
