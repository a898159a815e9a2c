package com.MIDENIA.cwabase2d;

/**
 * 精灵数据
 */
public class CWASpriteStruct {
	// 每个模块 5 个 short：图片、x、y、宽、高
	public short[] modules;
	// 每帧每个模块 4 个 short：模块、x 偏移、y 偏移、翻转
	public short[][] frames;
	// 展开后的 (延时, 帧) 对
	public short[][] actions;
	// 按帧的碰撞框和视野框，每框 4 个 short
	public short[][] beattData;
	public short[][] attData;
	public short[] viewRect;
	public boolean isSpeedSprint;
	// 引用计数
	public int count;
}
