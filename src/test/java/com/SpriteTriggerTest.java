package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.MIDENIA.cwabase2d.CWADataManager;
import com.cwa.xcj.MidpTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidpTestRunner.class)
public class SpriteTriggerTest {
	@Test
	public void aTriggerRunsItsEventOnceAndAWorldEventEndsTheTask() {
		World.start();
		long start = System.currentTimeMillis();
		World.press(GameWorldTest.RIGHT, 25);// trigger 0 at x 448
		assertTrue(World.dialog().startsWith("限时任务：60秒内赶到西边房间的石碑处！"));
		World.press(GameWorldTest.FIRE, 1);
		// task 0 is a timed task: accepted with its start time
		assertEquals(2, CWADataManager.taskInfo[0][2]);
		assertEquals(1, CWADataManager.taskComTime.length);
		assertEquals(0, CWADataManager.taskComTime[0][0]);
		assertTrue(CWADataManager.taskComTime[0][1] >= start);
		assertTrue(World.dialog().startsWith("接受任务：送信"));
		World.press(GameWorldTest.FIRE, 1);
		// back over the trigger: it is closed
		World.press(GameWorldTest.LEFT, 6);
		World.press(GameWorldTest.RIGHT, 6);
		assertFalse(Dialog.isDrawDialog);
		// room 1's trigger 1 has no room event: the world event runs
		World.press(GameWorldTest.LEFT, 50);
		World.frames(8);
		World.press(GameWorldTest.LEFT, 20);
		assertTrue(World.dialog().startsWith("石碑上刻着：信已送达！"));
		World.press(GameWorldTest.FIRE, 1);
		assertEquals(1, CWADataManager.taskInfo[0][2]);
		assertTrue(World.dialog().startsWith("任务完成：送信"));
		World.press(GameWorldTest.FIRE, 1);
		// a state that does not change tells nothing
		HeroControl.updateTaskState((short) 0, 1);
		assertFalse(Dialog.isDrawDialog);
		assertEquals(1, CWADataManager.taskComTime.length);
	}
}
