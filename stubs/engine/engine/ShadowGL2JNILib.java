/*
 * Stand-in for the native engine (its C++ library is not part of this project): a Robolectric
 * shadow whose natives only record each call with its arguments, in order, and log it under the
 * tag "Engine". No rendering, no game logic.
 */
package engine;

import android.util.Log;

import com.minelor.spartanwar.utils.gl.GL2JNILib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GL2JNILib.class)
public class ShadowGL2JNILib {
	/** What reached the engine, e.g. "setPaths(/data, /sdcard, sub, )". */
	public static final List<String> calls = new CopyOnWriteArrayList<>();

	static void record(String name, Object... args) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			call.append(i > 0 ? ", " : "").append(args[i]);
		}
		calls.add(call.append(')').toString());
		Log.i("Engine", call.toString());
	}

	@Implementation
	public static void init() {
		record("init");
	}

	@Implementation
	public static void destroy() {
		record("destroy");
	}

	@Implementation
	public static void resize(int width, int height) {
		record("resize", width, height);
	}

	@Implementation
	public static void step() {
		record("step");
	}

	@Implementation
	public static void stateChanged(boolean gainedFocus) {
		record("stateChanged", gainedFocus);
	}

	@Implementation
	public static void orientationChanged(int orientation) {
		record("orientationChanged", orientation);
	}

	@Implementation
	public static void setNumExtraContext(int count) {
		record("setNumExtraContext", count);
	}

	@Implementation
	public static int getNumExtraContext() {
		record("getNumExtraContext");
		return 0;
	}

	@Implementation
	public static void touchEvent(int type, int n, int x, int y) {
		record("touchEvent", type, n, x, y);
	}

	@Implementation
	public static void accelerometerEvent(float x, float y, float z) {
		record("accelerometerEvent", x, y, z);
	}

	@Implementation
	public static void setPaths(String cache, String doc, String subDocPath, String obbFile) {
		record("setPaths", cache, doc, subDocPath, obbFile);
	}

	@Implementation
	public static void initGL() {
		record("initGL");
	}

	@Implementation
	public static void getViewSettings() {
		record("getViewSettings");
	}
}
