/*
 * Checks CWASprite against the data of sprite 0 (the hero) and sprite 4 (a single-module face). It
 * covers how actions and boxes are read from the file and how data is shared by count through
 * CWASpDataManager. It covers the three play modes of updateAction and the bounds reported under
 * each transform. It also covers the drawRegion call that each transform produces. Before each
 * test the sprite index is loaded, the image and sprite-data managers are set up, and the hero
 * field is loaded again.
 */
package com.MIDENIA.cwabase2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.Recorder;
import com.cwa.xcj.MidpTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

@RunWith(MidpTestRunner.class)
public class CWASpriteTest {
	/**
	 * JUnit makes a new test instance for each test, so each test gets a fresh hero.
	 */
	private CWASprite hero = new CWASprite();

	@Before
	public void load() {
		// The index is loaded first because the sprite-data manager is sized by its length.
		CWADataManager.loadObjectSpriteIndex();
		CWAImageManager.init(64);
		CWASpDataManager.init(CWADataManager.objectSpriteIndex.length);
		hero.initSprite(0, false);
	}

	@Test
	public void loadsItsFileAndSharesTheDataByCount() {
		// walk action {3,0, 3,1} is one pair a tick
		assertArrayEquals(new short[] { 1, 0, 1, 0, 1, 0, 1, 1, 1, 1, 1, 1 }, hero.sprData.actions[4]);
		// The walk's six (delay, frame) pairs each have delay 1: frame 0 three times, then frame 1
		// three times, which is why getMaxFrame is 6 below.
		assertArrayEquals(new short[] { -10, -10, 20, 10 }, hero.sprData.beattData[1]);
		// The frame 1 collision box is x, y, width, height from the feet: 20 wide and 10 high just
		// above them.
		assertArrayEquals(new short[] { -16, -49, 32, 49 }, hero.sprData.viewRect);
		CWASprite other = new CWASprite();
		other.initSprite(0, false);
		// A second load of the same sprite shares the struct and raises its count to 2.
		assertSame(hero.sprData, other.sprData);
		assertEquals(2, hero.sprData.count);
		CWASpriteStruct data = hero.sprData;
		other.removeSprite();
		assertEquals(1, data.count);
		hero.releaseSprite();
		// Once the last user releases the sprite, the manager loads a fresh struct.
		assertNotSame(data, CWASpDataManager.getSpriteData(0));
	}

	@Test
	public void playsEachMode() {
		hero.setAction((short) 4, (byte) -1, true);
		assertEquals(6, hero.getMaxFrame());
		for (int i = 0; i < 5; i++)
			assertFalse(hero.updateAction());
		// In loop mode the first five updates report no end; the sixth reports the end and wraps
		// to frame 0.
		assertTrue(hero.isEndFrame());
		assertTrue(hero.updateAction());
		assertEquals(0, hero.getCurFrame());
		// hold: the last frame stays, and every cycle reports its end
		hero.setAction((short) 4, (byte) -2, true);
		for (int i = 0; i < 6; i++)
			hero.updateAction();
		assertEquals(5, hero.getCurFrame());
		assertTrue(hero.updateAction());
		assertEquals(5, hero.getCurFrame());
		// a mode of 1 goes on to action 1 and loops it
		hero.setAction((short) 4, (byte) 1, true);
		for (int i = 0; i < 6; i++)
			hero.updateAction();
		assertEquals(1, hero.getAction());
		assertEquals(0, hero.getCurFrame());
		// the speed flag reads every second tick
		hero.sprData.isSpeedSprint = true;
		hero.setAction((short) 4, (byte) -1, true);
		// The speed flag reads every second pair, which halves the 6 frames to 3.
		assertEquals(3, hero.getMaxFrame());
		// The flag is reset so that the shared data stays unchanged for the rest of the test.
		hero.sprData.isSpeedSprint = false;
	}

	@Test
	public void reportsMirroredAndFlippedBounds() {
		CWASprite face = new CWASprite();
		face.initSprite(4, false);// one 16x16 module at (12, 21)
		assertArrayEquals(new int[] { 12, 21, 16, 16 }, face.getFrameImgWH(0, (byte) 0));
		// The mirrored x is -(12 + 16) = -28, the flipped y is -(21 + 16) = -37, and transform 3
		// applies both.
		assertArrayEquals(new int[] { -28, 21, 16, 16 }, face.getFrameImgWH(0, (byte) 1));
		assertArrayEquals(new int[] { 12, -37, 16, 16 }, face.getFrameImgWH(0, (byte) 4));
		assertArrayEquals(new int[] { -28, -37, 16, 16 }, face.getFrameImgWH(0, (byte) 3));
		// the walk action's frames 0 and 1 differ by a pixel
		assertArrayEquals(new int[] { -16, -49, 32, 49 }, hero.getActionImgWH(4, (byte) 0));
		// an empty first frame is skipped
		hero.sprData.frames[0] = new short[0];
		// With frame 0 emptied, the action's bounds are frame 1's bounds.
		assertArrayEquals(hero.getFrameImgWH(1, (byte) 0), hero.getActionImgWH(4, (byte) 0));
		// a small first module far out and a large last one at the origin
		face.sprData.modules = new short[] { 0, 0, 0, 4, 4, 0, 0, 0, 16, 16 };
		face.sprData.frames[0] = new short[] { 0, 30, 0, 0, 1, 0, 0, 0 };
		// A 4x4 module at x 30 spans 30..34 and a 16x16 one at 0 spans 0..16, so their union is 34
		// by 16 from (0, 0).
		assertArrayEquals(new int[] { 0, 0, 34, 16 }, face.getFrameImgWH(0, (byte) 0));
	}

	@Test
	public void drawsItsFramesWithEachTransform() {
		CWASprite face = new CWASprite();
		face.initSprite(4, false);
		// Entry 4 is module 0's height, which makes it 16x8.
		face.sprData.modules[4] = 8;// a 16x8 module, stored as it is, then turned 90 degrees (8x16)
		Recorder g = new Recorder();
		for (short turn = 0; turn <= 1; turn++) {
			// Entry 3 is the turn value of the frame's first module.
			face.sprData.frames[0][3] = turn;
			for (byte trans = 0; trans <= 4; trans++)
				face.drawFrame(g, 0, 100, 100, trans, Graphics.TOP | Graphics.LEFT);
		}
		// The first four lines are the unturned 16x8 module at 100 plus 12 or -(12 + 16) in x and
		// 21 or -(21 + 8) in y; the last four are the turned module, 8 wide and 16 high, giving x
		// 112 or 80 and y 121 or 63.
		assertEquals("region 0,0 16x8 t" + Sprite.TRANS_NONE + " @112,121\n"
				+ "region 0,0 16x8 t" + Sprite.TRANS_MIRROR + " @72,121\n"
				+ "region 0,0 16x8 t" + Sprite.TRANS_ROT180 + " @72,71\n"
				+ "region 0,0 16x8 t" + Sprite.TRANS_MIRROR_ROT180 + " @112,71\n"
				+ "region 0,0 16x8 t" + Sprite.TRANS_ROT90 + " @112,121\n"
				+ "region 0,0 16x8 t" + Sprite.TRANS_MIRROR_ROT270 + " @80,121\n"
				+ "region 0,0 16x8 t" + Sprite.TRANS_ROT270 + " @80,63\n"
				+ "region 0,0 16x8 t" + Sprite.TRANS_MIRROR_ROT90 + " @112,63", g.toString());
	}
}
