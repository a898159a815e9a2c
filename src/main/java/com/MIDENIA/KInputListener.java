package com.MIDENIA;

/**
 * Receives the canvas's key and pointer events while it is the current listener.
 */
public interface KInputListener {
	/** true when it becomes the listener, false when it stops being one. */
	public void onListen(boolean listen);

	public void keyPressed(int key);

	public void keyReleased(int key);

	public void pointerPressed(int x, int y);

	public void pointerDragged(int x, int y);

	public void pointerReleased(int x, int y);
}
