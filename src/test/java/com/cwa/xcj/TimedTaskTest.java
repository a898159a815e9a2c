/*
 * Walks to trigger 0 through the running activity and accepts its 60 s timed task, then moves the
 * task's start time back so the game loop sees it expire, fails it with a dialog, and does not
 * tell it again after the dialog closes.
 */
package com.cwa.xcj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.Dialog;
import com.World;
import com.MIDENIA.cwabase2d.CWADataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(MidpTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class TimedTaskTest {
	@Test
	public void theLoopFailsAnExpiredTimedTaskAndTellsItOnce() throws Exception {
		Host.start();
		for (int i = 0; i < 8; i++)// to trigger 0, which starts the 60 s task
			Host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		Host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(2, CWADataManager.taskInfo[0][2]);
		Host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(Dialog.isDrawDialog);
		CWADataManager.taskComTime[0][1] = System.currentTimeMillis() - 30000;// 30 s before the deadline: slow frames can't eat it
		Host.frames(2);
		assertEquals(2, CWADataManager.taskInfo[0][2]);
		// Now 60 s have passed since the start time, so the task state must go from 2 to 0.
		CWADataManager.taskComTime[0][1] -= 30000;
		Host.frames(2);
		assertEquals(0, CWADataManager.taskInfo[0][2]);
		assertTrue(World.dialog().startsWith("任务失败：送信"));
		Host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		Host.frames(5);
		assertFalse(Dialog.isDrawDialog);
		Host.stop();
	}
}
