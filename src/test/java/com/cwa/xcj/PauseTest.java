/*
 * Holds a direction key and plays a sound, then pauses the activity: the hero's x must stop
 * changing and the clip must be stopped. After resuming, a volume-down press lowers the music
 * stream from 5 to 4, and both volume channels must equal that level as a percentage of the
 * stream's maximum.
 */
package com.cwa.xcj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.view.KeyEvent;

import com.MIDENIA.cwaEX.CWAMusicEffect;
import com.MIDENIA.cwabase2d.CWADataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.List;

@RunWith(MidpTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class PauseTest {
	@Test
	public void leavingDropsHeldKeysAndStopsSoundsAndVolumeKeysSetBothChannels() throws Exception {
		final List<AudioTrack> tracks = new ArrayList<AudioTrack>();
		// Every track that receives audio data is collected, so the clip played below is the last
		// one in the list.
		ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
			public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
				tracks.add(track);
			}
		});
		XCJActivity activity = Host.start();
		Host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		Host.frames(3);
		assertTrue(CWADataManager.worldSprite[0].getActorX() > 272);
		CWAMusicEffect.playSoundEffect(3);
		AudioTrack clip = tracks.get(tracks.size() - 1);
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, clip.getPlayState());
		Host.controller.pause();
		// Two frames let the pause take effect before x is read; three more must not move the
		// hero, though the key was never released.
		Host.frames(2);
		int x = CWADataManager.worldSprite[0].getActorX();
		Host.frames(3);
		assertEquals(x, CWADataManager.worldSprite[0].getActorX());
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, clip.getPlayState());
		Host.controller.resume();
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		Host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(4, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		// An integer percentage: with a maximum of 15, for example, 4 * 100 / 15 gives 26.
		int level = 4 * 100 / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		assertEquals(level, CWAMusicEffect.volume[0]);
		assertEquals(level, CWAMusicEffect.volume[1]);
		Host.stop();
	}
}
