/*
 * Base class for game modules. It keeps the static screen size and fps and implements the input
 * listener. Listener callbacks write pending key and touch fields under the object lock. getKey,
 * called once per frame, copies them into the latched fields that isKeyDown, isKeyHold and the
 * touch tests read. clearKey and onListen drop all input in both sets.
 */
package com.MIDENIA;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 游戏模块基类
 * Input arrives between frames and is latched by getKey() once a frame, so a key pressed between
 * two frames is down for exactly one frame. Key masks are bits of the MIDP key code: 0-9 bits
 * 0-9, * 10, # 11, up 12, down 13, left 14, right 15, fire 16, left soft 17, right soft 18.
 */
public abstract class CWACommon implements KInputListener {
	/**
	 * Static, so every module shares one screen size set through setScreen.
	 */
	private static short screenWidth, screenHeight;
	private static int fps;

	/**
	 * Set through onListen(boolean), which also clears all input.
	 */
	public boolean onListen = false;

	// 按键：自上次锁存以来按下的、正按住的
	private int keyPressed, keyHolding;
	/**
	 * Latched copies that stay fixed for the whole frame after getKey.
	 */
	private int keyDown, keyHold;
	// 触屏：按下、拖动、松开的坐标，-1 表示没有
	private int pressX = -1, pressY = -1, dragX = -1, dragY = -1, releaseX = -1, releaseY = -1;
	private boolean touching;
	/**
	 * Latched touch points; -1 means no such event since the last latch.
	 */
	private int downX = -1, downY = -1, draggedX = -1, draggedY = -1, upX = -1, upY = -1;
	private boolean touchHold;

	public abstract void update();

	public abstract void render(Graphics g);

	public abstract boolean init();

	public abstract void release();

	public static void setScreen(short width, short height) {
		screenWidth = width;
		screenHeight = height;
	}

	public static int getWidth() {
		return screenWidth;
	}

	public static int getHeight() {
		return screenHeight;
	}

	public static void setFPS(int f) {
		fps = f;
	}

	public static int getFPS() {
		return fps;
	}

	public static Font getFont() {
		return Font.getDefaultFont();
	}

	/** 一个汉字的宽度 */
	public static int getFontWidth() {
		return getFont().charWidth('汉');
	}

	public static int getFontHeight() {
		return getFont().getHeight();
	}

	/**
	 * For example '5' gives 1<<5 = 32, -1 gives 1<<12 (up) and -7 gives 1<<18 (right soft).
	 */
	private static int keyMask(int key) {
		if (key >= '0' && key <= '9')
			return 1 << (key - '0');
		switch (key) {
			case '*':
				return 1 << 10;
			case '#':
				return 1 << 11;
			case -1:
			case -2:
			case -3:
			case -4:
			case -5:
			case -6:
			case -7:
				return 1 << (11 - key);
		}
		// Any other key code maps to 0 and is ignored.
		return 0;
	}

	public synchronized void onListen(boolean listen) {
		onListen = listen;
		clearKey();
	}

	/** 清除所有输入 */
	public synchronized void clearKey() {
		keyPressed = keyHolding = keyDown = keyHold = 0;
		pressX = pressY = dragX = dragY = releaseX = releaseY = -1;
		downX = downY = draggedX = draggedY = upX = upY = -1;
		touching = touchHold = false;
	}

	public synchronized void keyPressed(int key) {
		keyPressed |= keyMask(key);
		// Press bits stay set until the next latch, even if the key is already released.
		keyHolding |= keyMask(key);
	}

	public synchronized void keyReleased(int key) {
		// Only the held bit is cleared, so a quick tap still shows as down in the next frame.
		keyHolding &= ~keyMask(key);
	}

	public synchronized void pointerPressed(int x, int y) {
		pressX = x;
		pressY = y;
		touching = true;
	}

	public synchronized void pointerDragged(int x, int y) {
		dragX = x;
		dragY = y;
	}

	public synchronized void pointerReleased(int x, int y) {
		releaseX = x;
		releaseY = y;
		touching = false;
	}

	/** 每帧锁存一次输入 */
	public synchronized void getKey() {
		keyDown = keyPressed;
		keyHold = keyHolding;
		// Pending presses are cleared, but held keys carry over to later frames.
		keyPressed = 0;
		downX = pressX;
		downY = pressY;
		draggedX = dragX;
		draggedY = dragY;
		upX = releaseX;
		upY = releaseY;
		touchHold = touching;
		// Touch points are consumed per latch, while touching keeps its value until release.
		pressX = pressY = dragX = dragY = releaseX = releaseY = -1;
	}

	/** 自上次锁存以来按下过 */
	public boolean isKeyDown(int mask) {
		return (keyDown & mask) != 0;
	}

	/** 锁存时仍按住 */
	public boolean isKeyHold(int mask) {
		return (keyHold & mask) != 0;
	}

	private static boolean inBox(int px, int py, int x, int y, int w, int h) {
		// Half-open box: x + w and y + h themselves are outside.
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	public boolean isTouchDown(int x, int y, int w, int h) {
		// A value of -1 means no press, and that is rejected before the box test.
		return downX >= 0 && inBox(downX, downY, x, y, w, h);
	}

	public boolean isTouchUp(int x, int y, int w, int h) {
		return upX >= 0 && inBox(upX, upY, x, y, w, h);
	}

	public boolean isTouchDragged(int x, int y, int w, int h) {
		return draggedX >= 0 && inBox(draggedX, draggedY, x, y, w, h);
	}

	public int getPressedX() {
		return downX;
	}

	public int getPressedY() {
		return downY;
	}

	public int getDraggedY() {
		return draggedY;
	}

	/** 触屏已松开：锁存时没有按住屏幕 */
	public boolean isTouchScreen() {
		// Returns true when the screen was not held at the last latch.
		return !touchHold;
	}
}
