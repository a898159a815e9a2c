/*
 * Plays one action of a shared sprite data record and draws it with MIDP Graphics. initSprite
 * takes a row of CWADataManager.objectSpriteIndex whose element 0 picks the data record and whose
 * other elements pick images. setAction then selects an action, and updateAction, called once per
 * tick, steps through its entries under the delay counters and the play mode. A frame is drawn
 * module by module, each module a region of one image, with an optional whole-frame flip;
 * getFrameImgWH and getActionImgWH measure the same boxes without drawing. Action entries are read
 * with a stride of 4 when the shared record's isSpeedSprint is set and 2 otherwise.
 */
package com.MIDENIA.cwabase2d;

import com.MIDENIA.CWAGlobal;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 动画精灵图类
 */
public class CWASprite implements CWAGlobal
{
	protected int curFrame;
	protected short action;				//当前动画
	private byte animeMode;				//动画播放模式是下一个动画（NonNegative）、循环（-1）、静止同时返回正常返回true（-2）
	private int[] imgIndex;
	private Image[] img;
	public int sprIndex;
	public CWASpriteStruct sprData;
	protected int[] sndEffectFrame;
	protected int maxFrame;
	/**
	 * delay holds ticks left from the current entry, delayPos extra ticks given to every frame,
	 * and delayPosCount the extra ticks left for the current frame.
	 */
	private int delay;
	private int delayPos;
	private int delayPosCount;
	
	/**
	 * Maps a module transform code 0 to 7 to a Sprite transform; the odd codes are the
	 * quarter-turn rotations, which is why the frame code swaps a module's width and height for
	 * odd codes.
	 */
	public static final int[] TRANSTODG
	={
		Sprite.TRANS_NONE,
		Sprite.TRANS_ROT90,
		Sprite.TRANS_ROT180,
		Sprite.TRANS_ROT270,
		Sprite.TRANS_MIRROR,
		Sprite.TRANS_MIRROR_ROT270,
		Sprite.TRANS_MIRROR_ROT180,
		Sprite.TRANS_MIRROR_ROT90
	};
	
	/**
	 * Entry i equals TRANSTODG[i^4] and is used by drawFrame case 1; TRANSTODG_DR equals
	 * TRANSTODG[i^2] for case 3, and TRANSTODG_D equals TRANSTODG[i^6] for case 4.
	 */
	public static final int[] TRANSTODG_R
	={
		Sprite.TRANS_MIRROR,
		Sprite.TRANS_MIRROR_ROT270,
		Sprite.TRANS_MIRROR_ROT180,
		Sprite.TRANS_MIRROR_ROT90,
		Sprite.TRANS_NONE,
		Sprite.TRANS_ROT90,
		Sprite.TRANS_ROT180,
		Sprite.TRANS_ROT270
	};
	
	public static final int[] TRANSTODG_DR
	={
		Sprite.TRANS_ROT180,
		Sprite.TRANS_ROT270,
		Sprite.TRANS_NONE,
		Sprite.TRANS_ROT90,
		Sprite.TRANS_MIRROR_ROT180,
		Sprite.TRANS_MIRROR_ROT90,
		Sprite.TRANS_MIRROR,
		Sprite.TRANS_MIRROR_ROT270
	};
	
	public static final int[] TRANSTODG_D
	={
		Sprite.TRANS_MIRROR_ROT180,
		Sprite.TRANS_MIRROR_ROT90,
		Sprite.TRANS_MIRROR,
		Sprite.TRANS_MIRROR_ROT270,
		Sprite.TRANS_ROT180,
		Sprite.TRANS_ROT270,
		Sprite.TRANS_NONE,
		Sprite.TRANS_ROT90
	};
	
	
	
	/**
	 * 加载贴图信息和各种动作信息
	 */
	public boolean initSprite(int index,boolean isSpeed)
	{
		// Element 0 names the data record, so the image arrays are one shorter than the row;
		// imgIndex keeps the ids needed to give the images back.
		imgIndex=new int[CWADataManager.objectSpriteIndex[index].length-1];
		img=new Image[CWADataManager.objectSpriteIndex[index].length-1];
		for(int i=0;i<img.length;i++)
		{
			imgIndex[i]=CWADataManager.objectSpriteIndex[index][i+1];
			img[i]=CWAImageManager.getImg(imgIndex[i]);
		}
		sprIndex=index;
		sndEffectFrame=new int[]
		{
			1,
			0,
			1
		};
		sprData=CWASpDataManager.getSpriteData(CWADataManager.objectSpriteIndex[index][0]);
		// The flag is written to the shared record, so it sets the entry stride for every sprite
		// using the same data.
		sprData.isSpeedSprint=isSpeed;
		setCurFrame(0);
		return true;
	}
	
	/**
	 * After this or releaseSprite, sprData is null, so initSprite must run again before any update
	 * or draw.
	 */
	public void removeSprite()
	{
		for(int i=0;i<imgIndex.length;i++)
		{
			img[i]=null;
			CWAImageManager.removeImg(imgIndex[i]);
		}
		imgIndex=null;
		sprData=null;
		CWASpDataManager.removeSpriteData(sprIndex);
	}
	
	/**
	 * Goes through the release methods, which may free the cached data once its count reaches
	 * zero.
	 */
	public void releaseSprite()
	{
		for(int i=0;i<imgIndex.length;i++)
		{
			img[i]=null;
			CWAImageManager.releaseImg(imgIndex[i]);
		}
		imgIndex=null;
		sprData=null;
		CWASpDataManager.releaseSpriteData(sprIndex);
	}
	
	/**
	 * Keeps images, action and curFrame; delay and maxFrame still come from the old record until
	 * setCurFrame or a resetting setAction runs.
	 */
	public void changeSprite(int index,boolean isRelease)
	{
		sprData=null;
		if(isRelease)
		{
			CWASpDataManager.releaseSpriteData(sprIndex);
		}else
		{
			CWASpDataManager.removeSpriteData(sprIndex);
		}
		sprIndex=index;
		sprData=CWASpDataManager.getSpriteData(CWADataManager.objectSpriteIndex[index][0]);
	}
	
	/**
	 * The old image is given back through releaseImg or removeImg, as isRelease chooses, before
	 * the new id is fetched into the same slot.
	 */
	public void changeImage(int pos,int index,boolean isRelease)
	{
		img[pos]=null;
		if(isRelease)
		{
			CWAImageManager.releaseImg(imgIndex[pos]);
		}else
		{
			CWAImageManager.removeImg(imgIndex[pos]);
		}
		imgIndex[pos]=index;
		img[pos]=CWAImageManager.getImg(imgIndex[pos]);
	}
	
	/**
	 * Restarts at frame 0 only when the action changes or reset is set; otherwise playback goes on
	 * and only the mode changes.
	 */
	public boolean setAction(short action,byte animeMode,boolean reset)
	{
		if(this.action==action&&!reset)
		{
			this.action=action;
		}else
		{
			this.action=action;
			setCurFrame(0);
		}
		this.animeMode=animeMode;
		return true;
	}
	
	/**
	 * Unlike the short overload, leaves curFrame, delay and maxFrame untouched, so they still
	 * describe the previous action until setCurFrame runs.
	 */
	public void setAction(byte action,byte animeMode)
	{
		this.action=action;
		this.animeMode=animeMode;
	}
	
	public void setAnimeMode(byte animeMode)
	{
		this.animeMode=animeMode;
	}
	
	/**
	 * Loads the entry's delay and the action's frame count, reloads delayPosCount, then spends one
	 * tick from delay, or else from delayPosCount. A frame with delay d therefore lasts max(1,
	 * d+delayPos) updates: with the loader's d of 1 and delayPos 2, the frame changes on the third
	 * updateAction. Nothing changes when actions is null.
	 */
	public void setCurFrame(int frame)
	{
		curFrame=frame;
		if(sprData.actions!=null)
		{
			if(sprData.isSpeedSprint)
			{
				delay=sprData.actions[action][curFrame*4];
				maxFrame=sprData.actions[action].length/4;
			}else
			{
				delay=sprData.actions[action][curFrame*2];
				maxFrame=sprData.actions[action].length/2;
			}
			delayPosCount=delayPos;
			if(delay>0)
			{
				delay--;
			}else
			{
				if(delayPosCount>0)
				{
					delayPosCount--;
				}
			}
		}
	}
	
	/**
	 * Both are set so the current frame gets the new extra ticks at once.
	 */
	public void setdelayPos(int pos)
	{
		delayPos=pos;
		delayPosCount=pos;
	}
	
	/********************
		根据播放模式播放下一帧
	********************/
	public boolean updateAction()
	{
		// Counts down delay, then delayPosCount, and steps only when both are zero. Past the last
		// frame, mode 0 or more switches to that action in loop mode -1, -2 holds the last frame
		// and -1 restarts at frame 0; true is returned only on that tick.
		if(delay>0)
		{
			delay--;
		}else
		{
			if(delayPosCount>0)
			{
				delayPosCount--;
			}else
			{
				curFrame++;
				if(curFrame>=maxFrame)
				{
					if(animeMode>=0)
					{
						setAction(animeMode,(byte)-1,true);
					}else if(animeMode==-2)
					{
						curFrame--;
						setCurFrame(curFrame);
					}else if(animeMode==-1)
					{
						setCurFrame(0);
					}
					return true;
				}else
				{
					setCurFrame(curFrame);
				}
			}
		}
		return false;
	}
	
	/**
	 * True on the last frame as well as past it.
	 */
	public boolean isEndFrame()
	{
		return(curFrame>=maxFrame-1);
	}
	
	public boolean isCheckFrame(int frame)
	{
		return(curFrame==frame);
	}
	
	public short getAction()
	{
		return action;
	}
	
	public int getCurFrame()
	{
		return curFrame;
	}
	
	/********************
		根据传入的动画ID获取该动画的最大的宽、高，坐标位置
	********************/
	public int[] getActionImgWH(int action,byte trans)
	{
		// Returns {left, top, width, height}, the union of every frame box in the action. Returns
		// null when the action index is out of range or no frame has modules. Frames without
		// modules are skipped.
		int[] result=null;
		if(action>=0&&action<sprData.actions.length)
		{
			int[] Rect=getFrameImgWH(sprData.actions[action][1], trans);
			int left=Integer.MAX_VALUE,right=Integer.MIN_VALUE,top=Integer.MAX_VALUE,bottom=Integer.MIN_VALUE;
			if(Rect!=null)
			{
				left=Rect[0];right=Rect[0]+Rect[2];top=Rect[1];bottom=Rect[1]+Rect[3];
			}
			if(sprData.isSpeedSprint)
			{
				// Entry 0 was measured above, so the loop starts at 1; i*4+1 or i*2+1 is entry i's
				// frame id.
				for(int i=1;i!=sprData.actions[action].length/4;i++)
				{
					Rect=getFrameImgWH(sprData.actions[action][i*4+1], trans);
					if(Rect!=null)
					{
						if(left>Rect[0])
						{
							left=Rect[0];
						}
						if(right<Rect[0]+Rect[2])
						{
							right=Rect[0]+Rect[2];
						}
						if(top>Rect[1])
						{
							top=Rect[1];
						}
						if(bottom<Rect[1]+Rect[3])
						{
							bottom=Rect[1]+Rect[3];
						}
					}
				}
			}else
			{
				for(int i=1;i!=sprData.actions[action].length/2;i++)
				{
					Rect=getFrameImgWH(sprData.actions[action][i*2+1], trans);
					if(Rect!=null)
					{
						if(left>Rect[0])
						{
							left=Rect[0];
						}
						if(right<Rect[0]+Rect[2])
						{
							right=Rect[0]+Rect[2];
						}
						if(top>Rect[1])
						{
							top=Rect[1];
						}
						if(bottom<Rect[1]+Rect[3])
						{
							bottom=Rect[1]+Rect[3];
						}
					}
				}
			}
			// left stays Integer.MAX_VALUE and right Integer.MIN_VALUE only when every frame was
			// empty, so this test decides between a box and null.
			if(left<=right)
			{
				result=new int[]{left,top,(right-left),(bottom-top)};
			}
		}
		return result;
	}
	
	/********************
		计算当前画面处理翻转后的在原帧中的位置，以及宽、高
	********************/
	public int[] getFrameImgWH(int frame,byte trans)
	{
		// A frame row holds groups of four shorts (module id, x offset, y offset, transform code)
		// and a module holds five (image slot, source x, source y, width, height). Returns {x, y,
		// w, h}, or null when the frame has no modules.
		if(sprData.frames[frame].length>0)
		{
			int modId=sprData.frames[frame][0];
			//除算帧的最大宽、高
			int x=sprData.frames[frame][1];
			int y=sprData.frames[frame][2];
			// x and y become the smallest offsets over all modules, the unflipped top-left corner.
			for(int i=0;i<sprData.frames[frame].length;i+=4)
			{
				modId=sprData.frames[frame][i];
				if(sprData.frames[frame][i+1]<x)
				{
					x=sprData.frames[frame][i+1];
				}
				if(sprData.frames[frame][i+2]<y)
				{
					y=sprData.frames[frame][i+2];
				}
			}
			// w and h are the largest reach from that corner to a module's far edge, so they hold
			// for any flip; modules at x offsets 0 and 10 with widths 8 and 6 give x 0 and w
			// max(8,16)=16.
			int w=getModuleWH(0,sprData.frames[frame][0],frame,x,y,new int[2])[0];
			int h=getModuleWH(0,sprData.frames[frame][0],frame,x,y,new int[2])[1];
			for(int i=0;i<sprData.frames[frame].length;i+=4)
			{
				modId=sprData.frames[frame][i];
				if(getModuleWH(i,modId,frame,x,y,new int[2])[0]>w)
				{
					w=getModuleWH(i,modId,frame,x,y,new int[2])[0];
				}
				if(getModuleWH(i,modId,frame,x,y,new int[2])[1]>h)
				{
					h=getModuleWH(i,modId,frame,x,y,new int[2])[1];
				}
			}
			// A flip moves only the corner: each module gives -(offset+extent) and the smallest
			// wins, so the example gives -8 and -16, hence x -16 with w still 16. Case 1 mirrors
			// x, 4 mirrors y, 3 both, and other values keep the unflipped corner.
			switch(trans)
			{
				case 4:
					//最大宽、高垂直翻转
					modId=sprData.frames[frame][0];
					if(sprData.frames[frame][3]%2==1)
					{
						y=-sprData.frames[frame][2]-sprData.modules[modId*5+3];
					}else
					{
						y=-sprData.frames[frame][2]-sprData.modules[modId*5+4];
					}
					for(int i=0;i<sprData.frames[frame].length;i+=4)
					{
						modId=sprData.frames[frame][i];
						if(sprData.frames[frame][i+3]%2==1)
						{
							if(-sprData.frames[frame][i+2]-sprData.modules[modId*5+3]<y)
							{
								y=-sprData.frames[frame][i+2]-sprData.modules[modId*5+3];
							}
						}
						else
						{
							if(-sprData.frames[frame][i+2]-sprData.modules[modId*5+4]<y)
							{
								y=-sprData.frames[frame][i+2]-sprData.modules[modId*5+4];
							}
						}
					}
					break;
				case 3:
					//最大宽、高水平、垂直翻转
					modId=sprData.frames[frame][0];
					if(sprData.frames[frame][3]%2==1)
					{
						x=-sprData.frames[frame][1]-sprData.modules[modId*5+4];
						y=-sprData.frames[frame][2]-sprData.modules[modId*5+3];
					}else
					{
						x=-sprData.frames[frame][1]-sprData.modules[modId*5+3];
						y=-sprData.frames[frame][2]-sprData.modules[modId*5+4];
					}
					for(int i=0;i<sprData.frames[frame].length;i+=4)
					{
						modId=sprData.frames[frame][i];
						if(sprData.frames[frame][i+3]%2==1)
						{
							if(-sprData.frames[frame][i+1]-sprData.modules[modId*5+4]<x)
							{
								x=-sprData.frames[frame][i+1]-sprData.modules[modId*5+4];
							}
							if(-sprData.frames[frame][i+2]-sprData.modules[modId*5+3]<y)
							{
								y=-sprData.frames[frame][i+2]-sprData.modules[modId*5+3];
							}
						}
						else
						{
							if(-sprData.frames[frame][i+1]-sprData.modules[modId*5+3]<x)
							{
								x=-sprData.frames[frame][i+1]-sprData.modules[modId*5+3];
							}
							if(-sprData.frames[frame][i+2]-sprData.modules[modId*5+4]<y)
							{
								y=-sprData.frames[frame][i+2]-sprData.modules[modId*5+4];
							}
						}
					}
					break;
				case 1:
					//最大宽、高水平翻转
					modId=sprData.frames[frame][0];
					if(sprData.frames[frame][3]%2==1)
					{
						x=-sprData.frames[frame][1]-sprData.modules[modId*5+4];
					}else
					{
						x=-sprData.frames[frame][1]-sprData.modules[modId*5+3];
					}
					for(int i=0;i<sprData.frames[frame].length;i+=4)
					{
						modId=sprData.frames[frame][i];
						if(sprData.frames[frame][i+3]%2==1)
						{
							if(-sprData.frames[frame][i+1]-sprData.modules[modId*5+4]<x)
							{
								x=-sprData.frames[frame][i+1]-sprData.modules[modId*5+4];
							}
						}
						else
						{
							if(-sprData.frames[frame][i+1]-sprData.modules[modId*5+3]<x)
							{
								x=-sprData.frames[frame][i+1]-sprData.modules[modId*5+3];
							}
						}
					}
					break;
				default:
					//最大宽、高不作变化
					break;
			}
			return new int[]{x,y,w,h};
		}else
		{
			return null;
		}
	}
	
	/**
	 * Fills wh with the module's right and bottom edges measured from (x, y), swapping width and
	 * height for odd transform codes, and returns the same array.
	 */
	private int[] getModuleWH(int index,int modId,int frame,int x,int y,int[] wh)
	{
		if(sprData.frames[frame][index+3]%2==1)
		{
			wh[1]=sprData.frames[frame][index+2]-y+sprData.modules[modId*5+3];
			wh[0]=sprData.frames[frame][index+1]-x+sprData.modules[modId*5+4];
		}else
		{
			wh[0]=sprData.frames[frame][index+1]-x+sprData.modules[modId*5+3];
			wh[1]=sprData.frames[frame][index+2]-y+sprData.modules[modId*5+4];
		}
		return wh;
	}
	
	/********************
		根据传入的坐标，绘制当前精灵帧
	********************/
	public void drawSprite(Graphics g,int x,int y,byte trans)
	{
		// The stride picks the frame id of the current entry.
		if(sprData.isSpeedSprint)
		{
			drawFrame(g,sprData.actions[action][curFrame*4+1],x,y,trans,Graphics.TOP|Graphics.LEFT);
		}else
		{
			drawFrame(g,sprData.actions[action][curFrame*2+1],x,y,trans,Graphics.TOP|Graphics.LEFT);
		}
	}
	
	/********************
		根据传入的帧ID、坐标以及锚点，绘制精灵帧
	********************/
	public void drawFrame(Graphics g,int frame,int x,int y,byte trans,int anchor)
	{
		// A flipped module is placed at x - offset - width (or the y form), so its far edge lands
		// on the mirrored point, and the matching table folds the flip into its own transform.
		// Only trans values 0, 1, 3 and 4 draw anything.
		if(sprData.frames[frame].length>0)
		{
			switch(trans)
			{
				case 1:
					for(int i=0;i<sprData.frames[frame].length;i+=4)
					{
						if(sprData.frames[frame][i+3]%2==1)
						{
							drawModule(g,sprData.frames[frame][i],x-sprData.frames[frame][i+1]-sprData.modules[sprData.frames[frame][i]*5+4],y+sprData.frames[frame][i+2],TRANSTODG_R[sprData.frames[frame][i+3]],anchor);
						}else
						{
							drawModule(g,sprData.frames[frame][i],x-sprData.frames[frame][i+1]-sprData.modules[sprData.frames[frame][i]*5+3],y+sprData.frames[frame][i+2],TRANSTODG_R[sprData.frames[frame][i+3]],anchor);
						}
					}
					break;
				case 3:
					for(int i=0;i<sprData.frames[frame].length;i+=4)
					{
						if(sprData.frames[frame][i+3]%2==1)
						{
							drawModule(g,sprData.frames[frame][i],x-sprData.frames[frame][i+1]-sprData.modules[sprData.frames[frame][i]*5+4],y-sprData.frames[frame][i+2]-sprData.modules[sprData.frames[frame][i]*5+3],TRANSTODG_DR[sprData.frames[frame][i+3]],anchor);
						}else
						{
							drawModule(g,sprData.frames[frame][i],x-sprData.frames[frame][i+1]-sprData.modules[sprData.frames[frame][i]*5+3],y-sprData.frames[frame][i+2]-sprData.modules[sprData.frames[frame][i]*5+4],TRANSTODG_DR[sprData.frames[frame][i+3]],anchor);
						}
					}
					break;
				case 4:
					for(int i=0;i<sprData.frames[frame].length;i+=4)
					{
						if(sprData.frames[frame][i+3]%2==1)
						{
							drawModule(g,sprData.frames[frame][i],x+sprData.frames[frame][i+1],y-sprData.frames[frame][i+2]-sprData.modules[sprData.frames[frame][i]*5+3],TRANSTODG_D[sprData.frames[frame][i+3]],anchor);
						}else
						{
							drawModule(g,sprData.frames[frame][i],x+sprData.frames[frame][i+1],y-sprData.frames[frame][i+2]-sprData.modules[sprData.frames[frame][i]*5+4],TRANSTODG_D[sprData.frames[frame][i+3]],anchor);
						}
					}
					break;
				case 0:
					for(int i=0;i<sprData.frames[frame].length;i+=4)
					{
						drawModule(g,sprData.frames[frame][i],x+sprData.frames[frame][i+1],y+sprData.frames[frame][i+2],TRANSTODG[sprData.frames[frame][i+3]],anchor);
					}
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * modules[modid*5] indexes img, so module data may name only image slots given by the row
	 * passed to initSprite.
	 */
	public void drawModule(Graphics g,int modid,int x,int y,int trans,int anchor)
	{
		try{
		g.drawRegion(img[sprData.modules[modid*5]],sprData.modules[modid*5+1],sprData.modules[modid*5+2],sprData.modules[modid*5+3],sprData.modules[modid*5+4],trans,x,y,anchor);
		}catch(Exception e)
		{
			System.out.println(sprIndex+"__________绘制出错啦！~____");
			System.out.println(img[sprData.modules[modid*5]].getWidth()+" || "+img[sprData.modules[modid*5]].getHeight());
			System.out.println(sprData.modules[modid*5+1]+" | "+sprData.modules[modid*5+2]);
			System.out.println(sprData.modules[modid*5+3]+" | "+sprData.modules[modid*5+4]);
			e.printStackTrace();
		}
	}

	/**
	 * Returns the attData row for the frame shown now, in the four-value groups built by
	 * formatData, or null when there is no table or the frame has no entries.
	 */
	public short[] getAttData()
	{
		return sprData.attData==null?null:(sprData.isSpeedSprint?sprData.attData[sprData.actions[action][curFrame*4+1]]:sprData.attData[sprData.actions[action][curFrame*2+1]]);
	}

	/**
	 * Same lookup in beattData.
	 */
	public short[] getbeattData()
	{
		return sprData.beattData==null?null:(sprData.isSpeedSprint?sprData.beattData[sprData.actions[action][curFrame*4+1]]:sprData.beattData[sprData.actions[action][curFrame*2+1]]);
	}
	
	/**
	 *获取帧延时 
	 */
	public int getDelay()
	{
		return delay;
	}
	
	public int getDelayPosCount()
	{
		return delayPosCount;
	}

	public int getMaxFrame()
	{
		return maxFrame;
	}
}
