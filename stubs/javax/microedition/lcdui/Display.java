/*
 * Stand-in for the MIDP Display: a small MIDP layer over Android, written for this game.
 * The current Canvas becomes the host activity's content view.
 */
package javax.microedition.lcdui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.midlet.MIDlet;

public class Display {
	private final Activity activity;

	private Display(Activity activity) {
		this.activity = activity;
	}

	public static Display getDisplay(MIDlet m) {
		return new Display(MIDlet.activity);
	}

	public void setCurrent(Canvas c) {
		c.view = new CanvasView(activity, c);
		activity.setContentView(c.view);
		c.view.requestFocus();
	}

	/** Shows the canvas's screen bitmap and hands Android's key and touch events to the canvas. */
	static class CanvasView extends View {
		private final Canvas canvas;

		CanvasView(Activity activity, Canvas canvas) {
			super(activity);
			this.canvas = canvas;
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		protected void onDraw(android.graphics.Canvas c) {
			Bitmap screen = canvas.screen;
			if (screen != null) {
				c.drawBitmap(screen, 0, 0, null);
			}
		}

		public boolean onKeyDown(int keyCode, KeyEvent event) {
			int key = midpKey(keyCode);
			if (key == 0) {
				return super.onKeyDown(keyCode, event);
			}
			if (event.getRepeatCount() == 0) {
				canvas.keyPressed(key);
			}
			return true;
		}

		public boolean onKeyUp(int keyCode, KeyEvent event) {
			int key = midpKey(keyCode);
			if (key == 0) {
				return super.onKeyUp(keyCode, event);
			}
			canvas.keyReleased(key);
			return true;
		}

		public boolean onTouchEvent(MotionEvent e) {
			int x = (int) e.getX(), y = (int) e.getY();
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				canvas.pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				canvas.pointerDragged(x, y);
				break;
			case MotionEvent.ACTION_UP:
				canvas.pointerReleased(x, y);
				break;
			}
			return true;
		}

		/** Android key code to MIDP key code, 0 for a key the game does not use. */
		static int midpKey(int keyCode) {
			if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
				return '0' + keyCode - KeyEvent.KEYCODE_0;
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_STAR:
				return '*';
			case KeyEvent.KEYCODE_POUND:
				return '#';
			case KeyEvent.KEYCODE_DPAD_UP:
				return -1;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return -2;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return -3;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return -4;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				return -5;
			case KeyEvent.KEYCODE_MENU:
				return -6;
			case KeyEvent.KEYCODE_BACK:
				return -7;
			}
			return 0;
		}
	}
}
