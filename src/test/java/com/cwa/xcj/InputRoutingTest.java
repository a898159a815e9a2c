package com.cwa.xcj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.GameManager;
import com.Sms;
import com.MIDENIA.cwabase2d.CWADataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(MidpTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class InputRoutingTest {
	@Test
	public void androidKeysAndTouchesReachTheCurrentListener() throws Exception {
		Host.start();
		GameManager gm = GameManager.getInstance();
		Host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(CWADataManager.worldSprite[0].getActorX() > 272);
		// # opens the flyer's page: Sms listens, the manager does not
		Host.press(KeyEvent.KEYCODE_POUND);
		assertEquals(20, gm.getState());
		assertTrue(Sms.getInstance().onListen);
		assertFalse(gm.onListen);
		// BACK is the right soft key: the page closes and hands input back
		Host.press(KeyEvent.KEYCODE_BACK);
		assertEquals(2, gm.getState());
		assertTrue(gm.onListen);
		assertFalse(Sms.getInstance().onListen);
		// a tap walks the hero to cell (11, 9)
		Host.tap(368, 216);
		Host.frames(20);
		assertEquals(368, CWADataManager.worldSprite[0].getActorX());
		assertEquals(309, CWADataManager.worldSprite[0].getActorY());
		Host.stop();
	}
}
