package com.cwa.xcj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.GameManager;
import com.MainCanvas;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part, for Play and the tests that start the game: the activity, Android key and touch
 * events, and waiting for the game loop's frames while the main thread's messages run.
 */
public class Host {
	/** Frames a key or a touch is held, and then left up. */
	public static final int HOLD = 4;
	public static ActivityController<XCJActivity> controller;

	public static XCJActivity start() throws InterruptedException {
		controller = Robolectric.buildActivity(XCJActivity.class).setup();
		frames(HOLD);
		return controller.get();
	}

	/** How long the loop may run no frame before the wait fails: a busy machine takes seconds for one. */
	public static final long STALL = 30000;

	/**
	 * Waits until the game loop has run n more frames, or has ended and closed the MIDlet; fails
	 * when the loop runs no frame for STALL ms, the wait starting again at each new frame.
	 */
	public static void frames(int n) throws InterruptedException {
		int end = MainCanvas.gameCount + n;
		int seen = MainCanvas.gameCount;
		long deadline = System.currentTimeMillis() + STALL;
		while (MainCanvas.gameCount < end && GameManager.getInstance().getState() > 1) {
			if (MainCanvas.gameCount != seen) {
				seen = MainCanvas.gameCount;
				deadline = System.currentTimeMillis() + STALL;
			}
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("the game loop ran no frame for " + STALL / 1000 + " s");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		if (GameManager.getInstance().getState() <= 1)
			Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void key(int action, int code) {
		controller.get().dispatchKeyEvent(new KeyEvent(action, code));
	}

	/** Presses a key for HOLD frames, then leaves it up for HOLD frames. */
	public static void press(int code) throws InterruptedException {
		key(KeyEvent.ACTION_DOWN, code);
		frames(HOLD);
		key(KeyEvent.ACTION_UP, code);
		frames(HOLD);
	}

	public static void tap(float x, float y) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		controller.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		frames(HOLD);
		controller.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		frames(HOLD);
	}

	/** Leaves and closes the activity, and lets the game loop end. */
	public static void stop() throws InterruptedException {
		controller.pause().stop().destroy();
		frames(1);
	}
}
