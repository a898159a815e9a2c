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

/** Room 0: the hero starts at (272, 277), facing down; keys are MIDP codes. */
@RunWith(MidpTestRunner.class)
public class GameWorldTest {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, BACK = -7, POUND = '#';
	private CWASprActor hero;

	@Before
	public void start() {
		World.start();
		hero = World.hero();
	}

	@Test
	public void theGameStartsInRoomZeroWithItsActorsSortedByY() {
		assertEquals(2, World.gm.getState());
		assertEquals(0, GameManager.roomID);
		assertEquals(768, CWAMap.getInstance().mapW);
		int last = Integer.MIN_VALUE;
		for (int i = 0; i < CWADataManager.spriteSortCount; i++) {
			assertTrue(CWADataManager.worldSprite[CWADataManager.spriteSort[i]].getActorY() >= last);
			last = CWADataManager.worldSprite[CWADataManager.spriteSort[i]].getActorY();
		}
		Recorder g = new Recorder();
		World.gm.render(g);
		// the camera is at (0, 88): the village head, then the hero in front of him
		int npc = g.calls.indexOf("region 0,0 56x64 t0 @244,39");
		assertTrue(npc >= 0);
		assertTrue(g.calls.indexOf("region 0,0 32x48 t0 @256,141") > npc);
	}

	@Test
	public void keysWalkByTheSpeedAndActorsAndWallsBlock() {
		World.press(RIGHT, 1);
		assertEquals(280, hero.getActorX());
		hero.setPosition(272, 277);
		World.press(UP, 20);// the village head's box ends at y 191
		assertEquals(205, hero.getActorY());
		World.press(DOWN, 25);// the plain chest's box starts at y 343
		assertEquals(341, hero.getActorY());
		hero.setPosition(144, 277);
		World.press(DOWN, 20);// the rock's box starts at y 319
		assertEquals(317, hero.getActorY());
		hero.setPosition(560, 277);
		World.press(RIGHT, 25);// the wall starts at x 736
		assertEquals(720, hero.getActorX());
		// an open trigger met in the same step leaves the village head blocking
		CWADataManager.worldSprite[10].setPosition(272, 205);
		hero.setPosition(272, 205);
		World.press(UP, 1);
		assertTrue(Dialog.isDrawDialog);
		assertEquals(205, hero.getActorY());
	}

	@Test
	public void confirmTalksToAnNpcAndOpensChests() {
		World.press(UP, 20);
		World.press(FIRE, 1);
		assertTrue(World.dialog().startsWith("村长：你好，年轻人！这里是青石村。"));
		World.press(FIRE, 1);
		assertTrue(World.dialog().startsWith("村长：按#键可以御剑飞行。"));
		World.press(FIRE, 1);
		assertFalse(Dialog.isDrawDialog);
		// the plain chest gives two pills 800, once
		World.press(DOWN, 25);
		World.press(FIRE, 1);
		assertEquals(2, HeroControl.bag[8][0]);
		assertTrue(World.dialog().startsWith("获得回春丹×2"));
		World.press(FIRE, 1);
		World.press(FIRE, 1);
		assertFalse(Dialog.isDrawDialog);
		assertEquals(2, HeroControl.bag[8][0]);
		// the premium chest opens its purchase page until it is bought
		hero.setPosition(400, 277);
		World.press(DOWN, 25);
		World.press(FIRE, 1);
		assertEquals(20, World.gm.getState());
		assertEquals(Sms.smsOpenBoxId, Sms.smsArray[0]);
		World.press(BACK, 1);
		assertEquals(2, World.gm.getState());
		Sms.smsIdIndex[Sms.smsOpenBoxId] = -100;
		World.press(FIRE, 1);
		assertEquals(1, HeroControl.bag[9][1]);
	}

	@Test
	public void poundFliesWhenTheFlyerIsBought() {
		World.press(POUND, 1);
		assertEquals(20, World.gm.getState());
		assertEquals(Sms.smsFlyerId, Sms.smsArray[0]);
		World.press(BACK, 1);
		Sms.smsIdIndex[Sms.smsFlyerId] = -100;
		World.press(POUND, 1);
		assertTrue(HeroControl.isHeroFly);
		World.press(RIGHT, 1);
		assertEquals(288, hero.getActorX());
		// actors do not stop a flying hero
		hero.setPosition(272, 277);
		World.press(UP, 10);
		assertEquals(117, hero.getActorY());
		// no landing on the village head, nor on the chest, which stays shut
		hero.setPosition(272, 180);
		World.press(POUND, 1);
		assertTrue(HeroControl.isHeroFly);
		hero.setPosition(272, 370);
		World.listener().keyPressed(FIRE);
		World.press(POUND, 1);
		World.listener().keyReleased(FIRE);
		assertTrue(HeroControl.isHeroFly);
		assertEquals(0, HeroControl.bag[8][0]);
		hero.setPosition(272, 277);
		World.press(POUND, 1);
		assertFalse(HeroControl.isHeroFly);
	}
}
