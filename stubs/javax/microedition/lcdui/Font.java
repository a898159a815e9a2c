/*
 * Stand-in for the MIDP Font: a small MIDP layer over Android, written for this game.
 * One font, measured by an Android Paint.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;

public class Font {
	private static Font defaultFont;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font() {
		paint.setTextSize(18);
	}

	public static Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new Font();
		}
		return defaultFont;
	}

	public int charWidth(char ch) {
		return (int) paint.measureText(String.valueOf(ch));
	}

	public int stringWidth(String str) {
		return (int) paint.measureText(str);
	}

	public int getHeight() {
		return paint.getFontMetricsInt(null);
	}
}
