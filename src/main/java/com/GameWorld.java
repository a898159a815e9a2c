/*
 * Runs the world state. changeRoom swaps the room's actors, places the hero and resets tap
 * walking. update counts down the shutter, then blocks on an open dialog, then runs either the
 * event script or player control. After that it animates all sprites, follows the hero with the
 * camera and re-sorts the draw list. openShutter and drawShutter together delay a state change by
 * a few frames behind closing black bars.
 */
package com;

import com.MIDENIA.CWACommon;
import com.MIDENIA.cwaEX.CWASprActor;
import com.MIDENIA.cwabase2d.CWADataManager;
import com.MIDENIA.cwabase2d.CWAMap;

import javax.microedition.lcdui.Graphics;

/**
 * 世界：房间的角色、换房间的遮罩、每帧的更新和按 Y 排序
 */
public class GameWorld {
	private static GameWorld instance;
	//遮罩帧数
	private static final int SHUTTER_FRAMES = 6;
	/**
	 * Frames left in the shutter; 0 means no shutter is active.
	 */
	private static int shutter = 0;
	//遮罩结束后进入的状态
	private static byte shutterState;

	public static GameWorld getInstance() {
		if (instance == null)
			instance = new GameWorld();
		return instance;
	}

	/**
	 * 遮罩一小段时间后进入 state
	 */
	public static void openShutter(int state) {
		// Starting a shutter while one is running restarts it with the new target state.
		shutter = SHUTTER_FRAMES;
		shutterState = (byte) state;
	}

	/**
	 * 载入 GameManager.sceneID/roomID 的房间，英雄站到 doorID 号门上（或 nextSceneX/Y）
	 */
	public void changeRoom() {
		// Null on the first load, when there are no old sprites to remove.
		if (CWADataManager.worldSprite != null) {
			for (int i = 0; i < CWADataManager.worldSprite.length; i++)
				CWADataManager.worldSprite[i].removeSprite();
		}
		CWADataManager.loadRoomEvent(GameManager.sceneID, GameManager.roomID, "/data/scene/");
		for (int k = 0; k < CWADataManager.roomActor.length; k++) {
			CWASprActor actor;
			// Actor type 1 becomes a door and type 6 a trigger; every other type is a plain actor.
			if (CWADataManager.roomActor[k][0] == 1)
				actor = new SpriteDoor();
			else if (CWADataManager.roomActor[k][0] == 6)
				actor = new SpriteTrigger();
			else
				actor = new CWASprActor();
			actor.initSprite(CWADataManager.roomActor[k][1], false);
			actor.initActorPro(k, CWADataManager.roomActor[k]);
			// Slot k matches roomActor row k, so the hero at worldSprite[0] comes from row 0.
			CWADataManager.worldSprite[k] = actor;
		}
		CWASprActor hero = CWADataManager.worldSprite[0];
		// An explicit coordinate overrides the door. With neither set, the hero keeps the position
		// that initActorPro gave it.
		if (GameManager.nextSceneX != -1)
			hero.setPosition(GameManager.nextSceneX, GameManager.nextSceneY);
		else if (GameManager.doorID >= 0)
			hero.setPosition(CWADataManager.worldSprite[GameManager.doorID].getActorX(), CWADataManager.worldSprite[GameManager.doorID].getActorY());
		// Room-local state is reset: door crossing, any tap path and both marks.
		CWACollision.isAcrossDoor = false;
		CWAAStar.getInstance().initPathFind();
		CWAAStar.getInstance().face.setVisible(false);
		CWAAStar.getInstance().hand.setVisible(false);
		CWAMap.getInstance().updateCamera(hero.getActorX(), hero.getActorY());
		sortSprite();
	}

	public void update() {
		// Nothing else updates during the shutter. On its last frame the stored state is applied.
		if (shutter > 0) {
			shutter--;
			if (shutter == 0)
				GameManager.getInstance().setState(shutterState);
			return;
		}
		// An open dialog takes every frame's input until keyDialog closes it.
		if (Dialog.isDrawDialog) {
			Dialog.getInstance().keyDialog();
			return;
		}
		// While an event runs, neither keys nor taps move the hero.
		if (CWAEventScript.getInstance().isRunning()) {
			CWAEventScript.getInstance().update();
		} else {
			HeroControl.getInstance().update();
			CWAAStar.getInstance().update();
		}
		for (int i = 0; i < CWADataManager.worldSprite.length; i++)
			CWADataManager.worldSprite[i].updateAction();
		CWASprActor hero = CWADataManager.worldSprite[0];
		CWAMap.getInstance().updateCamera(hero.getActorX(), hero.getActorY());
		sortSprite();
	}

	/**
	 * 镜头内的角色按 Y 从小到大排入 spriteSort
	 */
	private void sortSprite() {
		// Insertion sort by Y. The strict > keeps equal-Y sprites in index order, so sprites lower
		// on screen are drawn later and appear in front.
		CWADataManager.spriteSortCount = 0;
		for (int i = 0; i < CWADataManager.worldSprite.length; i++) {
			if (!CWADataManager.worldSprite[i].CheckInCamera())
				continue;
			int j = CWADataManager.spriteSortCount++;
			for (; j > 0 && CWADataManager.worldSprite[CWADataManager.spriteSort[j - 1]].getActorY() > CWADataManager.worldSprite[i].getActorY(); j--)
				CWADataManager.spriteSort[j] = CWADataManager.spriteSort[j - 1];
			CWADataManager.spriteSort[j] = i;
		}
	}

	/**
	 * 换房间的遮罩：上下黑边合拢，换房间时全黑
	 */
	public void drawShutter(Graphics g) {
		g.setColor(0);
		if (GameManager.getInstance().getState() == 11) {
			g.fillRect(0, 0, CWACommon.getWidth(), CWACommon.getHeight());
		} else if (shutter > 0) {
			// Each bar grows by height/12 per frame. With 6 frames, shutter 3 gives H/4 and
			// shutter 1 gives 5H/12, so the bars never fully meet before the state changes.
			int h = (SHUTTER_FRAMES - shutter) * CWACommon.getHeight() / (SHUTTER_FRAMES << 1);
			g.fillRect(0, 0, CWACommon.getWidth(), h);
			g.fillRect(0, CWACommon.getHeight() - h, CWACommon.getWidth(), h);
		}
	}
}
