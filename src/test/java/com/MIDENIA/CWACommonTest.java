package com.MIDENIA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import javax.microedition.lcdui.Graphics;

public class CWACommonTest {
	private CWACommon game = new CWACommon() {
		public void update() {
		}

		public void render(Graphics g) {
		}

		public boolean init() {
			return true;
		}

		public void release() {
		}
	};

	@Test
	public void aKeyPressedBetweenFramesIsDownForOneFrame() {
		// A press and a release that both arrive before getKey still count as down for that frame.
		game.keyPressed(-1);
		game.keyReleased(-1);
		game.getKey();
		assertTrue(game.isKeyDown(4096));
		// A key is not yet held in the frame it goes down.
		assertFalse(game.isKeyHold(4096));
		game.getKey();
		assertFalse(game.isKeyDown(4096));
	}

	@Test
	public void aHeldKeyStaysHeldUntilReleasedOrUnlistened() {
		game.keyPressed(-4);
		game.getKey();
		game.getKey();
		// By the second latched frame the key is no longer down but is held.
		assertFalse(game.isKeyDown(32768));
		assertTrue(game.isKeyHold(32768));
		// Stopping listening drops held keys at the next getKey.
		game.onListen(false);
		game.getKey();
		assertFalse(game.isKeyHold(32768));
	}

	@Test
	public void keysAreBitsOfTheirMidpCodes() {
		// Masks run bit by bit: '0' is 1 and '9' is 512, then '*', '#' and codes -1 to -7 take the
		// following bits.
		int[] keys = { '0', '9', '*', '#', -1, -2, -3, -4, -5, -6, -7 };
		int[] masks = { 1, 512, 1024, 2048, 4096, 8192, 16384, 32768, 65536, 131072, 262144 };
		for (int i = 0; i < keys.length; i++) {
			game.keyPressed(keys[i]);
			game.getKey();
			assertTrue(game.isKeyDown(masks[i]));
			// The complement checks that no other key bit was set.
			assertFalse(game.isKeyDown(~masks[i]));
		}
		// the confirm set: left soft, fire and 5
		game.keyPressed('5');
		game.getKey();
		// 196640 is 32 + 65536 + 131072, the bits of '5', fire and left soft; the check passes if
		// any bit of the set is down.
		assertTrue(game.isKeyDown(196640));
	}

	@Test
	public void touchesHitTheirBoxesInTheirFrame() {
		game.pointerPressed(10, 300);
		game.getKey();
		// The box (0, 290, 20, 20) contains the press at (10, 300).
		assertTrue(game.isTouchDown(0, 290, 20, 20));
		assertFalse(game.isTouchDown(0, 0, 20, 20));
		assertEquals(300, game.getPressedY());
		assertFalse(game.isTouchScreen());
		game.pointerDragged(15, 250);
		game.getKey();
		// A drag replaces the frame's press, so the press box no longer hits.
		assertFalse(game.isTouchDown(0, 290, 20, 20));
		assertTrue(game.isTouchDragged(0, 240, 20, 20));
		assertEquals(250, game.getDraggedY());
		game.pointerReleased(15, 250);
		game.getKey();
		// The point (15, 250) lies in x 10..20 on the box's top edge at y 250.
		assertTrue(game.isTouchUp(10, 250, 10, 1));
		// x 15 is outside the box's x range of 0 to 10.
		assertFalse(game.isTouchUp(0, 0, 10, 250));
		assertTrue(game.isTouchScreen());
	}
}
