package com;

import android.app.Activity;

import com.MIDENIA.CWACommon;
import com.MIDENIA.cwaEX.CWASprActor;
import com.MIDENIA.cwabase2d.CWADataManager;

import org.robolectric.Robolectric;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import mm.billing.MMBilling;

/**
 * Starts the game as MainCanvas does, without its loop thread, and runs frames one by one.
 */
public class World {
	public static GameManager gm;

	public static void start() {
		start(640, 360);
	}

	/** A new game: what an earlier test of the class left in the statics and the save goes. */
	public static void start(int width, int height) {
		MIDlet.activity = Robolectric.buildActivity(Activity.class).setup().get();
		CWACommon.setScreen((short) width, (short) height);
		CWACommon.setFPS(60);
		RecordStore.deleteRecordStore("xcj");
		MMBilling.answerPaid(false);
		restart();
	}

	/** Starts the game again, as a new run of the program does: what the save holds starts cleared. */
	public static void restart() {
		HeroControl.isHeroFly = false;
		HeroControl.heroLv = new short[] { 1, 1, 1 };
		HeroControl.money = HeroControl.flintMoney = Sms.smsMoney = 0;
		Sms.smsIdIndex = new byte[Sms.MAX_SMS];
		CWADataManager.worldSprite = null;
		Dialog.isDrawDialog = false;
		CWAEventScript.getInstance().runScript();
		gm = GameManager.getInstance();
		gm.start();
		MainCanvas.setListener(gm);
	}

	/** The one that listens to input now: Sms in state 20, else the manager. */
	public static CWACommon listener() {
		return Sms.getInstance().onListen ? Sms.getInstance() : gm;
	}

	public static void frames(int n) {
		while (n-- > 0)
			gm.update();
	}

	/** Presses a MIDP key for n frames, then one frame up. */
	public static void press(int key, int n) {
		CWACommon l = listener();
		l.keyPressed(key);
		frames(n);
		l.keyReleased(key);
		frames(1);
	}

	public static void tap(int x, int y) {
		CWACommon l = listener();
		l.pointerPressed(x, y);
		frames(1);
		l.pointerReleased(x, y);
		frames(1);
	}

	/** The text of the dialog shown now. */
	public static String dialog() {
		Recorder g = new Recorder();
		Dialog.getInstance().drawDialog(g);
		return g.toString();
	}

	public static CWASprActor hero() {
		return CWADataManager.worldSprite[0];
	}
}
