package com.game.happyfarm.android.eng;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import host.Gpu;

/**
 * Does the device's part around AndroidLauncher under Robolectric, for the start and the tests
 * alike: one e-mail account, media files that play, the GL thread (surface 480x800, then a frame
 * at a time) and the touchscreen and Back key.
 */
public class Device {
	public final AndroidLauncher activity;
	final AndroidGraphics graphics;
	final GL10 gl;

	public Device() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
				.addAccount(new Account("player@example.com", "com.google"));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		graphics = (AndroidGraphics) activity.getGraphics();
		GL20 gpu = Gpu.create();
		Gdx.gl = gpu;
		Gdx.gl20 = gpu;
		graphics.setGL20(gpu);
		gl = (GL10) gpu;
		graphics.onSurfaceChanged(gl, 480, 800);
	}

	/** One frame of the GL thread, then what the UI thread was handed. */
	public void frame() {
		graphics.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Frames at 60 a second for the given time, as the device would draw them. */
	public void run(double seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		do {
			frame();
			sleep(16);
		} while (System.nanoTime() < end);
	}

	/** A finger down and up at screen pixels x, y (y down). */
	public void tap(float x, float y) {
		drag(x, y);
	}

	/** A finger down at the first point, moved through the others, and up at the last. */
	public void drag(float... points) {
		long down = SystemClock.uptimeMillis();
		int last = points.length - 2;
		for (int i = 0; i <= last; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			touch(down, action, points[i], points[i + 1]);
		}
		touch(down, MotionEvent.ACTION_UP, points[last], points[last + 1]);
	}

	private void touch(long down, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
		run(0.05);
	}

	/** Frames, as run() draws them, until the condition holds or the time is up; says which. */
	public boolean waitFor(BooleanSupplier condition, double seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (!condition.getAsBoolean() && System.nanoTime() < end) {
			frame();
			sleep(16);
		}
		return condition.getAsBoolean();
	}

	public void back() {
		activity.onBackPressed();
		frame();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
