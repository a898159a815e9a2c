/*
 * Trigger actor that reads its id from entry 7 of its data row; a static table shared by all
 * triggers marks closed ids 0 to 127.
 */
package com;

import com.MIDENIA.cwaEX.CWASprActor;

/**
 * 触发器：它的事件运行过以后关闭
 */
public class SpriteTrigger extends CWASprActor {
	//已关闭的触发器
	private static boolean[] closed = new boolean[128];
	public short triggerId;

	public void init(short[] data) {
		triggerId = data[7];
	}

	public static boolean isTriggerOpen(byte id) {
		return !closed[id];
	}

	public static void closeTrigger(byte id) {
		closed[id] = true;
	}
}
