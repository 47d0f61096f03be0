/*
 * The activity that hosts the native game. onCreate publishes itself in gameActivity, sets up the
 * engine's paths, starts the engine and builds the GL view, and only then starts the platform
 * extension. Lifecycle callbacks go to the platform singleton and to mGLView, while touch-free
 * input (sensor, focus, orientation) goes to GL2JNILib. Platform results come back through the
 * PlatformExtGameInterface methods and are queued with mGLView.queueEvent, so every native call
 * they cause runs on the GL thread. mGLView is not set here: the tests show GL2JNILib.createView
 * fills it and adds the view to the game layout.
 */
package com.minelor.spartanwar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.minelor.GamePlatformExt.PlatformExtGameInterface;
import com.minelor.GamePlatformExt.PlatformExtInterface;
import com.minelor.GamePlatformExt.StaticGameHelper;
import com.minelor.spartanwar.utils.gl.GL2JNILib;
import com.minelor.spartanwar.utils.gl.GL2JNIView;
import com.minelor.spartanwar.utils.system.DebugUtil;

import java.util.HashMap;

public class GameActivity extends Activity implements PlatformExtGameInterface, SensorEventListener {
	public static GameActivity gameActivity = null;
	public GL2JNIView mGLView = null;
	private FrameLayout mGameLayout;
	private float mAccelerometerSensitivity = 1.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first because code reached from the calls below, such as StaticGameHelper and
		// DeviceInfo, finds the activity through this static field.
		gameActivity = this;
		mGameLayout = new FrameLayout(this);
		setContentView(mGameLayout);

		GL2JNILib.setupPaths();
		GL2JNILib.init();
		// The engine answers with GL2JNILib.setViewSettings before the view is made.
		GL2JNILib.getViewSettings();
		// The view's config chooser reads the pixel, depth, stencil and coverage settings when it
		// is built, so this has to follow getViewSettings.
		GL2JNILib.createView();

		// UC answers false and tells the engine from its init callback instead.
		if (PlatformExtInterface.getInstance().init(new HashMap<String, String>(), this)) {
			// It queues onto mGLView, so it needs the view made just above.
			StaticGameHelper.AsyncIplatformExtInitOK();
		}
	}

	public FrameLayout getGameLayout() {
		return mGameLayout;
	}

	/**
	 * Gives 0 when the package lookup fails, after logging the exception.
	 */
	public int getAppVersionConde() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			DebugUtil.LogException("GameActivity", e);
			return 0;
		}
	}

	/**
	 * Each reading reaches the engine multiplied by the sensitivity.
	 */
	public void enableAccelerometer(boolean enable, float sensitivity) {
		SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Unregistering first means repeated calls never leave two registrations, and a call with
		// enable false only stops the readings.
		sensorManager.unregisterListener(this);
		mAccelerometerSensitivity = sensitivity;
		if (enable) {
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// With sensitivity 0.5, readings 2, 4 and 6 reach the engine as 1.0, 2.0 and 3.0, as the
		// test checks.
		final float x = event.values[0] * mAccelerometerSensitivity;
		final float y = event.values[1] * mAccelerometerSensitivity;
		final float z = event.values[2] * mAccelerometerSensitivity;
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				GL2JNILib.accelerometerEvent(x, y, z);
			}
		});
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Platform callbacks may arrive on another thread, such as the main thread in the tests;
	 * queueing keeps the native on the GL thread.
	 */
	@Override
	public void CallNativeLoginEnd(final String userData) {
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				StaticGameHelper.nativeLoginEnd(userData);
			}
		});
	}

	@Override
	public void CallNativeLogoutEnd() {
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				StaticGameHelper.nativeLogoutEnd();
			}
		});
	}

	@Override
	public void CallNativeChargeEnd(final String chargeData) {
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				StaticGameHelper.nativeChargeEnd(chargeData);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		PlatformExtInterface.getInstance().onStart(this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// GLSurfaceView needs its own onResume and onPause to restart and pause its render thread.
		mGLView.onResume();
		PlatformExtInterface.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
		PlatformExtInterface.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PlatformExtInterface.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlatformExtInterface.getInstance().onDestroy();
		// In the test, this is the only engine call that pause, stop and destroy together produce.
		GL2JNILib.destroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PlatformExtInterface.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		GL2JNILib.stateChanged(hasFocus);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The orientation arrives as the Configuration constant, for example 1 for portrait.
		GL2JNILib.orientationChanged(newConfig.orientation);
	}
}
