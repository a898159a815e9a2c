package com.cwa.xcj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.view.KeyEvent;

import com.GameManager;
import com.MIDENIA.cwabase2d.CWADataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.io.FileOutputStream;

/**
 * Starts the game on a 640x360 landscape screen and plays it: -Dkeys="RIGHT UP FIRE 320,200 BACK"
 * presses keys (UP DOWN LEFT RIGHT FIRE MENU BACK POUND STAR 0-9 VOLUME_UP VOLUME_DOWN) and taps
 * at x,y, then saves the screen to target/screen.png and prints the game's state.
 * Not a test: surefire runs it only when asked, with -Dtest=Play.
 */
@RunWith(MidpTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class Play {
	@Test
	public void play() throws Exception {
		XCJActivity activity = Host.start();
		for (String k : System.getProperty("keys", "").trim().split("\\s+")) {
			if (k.contains(","))
				Host.tap(Float.parseFloat(k.split(",")[0]), Float.parseFloat(k.split(",")[1]));
			else if (!k.isEmpty())
				Host.press(KeyEvent.keyCodeFromString("KEYCODE_" + (k.matches("UP|DOWN|LEFT|RIGHT") ? "DPAD_" + k : k.equals("FIRE") ? "DPAD_CENTER" : k)));
		}
		Bitmap screen = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
		activity.getWindow().getDecorView().draw(new Canvas(screen));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		GameManager gm = GameManager.getInstance();
		System.out.println("state=" + gm.getState() + " scene=" + GameManager.sceneID + " room=" + GameManager.roomID
				+ " hero=(" + CWADataManager.worldSprite[0].getActorX() + "," + CWADataManager.worldSprite[0].getActorY() + ")"
				+ " finishing=" + activity.isFinishing() + " processEnded=" + ShadowProcess.wasKilled(Process.myPid()));
		if (gm.getState() > 1)
			Host.stop();
	}
}
