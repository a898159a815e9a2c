/*
 * Hosts the game in an Android activity. onCreate publishes the activity through MIDlet.activity
 * and then starts GameMIDLet. Pause and resume are forwarded to the canvas's hide and show
 * notifications. The volume keys adjust the music stream and then tell the canvas. Purchase
 * messages posted to the static handler run the billing order on the main thread, and the result
 * is reported to Sms.
 */
package com.cwa.xcj;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.GameManager;
import com.GameMIDLet;
import com.MainCanvas;
import com.Sms;

import javax.microedition.midlet.MIDlet;

import mm.billing.MMBilling;

/**
 * Android activity that hosts the game: starts GameMIDLet and carries purchases to the billing
 * service.
 */
public class XCJActivity extends Activity {
	/**
	 * msg.what is the sms id that Sms.sendNow sends. The answer goes back to Sms on the main
	 * thread.
	 */
	public static Handler chinamobile_mm_Handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// The order's boolean result decides which single Sms callback runs for each message.
			if (MMBilling.order(msg.what)) {
				Sms.getInstance().shoppingSuccess();
			} else {
				Sms.getInstance().shoppingFailed();
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must come before startApp, because game code reaches Android services through
		// MIDlet.activity, for example when reading the music volume.
		MIDlet.activity = this;
		new GameMIDLet().startApp();
	}

	protected void onPause() {
		super.onPause();
		MainCanvas.getInstance().hideNotify();
	}

	protected void onResume() {
		super.onResume();
		MainCanvas.getInstance().showNotify();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 音量键调节音乐音量
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC,
					keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
			// setMusic runs after the stream is adjusted, so it sees the new level.
			MainCanvas.getInstance().setMusic();
			// Returning true consumes the key, so the system does not handle it as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		// 游戏循环仍在运行时结束它
		if (GameManager.getInstance().getState() > 1) {
			GameManager.getInstance().setState((byte) 0);
		}
		super.onDestroy();
	}
}
