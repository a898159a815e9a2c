/*
 * Holds a single dialog text that the world screen draws. initDialog stores the type and text and
 * raises the static isDrawDialog flag, which pauses world and event updates. keyDialog clears the
 * flag on the confirm key or a tap, reading input from the CWACommon given to setGame.
 */
package com;

import com.MIDENIA.CWACommon;
import com.MIDENIA.CWADraw;

import javax.microedition.lcdui.Graphics;

/**
 * 对话框：确认键或点击屏幕关闭。类型 3 显示在屏幕中间，其他在下方。
 */
public class Dialog {
	public static boolean isDrawDialog = false;
	private static Dialog instance;
	private byte type;
	private String text;
	//读取它的按键
	private CWACommon game;

	public static Dialog getInstance() {
		if (instance == null)
			instance = new Dialog();
		return instance;
	}

	public void initDialog(byte type, String str) {
		this.type = type;
		text = str;
		isDrawDialog = true;
	}

	public void setGame(CWACommon game) {
		this.game = game;
	}

	public void keyDialog() {
		// 196640 is bits 5, 16 and 17: the '5' key, fire and the left soft key. Any touch release
		// anywhere on screen also closes the dialog.
		if (game.isKeyDown(196640) || game.isTouchUp(0, 0, CWACommon.getWidth(), CWACommon.getHeight()))
			isDrawDialog = false;
	}

	public void drawDialog(Graphics g) {
		if (!isDrawDialog)
			return;
		// 按对话框宽度分行
		int width = CWACommon.getWidth() - 40;
		int rowH = CWACommon.getFontHeight() + 4;
		// Sized to the text length because each row holds at least one character.
		String[] rows = new String[text.length()];
		int rowNum = 0;
		for (int start = 0, i = 1; i <= text.length(); i++) {
			// A row ends before the character that would push it past width-20. The i == length
			// test short-circuits first, so substring never reads past the end.
			if (i == text.length() || CWACommon.getFont().stringWidth(text.substring(start, i + 1)) > width - 20) {
				rows[rowNum++] = text.substring(start, i);
				start = i;
			}
		}
		int h = rowNum * rowH + 20;
		// The subtraction binds before >>, so type 3 gives (height-h)/2. Other types sit 10 px
		// above the bottom.
		int y = type == 3 ? CWACommon.getHeight() - h >> 1 : CWACommon.getHeight() - h - 10;
		CWADraw.drawDialogBG(g, 20, y, width, h, 0xe0, 2);
		for (int i = 0; i < rowNum; i++)
			CWADraw.drawString(g, rows[i], 30, y + 10 + i * rowH, Graphics.TOP | Graphics.LEFT, 0x000000);
	}
}
