/*
 * Stand-in for the device's EGL context (Robolectric has no EGL): the same name, with no native
 * GL behind it. It comes before android-all on the class path.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long context) {
		mEGLContext = context;
	}

	@Override
	public GL getGL() {
		return null;
	}
}
