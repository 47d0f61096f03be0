package com.minelor.spartanwar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import com.minelor.GamePlatformExt.PlatformExtInterface;

import engine.ShadowGL2JNILib;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	/** What reached the engine since the game started. */
	protected final List<String> engine = ShadowGL2JNILib.calls;
	protected final UCGameSdk uc = UCGameSdk.defaultSdk();
	protected List<String> startCalls;
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	@Before
	public void start() throws Exception {
		startWith(null);
	}

	/** Starts the game as a new process would, with this platform (null: the one getInstance loads). */
	protected void startWith(PlatformExtInterface platform) throws Exception {
		Field instance = PlatformExtInterface.class.getDeclaredField("me");
		instance.setAccessible(true);
		instance.set(null, platform);
		engine.clear();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		settle();
		startCalls = new ArrayList<>(engine);
		engine.clear();
	}

	/** Runs what the main thread, then the GL thread, have queued. */
	protected void settle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		CountDownLatch done = new CountDownLatch(1);
		activity.mGLView.queueEvent(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}
}
