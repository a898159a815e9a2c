package com.android.Util;

import android.content.Context;
import android.media.AudioManager;

import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

/**
 * The Android services the J2ME code reaches.
 */
public class AndroidUtil {
	/**
	 * Opens a game file by its J2ME path, such as /data/spr/spr_0. The files under data are
	 * packed with the classes.
	 */
	public static InputStream getResourceAsStream(String path) {
		return AndroidUtil.class.getResourceAsStream(path);
	}

	/**
	 * The music stream's volume, 0 to 100. channel is the game's music channel, 0.
	 */
	public static int getCurrentMusic(int channel) {
		AudioManager am = (AudioManager) MIDlet.activity.getSystemService(Context.AUDIO_SERVICE);
		return am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
}
