/*
 * Walks the hero through the door at (80, 272) into room 1 and back to room 0, checking that
 * arriving on a door does not send him straight back until he has stepped off it.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cwa.xcj.MidpTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidpTestRunner.class)
public class SpriteDoorTest {
	@Test
	public void aDoorLeadsToItsRoomAndBackWithoutBouncing() {
		World.start();
		World.press(GameWorldTest.LEFT, 22);// the door at (80, 272)
		// The extra frames let the move through the door finish before the checks.
		World.frames(8);
		assertEquals(11, World.gm.getPreState());
		assertEquals(1, GameManager.roomID);
		assertEquals(3, GameManager.doorID);
		// on door 3 of room 1, at (464, 176)
		assertEquals(464, World.hero().getActorX());
		assertEquals(176, World.hero().getActorY());
		assertFalse(CWACollision.isAcrossDoor);
		// still on the door: no way back yet
		World.press(GameWorldTest.LEFT, 1);
		World.press(GameWorldTest.RIGHT, 1);
		World.frames(8);
		assertEquals(1, GameManager.roomID);
		// Six frames left take him off the door, so stepping right onto it again leads back.
		World.press(GameWorldTest.LEFT, 6);
		World.press(GameWorldTest.RIGHT, 6);
		World.frames(8);
		assertEquals(0, GameManager.roomID);
		assertEquals(80, World.hero().getActorX());
		assertEquals(272, World.hero().getActorY());
	}
}
