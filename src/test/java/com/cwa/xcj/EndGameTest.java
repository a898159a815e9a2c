/*
 * Starts the activity, sends Android BACK in the world state, and checks that the state drops to
 * 0, the loop stops counting frames, the activity finishes and the process is killed.
 */
package com.cwa.xcj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.KeyEvent;

import com.GameManager;
import com.MainCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

@RunWith(MidpTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class EndGameTest {
	@Test
	public void theRightSoftKeyInTheWorldEndsTheLoopAndTheActivity() throws Exception {
		XCJActivity activity = Host.start();
		Host.press(KeyEvent.KEYCODE_BACK);
		assertEquals(0, GameManager.getInstance().getState());
		// gameCount must not grow after this, since the loop has ended.
		int count = MainCanvas.gameCount;
		Host.frames(1);
		assertEquals(count, MainCanvas.gameCount);
		assertTrue(activity.isFinishing());
		// a new start finds a new process, not the ended game in the statics
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
