/*
 * Starts the activity on 640x360 and checks the screen size, world state 2, that the loop counts
 * frames at least at the set rate, and that a running stove yields its item.
 */
package com.cwa.xcj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.GameManager;
import com.HeroControl;
import com.MainCanvas;
import com.MenuUI;
import com.MIDENIA.CWACommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(MidpTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class GameLoopTest {
	@Test
	public void theActivityShowsTheCanvasAndItsLoopRunsFrames() throws Exception {
		Host.start();
		assertEquals(640, CWACommon.getWidth());
		assertEquals(360, CWACommon.getHeight());
		assertEquals(2, GameManager.getInstance().getState());
		int count = MainCanvas.gameCount;
		Host.frames(3);
		// The comparison uses >= because the loop thread can run more frames before Host.frames
		// returns.
		assertTrue(MainCanvas.gameCount >= count + 3);
		assertTrue(MainCanvas.fps >= CWACommon.getFPS());
		// the loop hands the frame's time to a running stove
		MenuUI.stoveItem = 801;
		MenuUI.stoveTime = 100;
		Host.frames(4);
		assertEquals(1, HeroControl.bag[8][1]);
		Host.stop();
	}
}
