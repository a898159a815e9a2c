package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.MIDENIA.cwaEX.CWASprActor;
import com.MIDENIA.cwabase2d.CWADataManager;
import com.MIDENIA.cwabase2d.CWAMap;
import com.cwa.xcj.MidpTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The map's codes and the actor rules that walking rests on. The hero's box is 20x10 above its feet. */
@RunWith(MidpTestRunner.class)
public class CWACollisionTest {
	private CWASprActor hero;

	@Before
	public void start() {
		World.start();
		hero = World.hero();
	}

	/** Puts the hero's box at (x, y) in map cell (col, row). */
	private boolean mapBlocksAt(int col, int row, int x, int y) {
		hero.setPosition(col * 32 + x + 10, row * 32 + y + 10);
		return CWACollision.collidesWithMap(hero);
	}

	@Test
	public void wholeTileCodesBlock() {
		assertTrue(mapBlocksAt(5, 0, 6, 12));// wall, code 0
		assertTrue(mapBlocksAt(19, 4, 6, 12));// water, code -2
		assertFalse(mapBlocksAt(5, 2, 6, 12));
	}

	@Test
	public void partialCodesBlockTheirBands() {
		// code k lies in cell (13 + k, 11); a box where the code leaves room, then one in its band
		int[][] spots = { { 6, 12, 6, 4 }, { 10, 12, 4, 12 }, { 6, 12, 6, 16 }, { 2, 12, 8, 12 },
				{ 10, 10, 4, 10 }, { 10, 10, 10, 16 }, { 2, 10, 8, 10 }, { 2, 10, 2, 4 } };
		for (int k = 1; k <= 8; k++) {
			assertFalse("code " + k, mapBlocksAt(13 + k, 11, spots[k - 1][0], spots[k - 1][1]));
			assertTrue("code " + k, mapBlocksAt(13 + k, 11, spots[k - 1][2], spots[k - 1][3]));
		}
	}

	@Test
	public void flyingOnlyMinusTwoBlocksAndTheFirstTileDecides() {
		HeroControl.isHeroFly = true;
		assertFalse(mapBlocksAt(5, 0, 6, 12));
		assertTrue(mapBlocksAt(19, 4, 6, 12));
		// the box reaches from a free cell into the water
		assertFalse(mapBlocksAt(17, 4, 20, 12));
		HeroControl.isHeroFly = false;
		assertTrue(mapBlocksAt(17, 4, 20, 12));
	}

	@Test
	public void theMapsEdgesBlockOnlyPastTheMap() {
		CWAMap.getInstance().initMap((short) 9);// test data: 2x2 free tiles, 64x64
		assertFalse(mapBlocksAt(0, 0, 1, 1));
		assertTrue(mapBlocksAt(0, 0, 0, 12));
		assertTrue(mapBlocksAt(0, 0, 6, 0));
		// touching 64 is inside, and the cells past it never block
		assertFalse(mapBlocksAt(1, 1, 12, 22));
		assertTrue(mapBlocksAt(1, 1, 13, 12));
		assertTrue(mapBlocksAt(1, 1, 6, 23));
	}

	@Test
	public void walkRoundSlidesPastACornerByAtMostTheSpeed() {
		// the village head's box is x 244..300, its bottom y 191; the hero faces up below it
		hero.setActorDir((byte) 0);
		int[][] cases = { { 238, 233 }, { 248, 239 }, { 272, 272 } };
		for (int[] c : cases) {
			hero.setPosition(c[0], 201);
			CWACollision.walkRound(hero);
			assertEquals(c[1], hero.getActorX());
			assertEquals(201, hero.getActorY());
		}
	}

	@Test
	public void actorRulesAnswerAsTheirCommentsSay() {
		CWASprActor npc = CWADataManager.worldSprite[3];
		// collision: touching rectangles count
		assertTrue(CWACollision.collision(0, 0, 10, 10, 10, 10, 5, 5));
		assertFalse(CWACollision.collision(0, 0, 10, 10, 11, 10, 5, 5));
		// view boxes: touching counts for enemies, not for sprites' collision boxes
		hero.setPosition(228, 191);
		assertTrue(CWACollision.collidesWithEnemy(hero, npc));
		hero.setPosition(227, 191);
		assertFalse(CWACollision.collidesWithEnemy(hero, npc));
		hero.setPosition(244 - 10, 201);
		assertFalse(CWACollision.collidesWithSprite(hero, npc));
		// fightCollision: on skill 0's frame 2 while visible
		hero.setAction((short) 4, (byte) -1, true);
		hero.setVisible(true);
		hero.updateAction();
		assertFalse(CWACollision.fightCollision(hero, 0));
		hero.updateAction();
		assertTrue(CWACollision.fightCollision(hero, 0));
		hero.setVisible(false);
		assertFalse(CWACollision.fightCollision(hero, 0));
	}
}
