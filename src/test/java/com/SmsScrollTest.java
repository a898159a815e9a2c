package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cwa.xcj.MidpTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/**
 * On a 176x208 phone screen a description wraps into rows of six characters and pages of six
 * rows, so the scene's text scrolls.
 */
@RunWith(MidpTestRunner.class)
public class SmsScrollTest {
	/** The description rows drawn now. */
	static List<String> rows() {
		Recorder g = new Recorder();
		World.gm.render(g);
		List<String> rows = new java.util.ArrayList<String>();
		for (String c : g.calls)
			if (!c.startsWith("region"))
				rows.add(c.substring(0, c.indexOf(" @")));
		return rows;
	}

	@Test
	public void theDescriptionWrapsAndScrollsByKeysArrowsAndDragging() {
		World.start(176, 208);
		Sms.interSmsPage(Sms.isScenePage);
		List<String> top = rows();
		assertEquals(6, top.size());
		for (String row : top)
			assertTrue(row.length() <= 6);
		World.press(GameWorldTest.DOWN, 1);
		assertEquals(top.get(1), rows().get(0));
		World.press(GameWorldTest.UP, 30);// held: back up and no further
		assertEquals(top, rows());
		World.press(GameWorldTest.DOWN, 30);
		List<String> bottom = rows();
		World.press(GameWorldTest.DOWN, 1);
		assertEquals(bottom, rows());
		// the upper arrow scrolls while it is held
		World.listener().pointerPressed(88, 5);
		World.frames(3);
		World.listener().pointerReleased(88, 5);
		World.frames(1);
		assertEquals(bottom.get(0), rows().get(3));
		// dragging up by two rows' height scrolls two rows down
		List<String> before = rows();
		World.listener().pointerPressed(88, 150);
		World.frames(1);
		World.listener().pointerDragged(88, 150 - 2 * 21);
		World.frames(1);
		World.listener().pointerReleased(88, 108);
		World.frames(1);
		assertEquals(before.get(2), rows().get(0));
		// back cancels the scene page and returns to the world
		World.press(SmsTest.RIGHT_SOFT, 1);
		assertEquals(2, World.gm.getState());
	}
}
