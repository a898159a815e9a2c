/*
 * Stand-in for the MIDP Canvas: a small MIDP layer over Android, written for this game.
 * The canvas paints into a screen bitmap of the display's size, which its view shows.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;

import javax.microedition.midlet.MIDlet;

public abstract class Canvas {
	View view;
	Bitmap screen;

	public void setFullScreenMode(boolean mode) {
		if (mode) {
			MIDlet.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/** The display's width, known before the view is laid out. */
	public int getWidth() {
		return MIDlet.activity.getResources().getDisplayMetrics().widthPixels;
	}

	public int getHeight() {
		return MIDlet.activity.getResources().getDisplayMetrics().heightPixels;
	}

	/** serviceRepaints paints every frame, so a request needs no record. */
	public final void repaint() {
	}

	/** Paints into the screen bitmap now and asks the view to show it. */
	public final void serviceRepaints() {
		if (screen == null) {
			screen = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		}
		paint(new Graphics(new android.graphics.Canvas(screen)));
		if (view != null) {
			view.postInvalidate();
		}
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void hideNotify() {
	}

	protected void showNotify() {
	}
}
