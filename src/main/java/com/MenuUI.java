/*
 * Draws the menu's three image buttons, loading each image the first time it is drawn and keeping
 * it in a static field for later draws. It also runs the stove countdown, which puts the product
 * in the bag when time runs out.
 */
package com;

import com.MIDENIA.CWACommon;
import com.MIDENIA.cwabase2d.CWADataManager;
import com.MIDENIA.cwabase2d.CWAImageManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 菜单界面的图片按钮（modInfo 的第 0 组图片：前进、菜单条、返回）和炼丹炉
 */
public class MenuUI {
	private static MenuUI instance;
	private static Image forwardImg, menuImg, returnImg;
	//炼丹炉剩余时间（毫秒）和产物
	public static int stoveTime = 0;
	public static short stoveItem;

	public static MenuUI getInstance() {
		if (instance == null)
			instance = new MenuUI();
		return instance;
	}

	/**
	 * 炼丹炉倒计时，到时把产物放进背包
	 */
	public static void stoveUpdate(int ms) {
		// A time of zero or less means the stove is idle, so the item is added only on the tick
		// that crosses zero; with 100 ms left, a 150 ms tick reaches -50 and adds one item.
		if (stoveTime <= 0)
			return;
		stoveTime -= ms;
		if (stoveTime <= 0)
			HeroControl.addItem(stoveItem, (short) 1);
	}

	public static void drawForward(Graphics g, int x, int y, int anchor) {
		if (forwardImg == null)
			forwardImg = CWAImageManager.getImg(CWADataManager.modImageIndex[0][0]);
		g.drawRegion(forwardImg, 0, 0, forwardImg.getWidth(), forwardImg.getHeight(), 0, x, y, anchor);
	}

	public void darwSysMenuUNCh(Graphics g, int x, int y, int anchor) {
		if (menuImg == null)
			menuImg = CWAImageManager.getImg(CWADataManager.modImageIndex[0][1]);
		g.drawRegion(menuImg, 0, 0, menuImg.getWidth(), menuImg.getHeight(), 0, x, y, anchor);
	}

	/**
	 * 右上角的返回按钮
	 */
	public static void drawReturn(Graphics g) {
		if (returnImg == null)
			returnImg = CWAImageManager.getImg(CWADataManager.modImageIndex[0][2]);
		// The top-right anchor at the screen width puts the button's right edge on the right edge
		// of the screen.
		g.drawRegion(returnImg, 0, 0, returnImg.getWidth(), returnImg.getHeight(), 0, CWACommon.getWidth(), 0, Graphics.TOP | Graphics.RIGHT);
	}
}
