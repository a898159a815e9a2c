/*
 * Keeps a static cache of sprite data records, one slot per sprite-data index, with a use count in
 * each record; init sizes it and must run before any other call. getSpriteData loads a slot from a
 * resource on first use, expands action timing to one entry per tick and groups hit-box records by
 * frame. The remove and release methods lower the count, and only the release methods and clear
 * empty a slot.
 */
package com.MIDENIA.cwabase2d;

import com.MIDENIA.CWATools;

public class CWASpDataManager
{
	private static CWASpriteStruct[] spriteData;
	private static int spriteDataSize;
	
	public static void init(int spdnum)
	{
		spriteDataSize=spdnum;
		spriteData=new CWASpriteStruct[spriteDataSize];
	}
	
	public static CWASpriteStruct getSpriteData(int index)
	{
		if(spriteData[index]==null)
		{
			//读取数据
			spriteData[index]=new CWASpriteStruct();
			// The resource is read into a fixed 30000-byte buffer, and every later read advances
			// the shared cursor position[0], so the sections must be read in this order: modules,
			// frames, actions, two hit-box tables, view rectangle.
			byte[] tempData=new byte[30000];
			int[] position=new int[1];
			CWATools.getStream(tempData,"/data/spr/spr_"+(index),0);
			spriteData[index].modules=CWATools.loadInfShort(tempData,spriteData[index].modules, position);
			spriteData[index].frames=CWATools.loadInfShort(tempData,spriteData[index].frames, position);
			spriteData[index].actions=CWATools.loadInfShort(tempData,spriteData[index].actions, position);
			
			//处理动画数据
			short[][] actionsCopy=new short[spriteData[index].actions.length][];
			for(int i=0;i<spriteData[index].actions.length;i++)
			{
				actionsCopy[i]=new short[spriteData[index].actions[i].length];
				System.arraycopy(spriteData[index].actions[i], 0, actionsCopy[i], 0, spriteData[index].actions[i].length);
			}
			// Each action row holds (count, frame) pairs and is rewritten as one (1, frame) pair
			// per tick; {2,5,1,7} sums to total 3 and becomes {1,5,1,5,1,7}.
			int total=0;
			for(int i=0;i<actionsCopy.length;i++)
			{
				for(int j=0;j<actionsCopy[i].length>>1;j++)
				{
					total+=actionsCopy[i][j<<1];
				}
				spriteData[index].actions[i]=new short[total<<1];
				
				//加入延遲信息（貞數）
				total=0;
				for(int j=0;j<actionsCopy[i].length>>1;j++)
				{
					for(int k=0;k<actionsCopy[i][j<<1];k++)
					{
						spriteData[index].actions[i][total<<1]=1;
						spriteData[index].actions[i][(total<<1)+1]=actionsCopy[i][(j<<1)+1];
						total++;
					}
				}
				// total doubles as the write index above, so it is reset before the next action's
				// sum.
				total=0;
			}
			
			//读取攻击框数据
			short[] beattInput=null;
			spriteData[index].beattData=formatData(CWATools.loadInfShort(tempData, beattInput, position),spriteData[index].beattData,spriteData[index].frames.length);
			short[] attInput=null;
			spriteData[index].attData=formatData(CWATools.loadInfShort(tempData, attInput, position),spriteData[index].attData,spriteData[index].frames.length);
			
			//视窗范围
			spriteData[index].viewRect=new short[4];
			// Each value is a signed big-endian short from two bytes: 0x01 and 0xF4 give high 1
			// and low -12, and (1<<8)|(-12&0xff) is 500; the mask keeps a negative low byte out of
			// the high bits.
			for(int i=0;i<spriteData[index].viewRect.length;i++)
			{
				int high=tempData[position[0]];
				position[0]++;
				int low=tempData[position[0]];
				position[0]++;
				spriteData[index].viewRect[i]=(short)((high<<8)|(low&0xff));
			}
		}
		// Every call, cached or fresh, adds one to count.
		spriteData[index].count++;
		return spriteData[index];
	}
	
	/**
	 * Groups 5-short records (frame index, then four values) into one row per frame by handing
	 * each record's four values and that frame's row to CWATools.arrayAppend. Frames with no
	 * record stay null, values past the last full record are ignored, and null input returns null.
	 */
	private static short[][] formatData(short[] data,short[][] des,int size)
	{
		if(data!=null)
		{
			des=new short[size][];
			for(int i=0;i<data.length/5;i++)
			{
				des[data[i*5]]=CWATools.arrayAppend(des[data[i*5]],new short[]{data[i*5+1],data[i*5+2],data[i*5+3],data[i*5+4]});
			}
			return des;
		}else
		{
			return null;
		}
	}
	
	/**
	 * Clamps the count at zero but keeps the record cached; releaseSpriteData() or clear frees it
	 * later.
	 */
	public static void removeSpriteData(int index)
	{
		spriteData[index].count--;
		if(spriteData[index].count<=0)
		{
			spriteData[index].count=0;
		}
	}
	
	/**
	 * Releases the images listed after element 0 of CWADataManager.objectSpriteIndex[index] on
	 * every call, and returns true only when the count reaches zero and the slot is emptied.
	 */
	public static boolean releaseSpriteData(int index)
	{
		boolean isRelease=false;
		spriteData[index].count--;
		for(int i=1;i<CWADataManager.objectSpriteIndex[index].length;i++)
		{
			CWAImageManager.releaseImg(CWADataManager.objectSpriteIndex[index][i]);
		}
		if(spriteData[index].count<=0)
		{
			spriteData[index].count=0;
			spriteData[index]=null;
			isRelease=true;
		}
		return isRelease;
	}
	
	/**
	 * Empties only slots whose count is zero, such as those left by removeSpriteData.
	 */
	public static void releaseSpriteData()
	{
		for(int i=0;i<spriteDataSize;i++)
		{
			if(spriteData[i]!=null&&spriteData[i].count<=0)
			{
				spriteData[i]=null;
			}
		}
	}
	
	public static void clear()
	{
		for(int i=0;i<spriteDataSize;i++)
		{
			spriteData[i]=null;
		}
	}
	
	/**
	 * getSpriteData and the index-based methods then throw NullPointerException until init runs
	 * again.
	 */
	public static void destroy()
	{
		spriteData=null;
		spriteDataSize=0;
	}
}
