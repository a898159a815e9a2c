/*
 * Door actor that reads its target scene, room and door from entries 8 to 10 of its data row.
 */
package com;

import com.MIDENIA.cwaEX.CWASprActor;

/**
 * 门：通往的场景、房间和那个房间里的门
 */
public class SpriteDoor extends CWASprActor {
	public short nextScene, nextRoom, nextDoor;

	public void init(short[] data) {
		nextScene = data[8];
		nextRoom = data[9];
		nextDoor = data[10];
	}
}
