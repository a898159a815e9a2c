/*
 * Plays short sound effects from WAV files and keeps one static AudioTrack per sound id in a table
 * that all callers share. The first play of an id loads its clip; later plays stop and rewind the
 * same track. The playback level is taken from the shared volume array's channel 1 at each play.
 * gameMusicEffSoundPlay maps a sprite's action frame to sound ids through the effect table, and
 * soundHideNoify stops every cached track that is playing.
 */
package com.MIDENIA.cwaEX;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.MIDENIA.cwabase2d.CWADataManager;
import com.android.Util.AndroidUtil;

import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 音效：/data/snd/snd_<id>.wav（16 位 PCM，44 字节文件头），按通道音量播放
 */
public class CWAMusicEffect {
	//通道音量 0音乐 1音效，0~100
	public static byte[] volume = new byte[] { 100, 100 };
	//已载入的音效
	private static Hashtable clips = new Hashtable();

	/**
	 * The array is static, so the level applies to every instance; channel must be 0 or 1, and a
	 * new effect level is used from the next play onwards.
	 */
	public void setVolumeValuse(byte channel, byte level) {
		volume[channel] = level;
	}

	/**
	 * 停止所有正在播放的声音
	 */
	public void soundHideNoify() {
		for (Enumeration e = clips.elements(); e.hasMoreElements();) {
			AudioTrack t = (AudioTrack) e.nextElement();
			// Only playing tracks are stopped; the cache keeps them, so a later play reuses them.
			if (t.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				t.stop();
		}
	}

	public static void playSoundEffect(int id) {
		AudioTrack t = (AudioTrack) clips.get(Integer.valueOf(id));
		if (t == null) {
			// A load failure throws out of loadClip before put, so a missing clip is never cached
			// and is retried on the next play.
			t = loadClip(id);
			clips.put(Integer.valueOf(id), t);
		} else {
			// A static track must be stopped and rewound with reloadStaticData so that a replay
			// starts from the beginning, even while the track is still playing.
			t.stop();
			t.reloadStaticData();
		}
		// Maps 0..100 to 0.0..1.0; for example, a level of 50 gives 0.5.
		t.setVolume(volume[1] / 100f);
		t.play();
	}

	private static AudioTrack loadClip(int id) {
		try {
			DataInputStream dis = new DataInputStream(AndroidUtil.getResourceAsStream("/data/snd/snd_" + id + ".wav"));
			byte[] head = new byte[44];
			dis.readFully(head);
			// 小端：声道数在 22，采样率在 24，数据长度在 40
			int channels = head[22];
			// Builds the little-endian rate, masking each byte so it is not sign-extended; bytes
			// 0x44, 0xAC, 0, 0 give 44100.
			int rate = (head[24] & 0xff) | (head[25] & 0xff) << 8 | (head[26] & 0xff) << 16 | (head[27] & 0xff) << 24;
			// The buffer is exactly the declared data length, so a shorter file makes readFully
			// throw, and that ends in the RuntimeException below.
			byte[] pcm = new byte[(head[40] & 0xff) | (head[41] & 0xff) << 8 | (head[42] & 0xff) << 16 | (head[43] & 0xff) << 24];
			dis.readFully(pcm);
			dis.close();
			// Static mode needs a buffer that holds the whole clip, so the buffer size is the PCM
			// length.
			AudioTrack t = new AudioTrack(AudioManager.STREAM_MUSIC, rate,
					channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, pcm.length, AudioTrack.MODE_STATIC);
			t.write(pcm, 0, pcm.length);
			return t;
		} catch (Exception e) {
			throw new RuntimeException("snd_" + id, e);
		}
	}

	/**
	 * 播放精灵当前帧绑定的音效；CWADataManager.effectData 每行 {精灵, 动作, 帧, 音效}
	 */
	public static void gameMusicEffSoundPlay(int spr, int action, int frame) {
		// Every matching row plays, so one frame can start several sounds.
		for (int i = 0; i < CWADataManager.effectData.length; i++) {
			if (CWADataManager.effectData[i][0] == spr && CWADataManager.effectData[i][1] == action
					&& CWADataManager.effectData[i][2] == frame)
				playSoundEffect(CWADataManager.effectData[i][3]);
		}
	}
}
