/*
 * A Graphics whose fills, outlines and pixel draws do nothing, while each drawChars and drawRegion
 * call adds one line to calls; toString joins those lines so a test can compare or search what a
 * render drew.
 */
package com;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A Graphics that writes down the text and image regions drawn on it.
 */
public class Recorder extends Graphics {
	public final List<String> calls = new ArrayList<String>();

	public Recorder() {
		// Passes null as the wrapped canvas; no override here calls through to it.
		super(null);
	}

	public void setColor(int rgb) {
	}

	public void fillRect(int x, int y, int w, int h) {
	}

	public void drawRect(int x, int y, int w, int h) {
	}

	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int w, int h, boolean processAlpha) {
	}

	public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
		// For example, drawing "abc" at (5, 10) with anchor 20 records "abc @5,10 a20", and tests
		// cut the text back out at " @".
		calls.add(new String(data, offset, length) + " @" + x + "," + y + " a" + anchor);
	}

	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int trans, int x, int y, int anchor) {
		calls.add("region " + xSrc + "," + ySrc + " " + w + "x" + h + " t" + trans + " @" + x + "," + y);
	}

	/** Everything drawn, one call a line. */
	public String toString() {
		return String.join("\n", calls);
	}
}
