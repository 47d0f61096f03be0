/*
 * Static bridge between Java and the native "gl2jni" engine library. The static initializer loads
 * the library before any of the native methods below can be called. Java-side helpers work through
 * the shared GameActivity.gameActivity instance to create and attach the GL view, switch GL
 * contexts and toggle the accelerometer. setupPaths works out the expansion file location and
 * hands it, with the app and document paths, to native setPaths. Surface settings live in public
 * static fields that setViewSettings overwrites.
 */
package com.minelor.spartanwar.utils.gl;

import android.os.Environment;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.system.DebugUtil;
import com.minelor.spartanwar.utils.system.DeviceInfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class GL2JNILib {
	/**
	 * The defaults are 16-bit color, 16-bit depth, no stencil and no CSAA until setViewSettings
	 * replaces them.
	 */
	public static int mPixelSize = 16;
	public static int mDepthSize = 16;
	public static int mStencilSize = 0;
	public static int mCSAA = 0;
	public static int mDepthNonLinear = 0;
	private static final String TAG = "GL2JNILib";

	static public void enableAccelerometer(boolean enable, float sensitivity) {
		GameActivity.gameActivity.enableAccelerometer(enable, sensitivity);
	}

	/**
	 * This creates the view and adds it to the game layout, so it must run on the Android UI
	 * thread.
	 */
	static public void createView() {
		GameActivity.gameActivity.mGLView = new GL2JNIView(
				GameActivity.gameActivity, false);
		GameActivity.gameActivity.getGameLayout().addView(GameActivity.gameActivity.mGLView);
	}

	static public byte[] getResource(String fileName) {
		try {
			// Stripping the leading dot turns "./data/a.png" into "/data/a.png", which
			// getResourceAsStream resolves from the classpath root rather than relative to this
			// class's package.
			if (fileName.startsWith(".")) {
				fileName = fileName.substring(1);
			}
			InputStream resource = GL2JNILib.class.getResourceAsStream(fileName);
			if (resource != null) {
				DataInputStream in = new DataInputStream(resource);
				System.out.print("getResource " + fileName + ": "
						+ in.available() + " bytes");
				// The buffer is sized from available(), and readFully fills exactly that many
				// bytes. The method returns null if the resource is missing or an IOException
				// occurs.
				byte[] buffer = new byte[in.available()];
				in.readFully(buffer);
				in.close();
				return buffer;
			}
		} catch (IOException e) {
			DebugUtil.LogException(TAG, e);
		}

		return null;
	}

	static public boolean setCurrentContext(int id) {
		return GameActivity.gameActivity.mGLView.setCurrentContext(id);
	}

	/**
	 * Passes the app, document and OBB expansion file paths to native code.
	 */
	static public void setupPaths() {
		try {
            // For example, version code 12 gives "main.12.<package>.obb", found under <external
            // storage>/Android/obb/<package>/.
            String obbFileName = "main." + GameActivity.gameActivity.getAppVersionConde() + "." + GameActivity.gameActivity.getPackageName() +".obb";  
            String packageName=GameActivity.gameActivity.getPackageName();  
            String obbPath = Environment.getExternalStorageDirectory().getCanonicalPath()+"/Android/obb/"+packageName+"/"
            + obbFileName ;

			File fh = new File(obbPath);
			// The OBB path is passed only if that file exists; otherwise an empty string goes to
			// native code.
			if (fh.exists()) {
				setPaths(DeviceInfo.getAppPath(), DeviceInfo.getDocPath(),
						DeviceInfo.DOC_SUB_PATH,
						obbPath ); // main obb file
			} else {
				setPaths(DeviceInfo.getAppPath(), DeviceInfo.getDocPath(),
						DeviceInfo.DOC_SUB_PATH,
						""); // no obb file
			}
		} catch (Exception e) {
		}
	}

	static public void setViewSettings(int pixel, int depth, int stencil,
			int csaa, int depthNonLinear) {
		mPixelSize = pixel;
		mDepthSize = depth;
		mStencilSize = stencil;
		mCSAA = csaa;
		mDepthNonLinear = depthNonLinear;
	}

	static {
		// The engine's library, which also holds StaticGameHelper's natives.
		System.loadLibrary("gl2jni");
	}

	public static native void init();

	public static native void destroy();

	public static native void resize(int width, int height);

	public static native void step();

	public static native void stateChanged(boolean gainedFocus);

	public static native void orientationChanged(int orientation);

	public static native void setNumExtraContext(int count);

	public static native int getNumExtraContext();

	public static native void touchEvent(int type, int n, int x, int y);

	public static native void accelerometerEvent(float x, float y, float z);

	public static native void setPaths(String cache, String doc,
			String subDocPath, String obbFile);

	public static native void initGL();

	public static native void getViewSettings();
}
