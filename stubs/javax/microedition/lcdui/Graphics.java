/*
 * Stand-in for the MIDP Graphics: a small MIDP layer over Android, written for this game.
 * Draws on an android.graphics.Canvas with the default Font.
 */
package javax.microedition.lcdui;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import javax.microedition.lcdui.game.Sprite;

public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();

	protected Graphics(android.graphics.Canvas canvas) {
		this.canvas = canvas;
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/** Draws rows of ARGB pixels; processAlpha false draws them opaque. */
	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int w, int h, boolean processAlpha) {
		canvas.drawBitmap(rgbData, offset, scanlength, x, y, w, h, processAlpha, null);
	}

	public void drawString(String str, int x, int y, int anchor) {
		drawChars(str.toCharArray(), 0, str.length(), x, y, anchor);
	}

	public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
		Paint p = Font.getDefaultFont().paint;
		p.setColor(paint.getColor());
		int w = Font.getDefaultFont().charsWidth(data, offset, length);
		if ((anchor & HCENTER) != 0) {
			x -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= w;
		}
		Paint.FontMetricsInt fm = p.getFontMetricsInt();
		if ((anchor & BOTTOM) != 0) {
			y -= fm.descent;
		} else if ((anchor & BASELINE) == 0) {
			y -= fm.ascent;
		}
		canvas.drawText(data, offset, length, x, y, p);
	}

	/** Draws a region of the image turned by one of Sprite's TRANS_* values, anchored after the turn. */
	public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor) {
		boolean turned = transform == Sprite.TRANS_ROT90 || transform == Sprite.TRANS_ROT270
				|| transform == Sprite.TRANS_MIRROR_ROT90 || transform == Sprite.TRANS_MIRROR_ROT270;
		int w = turned ? height : width;
		int h = turned ? width : height;
		if ((anchor & HCENTER) != 0) {
			x_dest -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			x_dest -= w;
		}
		if ((anchor & VCENTER) != 0) {
			y_dest -= h / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y_dest -= h;
		}
		// Maps a point (u, v) of the region to (a*u + b*v + c, d*u + e*v + f) in the turned box.
		float a = 0, b = 0, c = 0, d = 0, e = 0, f = 0;
		switch (transform) {
		case Sprite.TRANS_NONE:
			a = 1; e = 1;
			break;
		case Sprite.TRANS_ROT90:
			b = -1; c = height; d = 1;
			break;
		case Sprite.TRANS_ROT180:
			a = -1; c = width; e = -1; f = height;
			break;
		case Sprite.TRANS_ROT270:
			b = 1; d = -1; f = width;
			break;
		case Sprite.TRANS_MIRROR:
			a = -1; c = width; e = 1;
			break;
		case Sprite.TRANS_MIRROR_ROT90:
			b = -1; c = height; d = -1; f = width;
			break;
		case Sprite.TRANS_MIRROR_ROT180:
			a = 1; e = -1; f = height;
			break;
		case Sprite.TRANS_MIRROR_ROT270:
			b = 1; d = 1;
			break;
		}
		Matrix m = new Matrix();
		m.setValues(new float[] { a, b, c + x_dest, d, e, f + y_dest, 0, 0, 1 });
		canvas.save();
		canvas.concat(m);
		canvas.drawBitmap(src.bitmap, new Rect(x_src, y_src, x_src + width, y_src + height), new Rect(0, 0, width, height), null);
		canvas.restore();
	}
}
