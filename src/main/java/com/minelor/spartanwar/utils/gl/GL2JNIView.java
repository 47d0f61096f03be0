/*
 * The engine's drawing surface, with three helpers. ContextFactory makes the main ES 2 context
 * plus extra shared contexts, each with a 1x1 pbuffer, and reports to GL2JNILib how many it made.
 * ConfigChooser picks an EGL config from GL2JNILib's static view settings. Renderer forwards
 * surface creation, resizes and frames to the engine on the GL thread. Touches are split per
 * pointer and queued to that thread. The factory fills mDisplay and the extra lists on the GL
 * thread, and setCurrentContext reads them from other threads, so it needs the context to have
 * been created first.
 */
package com.minelor.spartanwar.utils.gl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's OpenGL ES 2 view. Its EGL config follows GL2JNILib's view settings as they are when
 * the view is made. Besides the main context it makes the extra contexts the engine asks for,
 * shared with the main one, for the engine's loading threads (setCurrentContext).
 */
public class GL2JNIView extends GLSurfaceView {
	/**
	 * EGL10 has no constants for the ES 2 client version or renderable bit, so their EGL 1.4
	 * values are declared here.
	 */
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	private static final int EGL_OPENGL_ES2_BIT = 4;
	// EGL_NV_coverage_sample and EGL_NV_depth_nonlinear
	private static final int EGL_COVERAGE_BUFFERS_NV = 0x30E0;
	private static final int EGL_COVERAGE_SAMPLES_NV = 0x30E1;
	private static final int EGL_DEPTH_ENCODING_NV = 0x30E2;
	private static final int EGL_DEPTH_ENCODING_NONLINEAR_NV = 0x30E3;

	/**
	 * The two lists run in parallel: index i of each belongs to one extra context, and that index
	 * is the id setCurrentContext takes.
	 */
	private final ArrayList<EGLContext> mExtraContexts = new ArrayList<EGLContext>();
	private final ArrayList<EGLSurface> mExtraSurfaces = new ArrayList<EGLSurface>();
	private EGLDisplay mDisplay;

	public GL2JNIView(Context context, boolean translucent) {
		super(context);
		if (translucent) {
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		setEGLContextFactory(new ContextFactory());
		setEGLConfigChooser(new ConfigChooser(translucent));
		setRenderer(new Renderer());
	}

	/**
	 * Makes extra context id current on the calling thread.
	 */
	public boolean setCurrentContext(int id) {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		// id must be below the count passed to setNumExtraContext. The same pbuffer serves as both
		// the draw and read surface.
		EGLSurface surface = mExtraSurfaces.get(id);
		return egl.eglMakeCurrent(mDisplay, surface, surface, mExtraContexts.get(id));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every pointer gets its own engine event with this same action type. A one-finger
		// ACTION_MOVE at (10, 20) becomes touchEvent(2, 0, 10, 20).
		final int type = event.getActionMasked();
		for (int i = 0; i < event.getPointerCount(); i++) {
			final int n = event.getPointerId(i);
			final int x = (int) event.getX(i);
			final int y = (int) event.getY(i);
			queueEvent(new Runnable() {
				@Override
				public void run() {
					GL2JNILib.touchEvent(type, n, x, y);
				}
			});
		}
		// Every touch is consumed, so the rest of each gesture keeps arriving here.
		return true;
	}

	private class ContextFactory implements GLSurfaceView.EGLContextFactory {
		private final int[] mContextAttribs = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
		private final int[] mPbufferAttribs = { EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE };

		@Override
		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
			// Kept for setCurrentContext, which runs outside this factory.
			mDisplay = display;
			EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, mContextAttribs);
			int wanted = GL2JNILib.getNumExtraContext();
			for (int i = 0; i < wanted; i++) {
				// Passing the main context as the share context makes objects loaded on an extra
				// context visible to the main one.
				EGLContext extra = egl.eglCreateContext(display, config, context, mContextAttribs);
				// Creation stops at the first failure, and the contexts already made are kept.
				if (extra == null || extra == EGL10.EGL_NO_CONTEXT) {
					break;
				}
				EGLSurface surface = egl.eglCreatePbufferSurface(display, config, mPbufferAttribs);
				if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
					// The unpaired context is dropped so the two lists stay the same length.
					egl.eglDestroyContext(display, extra);
					break;
				}
				mExtraContexts.add(extra);
				mExtraSurfaces.add(surface);
			}
			// Reports the count actually made. For example, if 3 are wanted and the second pbuffer
			// fails, the engine is told 1.
			GL2JNILib.setNumExtraContext(mExtraContexts.size());
			return context;
		}

		@Override
		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
			for (int i = 0; i < mExtraContexts.size(); i++) {
				egl.eglDestroySurface(display, mExtraSurfaces.get(i));
				egl.eglDestroyContext(display, mExtraContexts.get(i));
			}
			// Clearing restarts the ids at 0 for the next createContext when the view makes a new
			// context.
			mExtraContexts.clear();
			mExtraSurfaces.clear();
			egl.eglDestroyContext(display, context);
		}
	}

	/**
	 * Asks for coverage samples and non-linear depth where the device offers them, else for the
	 * plain config; among the matches it takes the one whose colour sizes are exact.
	 */
	private static class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
		private final int mRed, mGreen, mBlue, mAlpha;
		private final int[] mPlainAttribs;
		private final int[] mExtendedAttribs;

		ConfigChooser(boolean translucent) {
			// A pixel size of 16 means RGB565 (5, 6, 5 bits); any other value asks for 8 bits per
			// colour. Alpha is 8 only for a translucent view.
			boolean rgb565 = GL2JNILib.mPixelSize == 16;
			mRed = rgb565 ? 5 : 8;
			mGreen = rgb565 ? 6 : 8;
			mBlue = mRed;
			mAlpha = translucent ? 8 : 0;
			mPlainAttribs = new int[] { EGL10.EGL_RED_SIZE, mRed, EGL10.EGL_GREEN_SIZE, mGreen,
					EGL10.EGL_BLUE_SIZE, mBlue, EGL10.EGL_ALPHA_SIZE, mAlpha,
					EGL10.EGL_DEPTH_SIZE, GL2JNILib.mDepthSize, EGL10.EGL_STENCIL_SIZE, GL2JNILib.mStencilSize,
					EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };
			// The plain list has 15 ints (7 pairs plus EGL_NONE), so the copy has 21 and writing
			// starts at index 14 over the copied EGL_NONE. With both options, indices 14 to 19
			// take the 6 extra ints and EGL_NONE lands at 20. With neither option, the extended
			// list is the same as the plain one.
			mExtendedAttribs = Arrays.copyOf(mPlainAttribs, mPlainAttribs.length + 6);
			int i = mPlainAttribs.length - 1;
			if (GL2JNILib.mCSAA > 0) {
				mExtendedAttribs[i++] = EGL_COVERAGE_BUFFERS_NV;
				mExtendedAttribs[i++] = 1;
				mExtendedAttribs[i++] = EGL_COVERAGE_SAMPLES_NV;
				mExtendedAttribs[i++] = GL2JNILib.mCSAA;
			}
			if (GL2JNILib.mDepthNonLinear != 0) {
				mExtendedAttribs[i++] = EGL_DEPTH_ENCODING_NV;
				mExtendedAttribs[i++] = EGL_DEPTH_ENCODING_NONLINEAR_NV;
			}
			mExtendedAttribs[i] = EGL10.EGL_NONE;
		}

		@Override
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			// null means no config matched the extra attributes, or the query failed.
			EGLConfig config = choose(egl, display, mExtendedAttribs);
			return config != null ? config : choose(egl, display, mPlainAttribs);
		}

		private EGLConfig choose(EGL10 egl, EGLDisplay display, int[] attribs) {
			int[] count = new int[1];
			// A first call with no array only counts the matches.
			if (!egl.eglChooseConfig(display, attribs, null, 0, count) || count[0] <= 0) {
				return null;
			}
			EGLConfig[] configs = new EGLConfig[count[0]];
			egl.eglChooseConfig(display, attribs, configs, count[0], count);
			// Matches can have larger colour sizes than asked, so the loop looks for exact ones.
			// For example, a 565 request may also return 888 configs.
			for (EGLConfig config : configs) {
				if (value(egl, display, config, EGL10.EGL_RED_SIZE) == mRed
						&& value(egl, display, config, EGL10.EGL_GREEN_SIZE) == mGreen
						&& value(egl, display, config, EGL10.EGL_BLUE_SIZE) == mBlue
						&& value(egl, display, config, EGL10.EGL_ALPHA_SIZE) == mAlpha) {
					return config;
				}
			}
			// If none is exact, the first match is used.
			return configs[0];
		}

		private static int value(EGL10 egl, EGLDisplay display, EGLConfig config, int attrib) {
			int[] value = new int[1];
			// A failed query reads as 0, so it fails every nonzero size but passes an alpha of 0.
			return egl.eglGetConfigAttrib(display, config, attrib, value) ? value[0] : 0;
		}
	}

	/**
	 * All three callbacks run on the GL thread. initGL runs again whenever a new surface is
	 * created.
	 */
	private static class Renderer implements GLSurfaceView.Renderer {
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			GL2JNILib.initGL();
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			GL2JNILib.resize(width, height);
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			GL2JNILib.step();
		}
	}
}
