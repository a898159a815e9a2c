/*
 * Battle state support for three heroes: restoring full HP/MP, zeroing every enemy HP in the
 * current fight, and drawing a plain background with each hero's HP and MP.
 */
package com;

import com.MIDENIA.CWACommon;
import com.MIDENIA.CWADraw;

import javax.microedition.lcdui.Graphics;

/**
 * 战斗：复活英雄、消灭敌人和战斗画面
 */
public class GameBattle {
	private static GameBattle instance;
	//本场战斗敌人的 HP
	public int[] enemyHp = new int[0];

	public static GameBattle getInstance() {
		if (instance == null)
			instance = new GameBattle();
		return instance;
	}

	/**
	 * 全体英雄满 HP/MP
	 */
	public void initReliveHero() {
		// Three heroes, matching the length of the HeroControl stat arrays.
		for (int i = 0; i < 3; i++)
			HeroControl.setFullHpMp(i);
	}

	/**
	 * 本场战斗的敌人全部倒下
	 */
	public void initKill() {
		// Zeroes every entry. With the initial empty array this does nothing.
		for (int i = 0; i < enemyHp.length; i++)
			enemyHp[i] = 0;
	}

	/**
	 * 战场和英雄的 HP/MP
	 */
	public void render(Graphics g) {
		g.setColor(0x203040);
		g.fillRect(0, 0, CWACommon.getWidth(), CWACommon.getHeight());
		// Lines are stacked upward from the bottom. Hero 0 is at height-3*rowH-10 and hero 2 at
		// height-rowH-10, right-aligned 20 px from the edge.
		for (int i = 0; i < 3; i++)
			CWADraw.drawString(g, "HP " + HeroControl.heroHp[i] + "/" + HeroControl.heroMaxHp[i] + "  MP " + HeroControl.heroMp[i] + "/" + HeroControl.heroMaxMp[i],
					CWACommon.getWidth() - 20, CWACommon.getHeight() - (3 - i) * (CWACommon.getFontHeight() + 4) - 10, Graphics.TOP | Graphics.RIGHT, 0xffffff);
	}
}
