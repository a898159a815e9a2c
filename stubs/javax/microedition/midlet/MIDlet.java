/*
 * Stand-in for the MIDP MIDlet class: a small MIDP layer over Android, written for this game.
 * The Android activity that hosts the game hands itself in before startApp.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.os.Process;

public abstract class MIDlet {
	/** The activity that hosts the MIDlet. */
	public static Activity activity;

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	/**
	 * Finishes the host activity and ends the process, as MIDP ends the application: Android would
	 * keep the process, and a new start would find the ended game in its statics.
	 */
	public final void notifyDestroyed() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.finish();
				Process.killProcess(Process.myPid());
			}
		});
	}
}
