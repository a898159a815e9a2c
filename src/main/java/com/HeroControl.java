/*
 * Player control plus hero stats and inventory, all kept in static fields. update reads the '#',
 * direction and confirm keys: it walks with walk, which CWAAStar also uses, and otherwise idles
 * and probes ahead. checkNPC and checkBox respond to confirm against the sprite the collision code
 * last hit. updateTaskState records task changes and reports them in a centred dialog.
 */
package com;

import com.MIDENIA.cwaEX.CWASprActor;
import com.MIDENIA.cwabase2d.CWADataManager;

/**
 * 英雄：按键行走、飞行、对话和开宝箱，以及等级、HP/MP、金钱、星石、背包和任务状态
 */
public class HeroControl {
	private static HeroControl instance;
	//行走速度（像素/帧），飞行时加倍
	public static int runSpeed = 8;
	public static boolean isHeroFly = false;
	//正在检查能否落地
	public static boolean checkHeroFly = false;
	//未购买飞行符时按 # 的次数
	public static int flyClic = 0;
	public static short[] heroLv = new short[] { 1, 1, 1 };
	/**
	 * Max values come from updateHeroPro; current values only change through setFullHpMp here.
	 */
	public static int[] heroHp = new int[3], heroMp = new int[3], heroMaxHp = new int[3], heroMaxMp = new int[3];
	public static int money = 0;
	//星石
	public static int flintMoney = 0;
	//背包：[组 = 编号/100][编号%100] 的数量
	public static short[][] bag;

	private static final String[] TASK_STATE = new String[] { "任务失败：", "任务完成：", "接受任务：" };

	public static HeroControl getInstance() {
		if (instance == null)
			instance = new HeroControl();
		return instance;
	}

	public void update() {
		GameManager gm = GameManager.getInstance();
		CWASprActor hero = CWADataManager.worldSprite[0];
		// 2048 is bit 11, the '#' key.
		if (gm.isKeyDown(2048)) {// #
			flyKey(hero);
			return;
		}
		byte dir = -1;
		// Bits 12 to 15 are up, down, left and right, mapped to dir 0 to 3. If several are
		// pressed, up wins, then down, left and right.
		if (gm.isKeyDown(4096) || gm.isKeyHold(4096))
			dir = 0;
		else if (gm.isKeyDown(8192) || gm.isKeyHold(8192))
			dir = 1;
		else if (gm.isKeyDown(16384) || gm.isKeyHold(16384))
			dir = 2;
		else if (gm.isKeyDown(32768) || gm.isKeyHold(32768))
			dir = 3;
		if (dir >= 0) {
			// Keyboard movement cancels any tap path.
			CWAAStar.getInstance().initPathFind();
			walk(hero, dir, isHeroFly ? runSpeed << 1 : runSpeed);
		} else if (!CWAAStar.getInstance().checkPathFind()) {
			// Standing actions use the direction as their id; walk uses 4+dir.
			hero.setAction(hero.getActorDir(), (byte) -1, false);
			// 确认键：向面前试探一步，碰到的 NPC 或宝箱作出反应
			if (gm.isKeyDown(196640)) {
				// A one-step probe: move ahead, let the collision code react, then move back,
				// leaving the position unchanged.
				int dx = hero.getActorDir() == 2 ? -runSpeed : hero.getActorDir() == 3 ? runSpeed : 0;
				int dy = hero.getActorDir() == 0 ? -runSpeed : hero.getActorDir() == 1 ? runSpeed : 0;
				hero.move(dx, dy);
				CWACollision.collidesWithMapItem(hero, false);
				hero.move(-dx, -dy);
			}
		}
	}

	/**
	 * 向 dir 走 speed 像素，被挡住时退回并绕行；返回是否被挡住
	 */
	public static boolean walk(CWASprActor hero, byte dir, int speed) {
		int dx = dir == 2 ? -speed : dir == 3 ? speed : 0;
		int dy = dir == 0 ? -speed : dir == 1 ? speed : 0;
		hero.setActorDir(dir);
		// Walking action 4+dir, for example 7 when facing right.
		hero.setAction((short) (4 + dir), (byte) -1, false);
		hero.move(dx, dy);
		// Reports whether a tap path is active to the collision check.
		if (CWACollision.collidesWithWorld(hero, CWAAStar.getInstance().checkPathFind())) {
			hero.move(-dx, -dy);
			CWACollision.walkRound(hero);
			return true;
		}
		return false;
	}

	/**
	 * # 键：已购买飞行符时起飞或落地（落脚处被挡住时不能落地），否则打开飞行符购买页
	 */
	private void flyKey(CWASprActor hero) {
		if (!Sms.checkPay(Sms.smsFlyerId)) {
			flyClic++;
			Sms.interSmsPage(Sms.isFlyerPage);
		} else if (!isHeroFly) {
			isHeroFly = true;
		} else {
			isHeroFly = false;
			checkHeroFly = true;
			// checkHeroFly is raised only around this check. Landing is refused, and flight kept,
			// if the ground position collides.
			if (CWACollision.collidesWithWorld(hero, false))
				isHeroFly = true;
			checkHeroFly = false;
		}
	}

	/**
	 * 按确认键时运行 NPC 的对话事件
	 */
	public void checkNPC() {
		if (GameManager.getInstance().isKeyDown(196640))
			CWAEventScript.getInstance().checkNPC(CWACollision.colliSpriteIndex);
	}

	/**
	 * 按确认键时开宝箱：[7] 1 为极品宝箱，[8] 已开，[10] 物品，[11] 数量。
	 * 极品宝箱未购买时打开购买页。
	 */
	public void checkBox() {
		short[] data = CWADataManager.roomActor[CWACollision.colliSpriteIndex];
		// data[8] is 1 once opened, so a box gives its item only once.
		if (!GameManager.getInstance().isKeyDown(196640) || data[8] == 1)
			return;
		if (data[7] == 1 && !Sms.checkPay(Sms.smsOpenBoxId)) {
			Sms.interSmsPage(Sms.isOpenBoxPage);
			return;
		}
		data[8] = 1;
		CWACollision.colliSprite.setAction((short) 1, (byte) -1, false);
		addItem(data[10], data[11]);
		// Item ids split into group id/100 and slot id%100; id 205 means group 2, slot 5.
		Dialog.getInstance().initDialog((byte) 0, "获得" + CWADataManager.itemName[data[10] / 100][data[10] % 100][0] + "×" + data[11]);
		Dialog.getInstance().setGame(GameManager.getInstance());
	}

	public static void updateHeroPro(int i) {
		// For example base 100, growth 20, level 3 gives 100 + 20*2 = 140.
		heroMaxHp[i] = CWADataManager.heroPro[i][0] + CWADataManager.heroPro[i][1] * (heroLv[i] - 1);
		heroMaxMp[i] = CWADataManager.heroPro[i][2] + CWADataManager.heroPro[i][3] * (heroLv[i] - 1);
	}

	public static void setFullHpMp(int i) {
		heroHp[i] = heroMaxHp[i];
		heroMp[i] = heroMaxMp[i];
	}

	public static void changeMoney(int value) {
		money += value;
	}

	public static void changeFlintMoney(int value) {
		flintMoney += value;
	}

	public static void addItem(short id, short count) {
		// Same id split as in the item name lookup: id 112 adds to bag[1][12].
		bag[id / 100][id % 100] += count;
	}

	/**
	 * pos 为 -1 时按编号移除
	 */
	public static void removeItem(int id, int count, int pos) {
		bag[id / 100][id % 100] -= count;
	}

	/**
	 * 任务状态 0 未完成/失败，1 完成，2 进行中。限时任务（类型 3）进行中时把 {编号, 开始时间} 记入
	 * taskComTime。状态不变时什么也不做。
	 */
	public static void updateTaskState(short id, int state) {
		if (CWADataManager.taskInfo[id][2] == state)
			return;
		CWADataManager.taskInfo[id][2] = (short) state;
		if (state == 2 && CWADataManager.taskInfo[id][0] == 3) {
			// Each accepted timed task grows the array by one, copying the old rows.
			int n = CWADataManager.taskComTime == null ? 0 : CWADataManager.taskComTime.length;
			long[][] time = new long[n + 1][];
			if (n > 0)
				System.arraycopy(CWADataManager.taskComTime, 0, time, 0, n);
			time[n] = new long[] { id, System.currentTimeMillis() };
			CWADataManager.taskComTime = time;
		}
		// TASK_STATE is indexed by state, so state must be 0, 1 or 2.
		Dialog.getInstance().initDialog((byte) 3, TASK_STATE[state] + CWADataManager.taskStr[id][0]);
		// In state 20 the purchase screen receives input, so the dialog reads its keys from Sms
		// there.
		Dialog.getInstance().setGame(GameManager.getInstance().getState() == 20 ? Sms.getInstance() : GameManager.getInstance());
	}
}
