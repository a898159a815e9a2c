/*
 * Central game module. update latches input once per frame and then dispatches on state. render
 * draws according to state. setState swaps the input listener into and out of the purchase screen.
 * start loads the data tables, shapes the bag, applies the save and enters the first room.
 * saveGameRMS and loadGameRMS write and read one record in the same field order.
 */
package com;

import com.MIDENIA.CWACommon;
import com.MIDENIA.CWADraw;
import com.MIDENIA.cwaEX.CWAMusicEffect;
import com.MIDENIA.cwabase2d.CWADataManager;
import com.MIDENIA.cwabase2d.CWAImageManager;
import com.MIDENIA.cwabase2d.CWAMap;
import com.MIDENIA.cwabase2d.CWARms;
import com.MIDENIA.cwabase2d.CWASpDataManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏管理：按状态更新和绘制。状态 2 世界，11 换房间，10 战斗，17 剧情，20 购买；0 或 1 结束循环。
 */
public class GameManager extends CWACommon {
	private static GameManager instance;
	/**
	 * A single static effect player shared through getMusic.
	 */
	private static CWAMusicEffect music = new CWAMusicEffect();
	/**
	 * preState is the state before the last setState. It tells setState when the game is leaving
	 * state 20.
	 */
	private byte state, preState;

	//场景、房间、进入的门，及指定的进入坐标（-1 表示不指定）
	public static short sceneID, roomID, doorID = -1;
	/**
	 * -1 means no explicit entry point; changeRoom then falls back to the door.
	 */
	public static int nextSceneX = -1, nextSceneY = -1;
	//点击地图中
	public static boolean isTouchPressed = false;
	//购买列表背景
	public Image helpAboutBG;

	public static GameManager getInstance() {
		if (instance == null)
			instance = new GameManager();
		return instance;
	}

	public static CWAMusicEffect getMusic() {
		return music;
	}

	/**
	 * 载入数据和存档，进入场景 0 的房间 0
	 */
	public void start() {
		CWADataManager.init();
		CWAImageManager.init(64);
		CWASpDataManager.init(CWADataManager.objectSpriteIndex.length);
		CWADataManager._loadModImage();
		CWADataManager.loadWorldEvent("/data/world/worldevent.mid");
		CWADataManager.loadGameTable("/data/world/table.mid");
		// The bag mirrors gameItem's group sizes. It must exist before loadGameRMS, which fills it
		// in place.
		HeroControl.bag = new short[CWADataManager.gameItem.length][];
		for (int i = 0; i < HeroControl.bag.length; i++)
			HeroControl.bag[i] = new short[CWADataManager.gameItem[i].length];
		for (int i = 0; i < 3; i++) {
			HeroControl.updateHeroPro(i);
			HeroControl.setFullHpMp(i);
		}
		// Runs after the default stats so that saved levels overwrite them and recompute max
		// HP/MP.
		loadGameRMS();
		sceneID = 0;
		roomID = 0;
		// The first room is loaded directly, not through state 11, so no black frame is shown.
		GameWorld.getInstance().changeRoom();
		setState((byte) 2);
	}

	public byte getState() {
		return state;
	}

	public byte getPreState() {
		return preState;
	}

	/**
	 * 进入状态 20 时输入交给购买界面，离开 20 时交回
	 */
	public void setState(byte s) {
		preState = state;
		state = s;
		if (s == 20)
			MainCanvas.setListener(Sms.getInstance());
		else if (preState == 20)
			MainCanvas.setListener(this);
	}

	public void update() {
		// The only per-frame input latch. Every isKeyDown or isTouch check in this frame reads its
		// result.
		getKey();
		switch (state) {
			case 2:
				// 世界中右软键结束游戏
				if (isKeyDown(262144)) {
					setState((byte) 0);
					return;
				}
				GameWorld.getInstance().update();
				break;
			case 11:
				// The whole room reload happens in one frame. While the state is 11, drawShutter
				// paints the screen black.
				GameWorld.getInstance().changeRoom();
				setState((byte) 2);
				break;
			case 20:
				Sms.getInstance().update();
				break;
		}
	}

	public void render(Graphics g) {
		switch (state) {
			case 2:
			case 11:
				drawRunScene(g);
				break;
			case 10:
				GameBattle.getInstance().render(g);
				break;
			case 17:
				drawRunFilm(g);
				break;
			case 20:
				Sms.getInstance().render(g);
				break;
		}
	}

	public boolean init() {
		return true;
	}

	public void release() {
	}

	/**
	 * 离开游戏时放开所有按键
	 */
	public void pause() {
		clearKey();
	}

	/**
	 * 地图、按 Y 排序的精灵、标记、对话和换房间的遮罩
	 */
	public void drawRunScene(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		CWAMap.getInstance().drawMap(g);
		for (int i = 0; i < CWADataManager.spriteSortCount; i++) {
			CWADataManager.worldSprite[CWADataManager.spriteSort[i]].drawSprite(g);
		}
		CWAAStar.getInstance().face.drawSprite(g);
		CWAAStar.getInstance().hand.drawSprite(g);
		GameWorld.getInstance().drawShutter(g);
		// The purchase screen draws on top, so the dialog is left out while the state is 20.
		if (state != 20)
			Dialog.getInstance().drawDialog(g);
	}

	/**
	 * 剧情：场景加上下黑边
	 */
	public void drawRunFilm(Graphics g) {
		drawRunScene(g);
		// Two opaque black bars, each one eighth of the screen height.
		CWADraw.fillARGB(g, 0, 0, getWidth(), getHeight() >> 3, 0, 0xff);
		CWADraw.fillARGB(g, 0, getHeight() - (getHeight() >> 3), getWidth(), getHeight() >> 3, 0, 0xff);
	}

	/**
	 * 存档：购买记录、消费额度、等级、金钱、星石、背包
	 */
	public void saveGameRMS() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// write(byte[]) stores every byte of smsIdIndex with no length, so loadGameRMS's
			// readFully needs an array of the same length. The field order here must match the
			// load order.
			dos.write(Sms.smsIdIndex);
			dos.writeShort(Sms.smsMoney);
			for (int i = 0; i < 3; i++)
				dos.writeShort(HeroControl.heroLv[i]);
			dos.writeInt(HeroControl.money);
			dos.writeInt(HeroControl.flintMoney);
			for (int i = 0; i < HeroControl.bag.length; i++)
				for (int j = 0; j < HeroControl.bag[i].length; j++)
					dos.writeShort(HeroControl.bag[i][j]);
			// Record store "xcj", record 0, the same one loadGameRMS opens.
			CWARms rms = new CWARms("xcj", 1);
			rms.setRecordID(0);
			rms.save(baos);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void loadGameRMS() {
		CWARms rms = new CWARms("xcj", 1);
		rms.setRecordID(0);
		// With no save, the defaults set in start stay in place.
		if (!rms.haveRecord())
			return;
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rms.getRecords()));
			dis.readFully(Sms.smsIdIndex);
			Sms.smsMoney = dis.readShort();
			for (int i = 0; i < 3; i++) {
				// Each hero's max stats are rebuilt from the saved level and then filled.
				HeroControl.heroLv[i] = dis.readShort();
				HeroControl.updateHeroPro(i);
				HeroControl.setFullHpMp(i);
			}
			HeroControl.money = dis.readInt();
			HeroControl.flintMoney = dis.readInt();
			for (int i = 0; i < HeroControl.bag.length; i++)
				for (int j = 0; j < HeroControl.bag[i].length; j++)
					HeroControl.bag[i][j] = dis.readShort();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
