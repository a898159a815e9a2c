/*
 * Stand-in for the MIDP Font: a small MIDP layer over Android, written for this game.
 * One font whose metrics are fixed, like a phone's: a CJK character is SIZE wide, any other
 * character half of it, and a line is SIZE + 3 high. It is drawn with an Android Paint.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;

public class Font {
	private static final int SIZE = 18;
	private static Font defaultFont;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font() {
		paint.setTextSize(SIZE);
	}

	public static Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new Font();
		}
		return defaultFont;
	}

	public int charWidth(char ch) {
		return ch < '\u2e80' ? SIZE / 2 : SIZE;
	}

	int charsWidth(char[] ch, int offset, int length) {
		int w = 0;
		for (int i = offset; i < offset + length; i++) {
			w += charWidth(ch[i]);
		}
		return w;
	}

	public int stringWidth(String str) {
		return charsWidth(str.toCharArray(), 0, str.length());
	}

	public int getHeight() {
		return SIZE + 3;
	}
}
