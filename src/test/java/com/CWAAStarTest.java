package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.MIDENIA.cwabase2d.CWAMap;
import com.cwa.xcj.MidpTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The camera is at (0, 88): a tap at screen (x, y) is map point (x, y + 88). */
@RunWith(MidpTestRunner.class)
public class CWAAStarTest {
	@Before
	public void start() {
		World.start();
	}

	@Test
	public void aTapWalksTheHeroAlongAPathToTheTappedCell() {
		World.tap(368, 216);// cell (11, 9)
		assertTrue(CWAAStar.getInstance().checkPathFind());
		World.frames(30);
		assertFalse(CWAAStar.getInstance().checkPathFind());
		// the centre of the hero's box stands on the centre of the cell
		assertEquals(368, World.hero().getActorX());
		assertEquals(309, World.hero().getActorY());
	}

	@Test
	public void tappingAnNpcOrAChestShowsItsMarker() {
		World.tap(400, 72);// the merchant at (400, 191)
		assertTrue(CWAAStar.getInstance().face.isVisible());
		assertEquals(380, CWAAStar.getInstance().face.getActorX());
		assertEquals(86, CWAAStar.getInstance().face.getActorY());
		World.frames(30);
		// the path ends beside him
		assertTrue(World.hero().getColY() >= 191);
		// the premium chest at (400, 383), through the camera that followed the hero
		World.tap(400 - CWAMap.getInstance().leftTopX, 370 - CWAMap.getInstance().leftTopY);
		assertFalse(CWAAStar.getInstance().face.isVisible());
		assertTrue(CWAAStar.getInstance().hand.isVisible());
		assertEquals(383, CWAAStar.getInstance().hand.getActorY());
	}

	@Test
	public void aTriggerOnTheWayStopsThePath() {
		World.tap(560, 184);// past trigger 0 at x 448..480
		World.frames(30);
		assertFalse(CWAAStar.getInstance().checkPathFind());
		assertTrue(Dialog.isDrawDialog);
		assertTrue(World.hero().getActorX() < 560);
	}
}
