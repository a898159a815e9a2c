package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cwa.xcj.MidpTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import mm.billing.MMBilling;

/** The purchase screen on 640x360. Left soft -6 sends, right soft -7 goes back, FIRE picks. */
@RunWith(MidpTestRunner.class)
public class SmsTest {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

	@Before
	public void start() {
		World.start();
	}

	static String screen() {
		Recorder g = new Recorder();
		World.gm.render(g);
		return g.toString();
	}

	/** The billing service's answer comes back on the main thread. */
	static void answer() {
		shadowOf(Looper.getMainLooper()).idle();
		World.frames(1);
	}

	/** Walks to the gatekeeper and talks until his purchase page opens. */
	static void gate() {
		World.press(GameWorldTest.LEFT, 16);
		World.press(GameWorldTest.UP, 20);
		World.press(GameWorldTest.FIRE, 1);
		World.press(GameWorldTest.FIRE, 1);
	}

	@Test
	public void everyPageOpensWithItsItemOverTheStateItCameFrom() {
		int[] pages = { Sms.isFlyerPage, Sms.isRelivePage, Sms.isScenePage, Sms.isRightShopPage, Sms.isOpenBoxPage, Sms.isMoneyPage, Sms.isCheatWinPage };
		byte[][] items = { { 1 }, { 6 }, { 0 }, { 1, 2, 3, 4 }, { 2 }, { 4 }, { 5 } };
		for (int i = 0; i < pages.length; i++) {
			World.gm.setState((byte) 10);
			Sms.interSmsPage(pages[i]);
			assertEquals(20, World.gm.getState());
			assertArrayEquals(items[i], Sms.smsArray);
			assertEquals(pages[i] == Sms.isRightShopPage ? 99 : 0, Sms.smsState);
			World.press(RIGHT_SOFT, 1);
			if (pages[i] == Sms.isMoneyPage)// the first back only drops the second confirmation
				World.press(RIGHT_SOFT, 1);
			assertEquals(10, World.gm.getState());
		}
		// a page opened over another keeps the first one's return state
		World.gm.setState((byte) 2);
		Sms.interSmsPage(Sms.isFlyerPage);
		Sms.interSmsPage(Sms.isRelivePage);
		World.press(RIGHT_SOFT, 1);
		assertEquals(2, World.gm.getState());
		assertTrue(World.gm.onListen);
	}

	@Test
	public void theShopListWrapsPicksByKeyOrTouchAndGoesBack() {
		Sms.interSmsPage(Sms.isRightShopPage);
		assertTrue(screen().contains("金石大礼包"));
		World.press(GameWorldTest.UP, 1);// wraps to the last item
		World.press(GameWorldTest.FIRE, 1);
		assertTrue(screen().contains("金钱不够了吗？"));
		World.press(RIGHT_SOFT, 1);
		assertEquals(99, Sms.smsState);
		World.press(GameWorldTest.DOWN, 1);// wraps to the first: the flyer, already bought
		Sms.smsIdIndex[Sms.smsFlyerId] = -100;
		World.press(GameWorldTest.FIRE, 1);
		assertEquals(-4, Sms.smsState);
		assertTrue(screen().contains("此功能已经开启"));
		World.press(GameWorldTest.FIRE, 1);
		CWAEventScript.flySmsOn = true;
		World.press(GameWorldTest.FIRE, 1);
		assertTrue(World.dialog().startsWith("功能未开启"));
		World.press(GameWorldTest.FIRE, 1);
		assertFalse(Dialog.isDrawDialog);
		CWAEventScript.flySmsOn = false;
		Sms.smsState = 99;
		World.tap(320, 200);// the third row: five levels
		assertTrue(screen().contains("包含离队角色"));
		World.press(RIGHT_SOFT, 1);
		World.tap(600, 20);// the return button
		assertEquals(2, World.gm.getState());
	}

	@Test
	public void confirmSendsAndAnUnpaidPurchaseFails() {
		Sms.interSmsPage(Sms.isMoneyPage);
		World.press(LEFT_SOFT, 1);// the second confirmation first
		assertEquals(0, Sms.smsState);
		World.press(LEFT_SOFT, 1);
		assertEquals(-1, Sms.smsState);
		assertTrue(screen().contains("正在购买中..."));
		answer();
		assertEquals(-3, Sms.smsState);
		assertTrue(screen().contains("购买失败!"));
		World.press(LEFT_SOFT, 1);
		assertEquals(2, World.gm.getState());
		assertEquals(0, HeroControl.money);
		// from the shop list a failed purchase returns to the list
		Sms.interSmsPage(Sms.isRightShopPage);
		World.press(GameWorldTest.FIRE, 1);
		World.press(LEFT_SOFT, 1);
		answer();
		World.press(LEFT_SOFT, 1);
		assertEquals(99, Sms.smsState);
		assertEquals(20, World.gm.getState());
		World.press(RIGHT_SOFT, 1);
		// the gate's event ends when its purchase is cancelled, and when it fails
		for (int key = RIGHT_SOFT; key <= LEFT_SOFT; key++) {
			gate();
			assertEquals(Sms.smsSceneId, Sms.smsArray[0]);
			World.press(key, 1);
			if (key == LEFT_SOFT) {
				answer();
				World.press(LEFT_SOFT, 1);
			}
			assertEquals(2, World.gm.getState());
			assertFalse(CWAEventScript.getInstance().isRunning());
			World.frames(2);
			assertFalse(Dialog.isDrawDialog);
			World.hero().setPosition(272, 277);
		}
	}

	@Test
	public void paidPurchasesGiveTheirRewardsAndAreSaved() {
		MMBilling.answerPaid(true);
		GameBattle.getInstance().enemyHp = new int[] { 5, 9 };
		HeroControl.heroHp[1] = 1;
		int[] pages = { Sms.isRelivePage, Sms.isCheatWinPage, Sms.isFlyerPage, Sms.isOpenBoxPage };
		for (int page : pages) {
			Sms.interSmsPage(page);
			World.press(LEFT_SOFT, 1);
			answer();
			assertEquals(-2, Sms.smsState);
			World.press(LEFT_SOFT, 1);
		}
		assertEquals(1, HeroControl.bag[8][23]);// two pills 823, one used at once
		assertEquals(HeroControl.heroMaxHp[1], HeroControl.heroHp[1]);
		assertEquals(2, HeroControl.bag[8][7]);
		assertArrayEquals(new int[] { 0, 0 }, GameBattle.getInstance().enemyHp);
		assertTrue(Sms.checkPay(Sms.smsFlyerId) && Sms.checkPay(Sms.smsOpenBoxId));
		Sms.interSmsPage(Sms.isRightShopPage);
		for (int i = 2; i < 4; i++) {// five levels, then the money pack
			Sms.smsState = 99;
			World.tap(320, 80 + i * 60);
			World.press(LEFT_SOFT, 1);
			answer();
			assertTrue(screen().contains("购买成功!"));
			World.press(LEFT_SOFT, 1);
		}
		assertEquals(6, HeroControl.heroLv[2]);
		assertEquals(80 + 15 * 5, HeroControl.heroHp[2]);
		assertEquals(50000, HeroControl.money);
		assertEquals(500, HeroControl.flintMoney);
		assertEquals(2, HeroControl.bag[8][23]);
		assertEquals(1, HeroControl.bag[9][4]);
		assertEquals(12, Sms.smsMoney);
		// the gate: the paid scene lets its event go on
		World.press(RIGHT_SOFT, 1);
		gate();
		World.press(LEFT_SOFT, 1);
		answer();
		World.press(LEFT_SOFT, 1);
		World.frames(1);
		assertTrue(World.dialog().startsWith("守门人：禁地已为你开启，一路小心！"));
		assertEquals(16, Sms.smsMoney);
		// a new start reads the save: bought stays bought, and the gate opens without its page
		MMBilling.answerPaid(false);
		World.restart();
		assertTrue(Sms.checkPay(Sms.smsSceneId) && Sms.checkPay(Sms.smsFlyerId));
		assertEquals(50000, HeroControl.money);
		assertEquals(6, HeroControl.heroLv[0]);
		assertEquals(16, Sms.smsMoney);
		assertEquals(2, HeroControl.bag[8][23]);
		gate();
		assertEquals(2, World.gm.getState());
		assertTrue(World.dialog().startsWith("守门人：禁地已为你开启，一路小心！"));
	}

	@Test
	public void drawCommandDrawsItsLabelsInTheLowerCorners() {
		Recorder g = new Recorder();
		Sms.drawCommand(g, "确定", "");
		Sms.drawCommand(g, "", "返回");
		assertEquals("确定 @0,360 a36\n返回 @640,360 a40", g.toString());
	}
}
