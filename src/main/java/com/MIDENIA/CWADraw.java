/*
 * Drawing helpers on MIDP Graphics: translucent fills through drawRGB, whole-image drawing with a
 * transform, a dialog panel made from a fill and a border, and outlined text built from offset
 * copies.
 */
package com.MIDENIA;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 绘制工具
 */
public class CWADraw {
	/**
	 * 半透明填充
	 * @param color RGB
	 * @param alpha 0 透明 ~ 0xff 不透明
	 */
	public static void fillARGB(Graphics g, int x, int y, int w, int h, int color, int alpha) {
		// One row buffer is reused for every line of the fill. processAlpha is true, so alpha
		// blends with what is already drawn.
		int[] row = new int[w];
		for (int i = 0; i < w; i++) {
			// For example alpha 0xe0 and colour 0xf0e0b8 give 0xe0f0e0b8.
			row[i] = (alpha << 24) | (color & 0xffffff);
		}
		for (int j = 0; j < h; j++) {
			g.drawRGB(row, 0, w, x, y + j, w, 1, true);
		}
	}

	/**
	 * 按翻转方式绘制整张图片
	 */
	public static void drawImage(Graphics g, Image img, int trans, int x, int y, int anchor) {
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), trans, x, y, anchor);
	}

	/**
	 * 对话框背景
	 * @param alpha 底色透明度
	 * @param border 边框宽度
	 */
	public static void drawDialogBG(Graphics g, int x, int y, int w, int h, int alpha, int border) {
		fillARGB(g, x, y, w, h, 0xf0e0b8, alpha);
		g.setColor(0x604020);
		for (int i = 0; i < border; i++) {
			// Each ring is inset by i on every side. The -1 is there because drawRect covers
			// width+1 pixels.
			g.drawRect(x + i, y + i, w - 1 - (i << 1), h - 1 - (i << 1));
		}
	}

	/**
	 * 描边文字
	 */
	public static void drawThickString(Graphics g, String str, int x, int y, int anchor, int color, int thickColor) {
		g.setColor(thickColor);
		// Four copies one pixel left, right, up and down form the outline, and the main colour is
		// drawn over them.
		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		drawString(g, str, x, y, anchor, color);
	}

	public static void drawString(Graphics g, String str, int x, int y, int anchor, int color) {
		g.setColor(color);
		g.drawString(str, x, y, anchor);
	}
}
