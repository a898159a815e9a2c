/*
 * Moves the hero toward a tapped map point over the tile grid. update records the map coordinate
 * on touch down and, on the matching touch up, puts destination[0] there, runs map-item collision
 * on it and calls findPath. findPath fills path with tile indices from the hero's tile to the
 * tapped tile, or to the reachable tile closest to it. Each later frame steps the hero's
 * collision-box centre toward the centre of path[pathIndex] through HeroControl.walk. The path is
 * dropped when it ends, when walk reports a block, or when other code calls initPathFind.
 */
package com;

import com.MIDENIA.CWACommon;
import com.MIDENIA.cwaEX.CWASprActor;
import com.MIDENIA.cwabase2d.CWADataManager;
import com.MIDENIA.cwabase2d.CWAMap;

/**
 * 点击行走：点在地图上的位置用 A* 在碰撞层上寻路，英雄沿路径行走。点到 NPC 或宝箱时显示表情或手形标记。
 */
public class CWAAStar {
	/**
	 * Created on first getInstance and shared by GameManager, GameWorld and HeroControl.
	 */
	private static CWAAStar instance;
	//表情、手形标记的精灵
	private static final int FACE_SPRITE = 4, HAND_SPRITE = 5;
	//[0] 点击处（与英雄一样的碰撞框），[1] 路径的最后一步
	public CWASprActor[] destination = new CWASprActor[2];
	public CWASprActor face, hand;
	//路径：格子序号（行*列数+列）
	private int[] path;
	/**
	 * Index into path of the tile being walked to; findPath sets it to 0 whenever it builds a new
	 * path.
	 */
	private int pathIndex;
	//按下处的地图坐标
	private int tapX, tapY;

	/**
	 * All four actors are built once, on the first getInstance, so the destination sprite comes
	 * from whichever room's roomActor[0] is loaded at that moment.
	 */
	private CWAAStar() {
		for (int i = 0; i < destination.length; i++) {
			destination[i] = new CWASprActor();
			destination[i].initSprite(CWADataManager.roomActor[0][1], false);
		}
		face = new CWASprActor();
		face.initSprite(FACE_SPRITE, false);
		hand = new CWASprActor();
		hand.initSprite(HAND_SPRITE, false);
	}

	public static CWAAStar getInstance() {
		if (instance == null)
			instance = new CWAAStar();
		return instance;
	}

	public boolean checkPathFind() {
		return path != null;
	}

	public void initPathFind() {
		path = null;
	}

	public void update() {
		GameManager gm = GameManager.getInstance();
		CWAMap map = CWAMap.getInstance();
		CWASprActor hero = CWADataManager.worldSprite[0];
		if (gm.isTouchDown(0, 0, CWACommon.getWidth(), CWACommon.getHeight())) {
			GameManager.isTouchPressed = true;
			// Screen to map coordinates: add the camera's top-left and subtract the map's draw
			// offset. For example, press x 100 with leftTopX 320 and mapOffX 0 gives tapX 420.
			tapX = gm.getPressedX() + map.leftTopX - map.mapOffX;
			tapY = gm.getPressedY() + map.leftTopY - map.mapOffY;
		}
		// A release only counts after a press latched here, so a release left over from another
		// screen does not start a path.
		if (GameManager.isTouchPressed && gm.isTouchUp(0, 0, CWACommon.getWidth(), CWACommon.getHeight())) {
			GameManager.isTouchPressed = false;
			// Marks from the previous tap are hidden before the new tap's collision check runs.
			face.setVisible(false);
			hand.setVisible(false);
			destination[0].setPosition(tapX, tapY);
			CWACollision.collidesWithMapItem(destination[0], false);
			findPath(hero);
		}
		if (path == null)
			return;
		// Tiles are square: tw is used for both axes, so rows and row centres are derived from the
		// same width.
		int tw = map.getTileWidth(), cols = map.mapW / tw;
		// 英雄碰撞框的中心走到格子中心
		int dx = path[pathIndex] % cols * tw + (tw >> 1) - (hero.getColX() + (hero.getColW() >> 1));
		int dy = path[pathIndex] / cols * tw + (tw >> 1) - (hero.getColY() + (hero.getColH() >> 1));
		// The hero counts as arrived only at the exact centre. It then moves to the next entry and
		// does not move in this frame.
		if (dx == 0 && dy == 0) {
			pathIndex++;
			if (pathIndex >= path.length)
				path = null;
			return;
		}
		int speed = HeroControl.isHeroFly ? HeroControl.runSpeed << 1 : HeroControl.runSpeed;
		// Horizontal offset is cleared first, then vertical. Direction codes are 0 up, 1 down, 2
		// left and 3 right, the same codes walk uses.
		byte dir = (byte) (dx < 0 ? 2 : dx > 0 ? 3 : dy < 0 ? 0 : 1);
		// The step is capped at the remaining distance so the centre lands exactly on the tile
		// centre. A true return (blocked) abandons the path.
		if (HeroControl.walk(hero, dir, Math.min(speed, Math.abs(dx != 0 ? dx : dy))))
			path = null;
	}

	/**
	 * 地图不阻挡（不是 -2、0~8）且没有可见的 NPC、宝箱、阻挡物压住的格子可以走
	 */
	private boolean isPass(int col, int row) {
		// Blocks when the collision value is -2 or in 0..8, or when a visible worldSprite from
		// index 3 onward of actor type 0, 3 or 5 overlaps the tile square.
		CWAMap map = CWAMap.getInstance();
		int tw = map.getTileWidth();
		short c = map.getMapColData(col, row);
		if (c == -2 || (c >= 0 && c <= 8))
			return false;
		for (int i = 3; i < CWADataManager.worldSprite.length; i++) {
			CWASprActor s = CWADataManager.worldSprite[i];
			if ((s.getActorType() == 0 || s.getActorType() == 3 || s.getActorType() == 5) && s.isVisible()
					&& CWACollision.collision(col * tw, row * tw, tw, tw, s.getColX(), s.getColY(), s.getColW(), s.getColH()))
				return false;
		}
		return true;
	}

	/**
	 * 从英雄所在格子到点击处的 A*；点击处走不到时走到离它最近的格子
	 */
	private void findPath(CWASprActor hero) {
		CWAMap map = CWAMap.getInstance();
		int tw = map.getTileWidth(), cols = map.mapW / tw, rows = map.mapH / tw;
		// A tap outside the map returns without touching path, so any path already set keeps
		// running.
		if (tapX < 0 || tapY < 0 || tapX >= map.mapW || tapY >= map.mapH)
			return;
		int goalCol = tapX / tw, goalRow = tapY / tw;
		// The start tile is the one holding the centre of the hero's collision box. isPass is
		// never checked for it.
		int start = (hero.getColY() + (hero.getColH() >> 1)) / tw * cols + (hero.getColX() + (hero.getColW() >> 1)) / tw;
		int[] cost = new int[cols * rows];
		int[] from = new int[cols * rows];
		// Fresh arrays per call, one slot per tile, so cost and mark start at 0. A mark of 0 means
		// the tile has not been seen yet.
		byte[] mark = new byte[cols * rows];// 1 待查 2 已查
		mark[start] = 1;
		int best = start;
		while (true) {
			int node = -1;
			// A linear scan picks the open tile with the lowest cost plus Manhattan distance. The
			// strict < keeps the lowest index on ties. Each pick scans the whole map.
			for (int i = 0; i < mark.length; i++) {
				if (mark[i] == 1 && (node < 0 || cost[i] + dist(i, cols, goalCol, goalRow) < cost[node] + dist(node, cols, goalCol, goalRow)))
					node = i;
			}
			if (node < 0)
				break;
			mark[node] = 2;
			// best follows the closed tile nearest the goal by distance alone, so an unreachable
			// goal still yields the closest tile reached.
			if (dist(node, cols, goalCol, goalRow) < dist(best, cols, goalCol, goalRow))
				best = node;
			// Ends once the goal tile is closed. Otherwise the loop runs until no open tile is
			// left.
			if (best == goalRow * cols + goalCol)
				break;
			// The neighbour order 0 up, 1 down, 2 left, 3 right matches the direction codes used
			// in update.
			for (int d = 0; d < 4; d++) {
				int col = node % cols + (d == 2 ? -1 : d == 3 ? 1 : 0);
				int row = node / cols + (d == 0 ? -1 : d == 1 ? 1 : 0);
				int next = row * cols + col;
				// The bounds tests come first in the || chain, so an out-of-range next is never
				// used as an index into mark.
				if (col < 0 || row < 0 || col >= cols || row >= rows || mark[next] == 2 || !isPass(col, row))
					continue;
				// A tile is opened or reopened with cost +1 when it is new or when this route is
				// shorter.
				if (mark[next] == 0 || cost[node] + 1 < cost[next]) {
					mark[next] = 1;
					cost[next] = cost[node] + 1;
					from[next] = node;
				}
			}
		}
		// Nothing closer than the start was reached, so path is left as it was.
		if (best == start)
			return;
		// cost[best] is the step count, and the start tile is not included. With cost 3,
		// path[2]=best, path[1]=from[best], and path[0] is the tile whose parent is start.
		int n = cost[best];
		path = new int[n];
		for (int node = best; n > 0; node = from[node])
			path[--n] = node;
		pathIndex = 0;
		// destination[1] is placed at the centre of the final tile in pixels.
		destination[1].setPosition(best % cols * tw + (tw >> 1), best / cols * tw + (tw >> 1));
	}

	/**
	 * Manhattan distance in tiles. It never exceeds the true step count for four-way unit moves.
	 */
	private static int dist(int node, int cols, int col, int row) {
		return Math.abs(node % cols - col) + Math.abs(node / cols - row);
	}
}
