/*
 * Holds an actor's map position, facing, visibility, sprite and type in public fields; the setters
 * and getters just read and write those fields.
 */
package com.MIDENIA.cwabase2d;

/**
 * 角色基类：位置、方向、可见和类型
 */
public class CWAActor {
	public int actorX, actorY;
	public boolean isVisible;
	//方向 0上 1下 2左 3右
	public byte faceDir;
	public short spriteID;
	//类型 0NPC 1门 2队伍 3宝箱 5阻挡物 6触发器
	public byte type;
	public short xmlID;
	public short branchType;
	//是否播放动画
	public boolean isAction;

	public void setAction(boolean action) {
		isAction = action;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setPosition(int x, int y) {
		actorX = x;
		actorY = y;
	}

	/**
	 * Adds the offsets directly, with no bounds or collision check.
	 */
	public void move(int dx, int dy) {
		actorX += dx;
		actorY += dy;
	}

	public int getActorX() {
		return actorX;
	}

	public int getActorY() {
		return actorY;
	}

	public byte getActorType() {
		return type;
	}

	public byte getActorDir() {
		return faceDir;
	}
}
