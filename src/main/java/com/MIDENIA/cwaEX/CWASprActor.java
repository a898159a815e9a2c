/*
 * Wraps a CWASprite so that an actor can animate it, play frame-timed sound effects, draw it
 * relative to the map camera and cull it when it is off screen. Movement and visibility fields
 * come from CWAActor, and each call on the sprite goes through the sprite field. Collision and
 * view boxes are looked up per action: the action's entry at index 1 in sprData.actions selects a
 * row of beattData or attData, and that row holds x offset, y offset, width and height. The field
 * tmpCount is shared state for counting loop completions across isCircleFrame calls.
 */
package com.MIDENIA.cwaEX;

import com.MIDENIA.CWACommon;
import com.MIDENIA.cwabase2d.CWAActor;
import com.MIDENIA.cwabase2d.CWAMap;
import com.MIDENIA.cwabase2d.CWASprite;

import javax.microedition.lcdui.Graphics;

/**
 * Counts how many times the current animation has reached its end frame; isCircleFrame reads it
 * and resets it.
 */
public class CWASprActor extends CWAActor {
	/*完整动画播放的统计次数*/
	int tmpCount=0;
	public CWASprite sprite = new CWASprite();
	//返回当前精灵动作
	public short getAction(){
		return sprite.getAction();
	}
	/**
	 * 初始化精灵
	 * 
	 * */
	public boolean initSprite(int objID,boolean isSpeed) {
		return sprite.initSprite(objID,isSpeed);
	}
	//更换精灵
	public void changeSprite(int index,boolean isRelease) {
		sprite.changeSprite(index,isRelease);
	}
	//更换图片
	public void changeImage(int pos,int index,boolean isRelease) {
		sprite.changeImage(pos, index, isRelease);
	}
	/**
	 * 设置精灵动作
	 * 
	 * @param actions
	 *            动作
	 * @param animationMode
	 *            动画模式
	 * */
	public boolean setAction(short actions, byte animationMode,boolean reset) {
		return sprite.setAction(actions, animationMode,reset);
	}
	
	
	/**
	 * 更新动作
	 * @return boolean 是否播放完毕本次循环 
	 * */
	public boolean updateAction() {
		// An invisible actor neither advances its frame nor plays sound, and it reports that the
		// loop has not finished.
		if(!isVisible)
			return false;
		//根据声音间隔 进行声音播放
		CWAMusicEffect.gameMusicEffSoundPlay(sprite.sprIndex,sprite.getAction(), sprite.getCurFrame());		
		return sprite.updateAction();
	}
	/*判断当前动画是否播放完全一次*/
	public boolean isEndFrame() {
		return sprite.isEndFrame();
	}
	/*获得现在播放到的帧*/
	public int getCurFrame() {
		return sprite.getCurFrame();
	}

	
	/**
	 * 绘制精灵
	 * */
	public void drawSprite(Graphics g) {
		if(!CheckInCamera()) return;
		if (isVisible){
			// Converts world coordinates to screen coordinates. For example, actorX 300, leftTopX
			// 240 and mapOffX 8 draw at x 68.
			sprite.drawSprite(g, actorX -CWAMap.getInstance().leftTopX+CWAMap.getInstance().mapOffX, actorY-CWAMap.getInstance().leftTopY+CWAMap.getInstance().mapOffY,(byte)0);	
		}
	}
	
	/**
	 * Draws the given action at screen position x, y. The action is reset only when it differs
	 * from the current one, so repeated calls keep the animation running; a negative action draws
	 * nothing.
	 */
	public void drawSprite(Graphics g,short actionnum, byte animType,int x,int y) {
		if(actionnum<0)return;
		if (getAction()!=actionnum ) {
			setAction(actionnum,animType,true);
		}
		if(!(getActorX()==x&&getActorY()==y))
			setPosition(x, y);
		setVisible(true);
		// A camera of 0, 0 makes x and y screen coordinates, and this skips the CheckInCamera
		// culling.
		drawSprite(g, 0, 0);
	}
	
	public void drawSprite(Graphics g,int camX,int camY) {
		if (isVisible) {	
			sprite.drawSprite(g, actorX - camX, actorY - camY,(byte)0);
		} 
	}
	
	public void update() {
		// Unlike updateAction, this advances the frame even when the actor is hidden. Sound plays
		// only when the actor is visible, and it uses the frame after the advance.
		sprite.updateAction();
		if(isVisible){
			//根据声音间隔 进行声音播放
			CWAMusicEffect.gameMusicEffSoundPlay(sprite.sprIndex,sprite.getAction(), sprite.getCurFrame());		
		}
	}
	/**
	 * 开始播放动画
	 * */
	public void start() {
		setAction(true);
		setVisible(true);
	}

	/**
	 * 停止播放动画
	 * */
	public void stop() {
		setAction(false);
		setVisible(false);
	}
	
	/**
	 * 设置actor的方向
	 * @param dir 方向
	 * */
	public void setActorDir(byte dir) {
		faceDir=dir;
	}
	
	//初始化关卡带来的Actor属性
	public void initActorPro(int enemyActorID,short[] data) {
		spriteID = (short)enemyActorID;
		type = (byte)data[0];
		xmlID=data[1];
		setAction((byte)data[2],(byte)-1,true);
		setPosition(data[3], data[4]);	
		isVisible=data[5]==1 ;
		branchType=data[6];
		init(data);
	}
	
	/*供子类实现*/
	public void init(short[] data){}
	
	/**
	 * 得到分枝类型
	 */
	public short getBranchType(){
		return branchType;
	}
	
	/**
	 * Returns the left edge of the collision box: actorX plus the row's x offset. For example,
	 * actorX 100 with row {-12, -40, 24, 40} gives 88. It returns 0 when the table or the row is
	 * null.
	 */
	public int getColX(){
		if(sprite.sprData.beattData==null)
			return 0;
		if(sprite.sprData.beattData[sprite.sprData.actions[sprite.getAction()][1]]==null)
			return 0;
		return actorX+sprite.sprData.beattData[sprite.sprData.actions[sprite.getAction()][1]][0];
	}
	public int getColY(){
		if(sprite.sprData.beattData==null)
			return 0;
		if(sprite.sprData.beattData[sprite.sprData.actions[sprite.getAction()][1]]==null)
			return 0;
		return actorY+sprite.sprData.beattData[sprite.sprData.actions[sprite.getAction()][1]][1];
		
	}
	public int getColW(){
		if(sprite.sprData.beattData==null)
			return 0;
		if(sprite.sprData.beattData[sprite.sprData.actions[sprite.getAction()][1]]==null)
			return 0;
		return sprite.sprData.beattData[sprite.sprData.actions[sprite.getAction()][1]][2];
	}
	public int getColH(){
		if(sprite.sprData.beattData==null)
			return 0;
		if(sprite.sprData.beattData[sprite.sprData.actions[sprite.getAction()][1]]==null)
			return 0;
		return sprite.sprData.beattData[sprite.sprData.actions[sprite.getAction()][1]][3];
	}
	
	/**
	 * The view box comes from attData. Any exception during the lookup falls back to the actor
	 * position, or to size 0 in getViewW and getViewH.
	 */
	public int getViewX() {
		try {
			return sprite.sprData.attData==null?actorX:actorX + sprite.sprData.attData[sprite.sprData.actions[sprite.getAction()][1]][0];
		} catch (Exception e) {
			return actorX;
		}
	}

	public int getViewY() {
		try {
			return sprite.sprData.attData==null?actorY:actorY + sprite.sprData.attData[sprite.sprData.actions[sprite.getAction()][1]][1];
		} catch (Exception e) {
			return actorY;
		}
	}

	public int getViewW() {
		try {
			return sprite.sprData.attData==null?0:sprite.sprData.attData[sprite.sprData.actions[sprite.getAction()][1]][2];
		} catch (Exception e) {
			return 0;
		}
	}

	public int getViewH() {
		try {
			return sprite.sprData.attData==null?0:sprite.sprData.attData[sprite.sprData.actions[sprite.getAction()][1]][3];
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * 
	 * @param num 播放完整num次数
	 */
	public boolean isCircleFrame(int num){
		if(sprite.isEndFrame())
			tmpCount++;
		if(tmpCount==num){
			tmpCount=0;
			return true;
		}
		return false;
	}
	
	/*判断精灵是否在视野之
	 * 内 并且在当前帧绘制
	 * */
	public boolean CheckInCamera() {
		// Types 6 and 2 count as in view even when hidden. Other actors are culled only when the
		// view box lies more than 30 pixels beyond an edge of the screen. For example, with
		// leftTopX 100 and width 240, viewX 371 is culled.
		if(getActorType()==6|| getActorType() ==2)return true;
		else if(!isVisible())return false;
		
		if(
				getViewX() > CWAMap.getInstance().leftTopX + CWACommon.getWidth() + 30 ||
				getViewY() > CWAMap.getInstance().leftTopY + CWACommon.getHeight() + 30 ||
				getViewX() + getViewW() < CWAMap.getInstance().leftTopX - 30 ||
				getViewY() + getViewH() < CWAMap.getInstance().leftTopY - 30 ){
			return false;
		}
		return true;
	}
	
	public void removeSprite() {
		sprite.releaseSprite();
	}	
	
	public int getMaxFrame(){ return sprite.getMaxFrame(); } 
}
