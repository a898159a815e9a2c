/*
 * Builds the world and checks that the actor from room row 3 has the expected type, ids and boxes.
 * It checks that the actor draws at its position minus the camera and draws nothing once moved far
 * below the screen. It also checks that the hero's walk starts a sound on its first frame.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

import com.MIDENIA.cwaEX.CWASprActor;
import com.MIDENIA.cwabase2d.CWADataManager;
import com.cwa.xcj.MidpTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.List;

@RunWith(MidpTestRunner.class)
public class CWASprActorTest {
	@Test
	public void anActorFromARoomRowAnimatesSoundsDrawsAndIsCulled() {
		final List<AudioTrack> played = new ArrayList<AudioTrack>();
		// Records each track that is written to; loadClip writes only when it creates a track, so
		// the list counts clips that were loaded.
		ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
			public void onAudioDataWritten(AudioTrack track, byte[] data, android.media.AudioFormat format) {
				played.add(track);
			}
		});
		World.start();
		// row 3: the village head, an NPC at (272, 191) with a 56x64 body
		CWASprActor npc = CWADataManager.worldSprite[3];
		assertEquals(0, npc.getActorType());
		assertEquals(3, npc.spriteID);
		assertEquals(1, npc.xmlID);
		assertTrue(npc.isVisible());
		assertEquals(244, npc.getColX());
		assertEquals(127, npc.getColY());
		assertEquals(56, npc.getColW());
		assertEquals(64, npc.getViewH());
		// the camera sits at (0, 88)
		Recorder g = new Recorder();
		npc.drawSprite(g);
		// 244 is 272 minus half the 56-pixel body, and 39 is 127 minus the camera's 88.
		assertEquals("region 0,0 56x64 t0 @244,39", g.toString());
		npc.setPosition(272, 191 + 360 + 120);
		npc.drawSprite(g);
		// The recorder is not cleared, so one call means the off-screen draw added nothing.
		assertEquals(1, g.calls.size());
		// the hero's walk plays sound 1 on its first frame
		CWASprActor hero = World.hero();
		hero.setAction((short) 4, (byte) -1, true);
		hero.updateAction();
		assertEquals(1, hero.getCurFrame());
		assertEquals(1, played.size());
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, played.get(0).getPlayState());
	}
}
