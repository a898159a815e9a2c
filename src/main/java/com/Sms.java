/*
 * Runs the in-game purchase screen as a singleton game state: interSmsPage picks which item ids go
 * in smsArray, remembers the screen to return to, and switches GameManager to state 20. update
 * then moves smsState from the item list (SEND_UPDATE) or the description page (SEND_NONE) to
 * SEND_ING, when sendNow posts the item id to XCJActivity's handler, and on to a result page set
 * by shoppingSuccess or shoppingFailed. render redraws the screen it came from, dims it and draws
 * the page for the current smsState. Purchase records live in smsIdIndex, and successful purchases
 * grant rewards and usually save the game.
 */
package com;

import com.MIDENIA.CWACommon;
import com.MIDENIA.CWADraw;
import com.MIDENIA.CWAGlobal;
import com.MIDENIA.cwaEX.CWAMusicEffect;
import com.MIDENIA.cwabase2d.CWADataManager;
import com.MIDENIA.cwabase2d.CWAImageManager;
import com.cwa.xcj.XCJActivity;

import javax.microedition.lcdui.Graphics;

public class Sms extends CWACommon implements CWAGlobal {
	public static final byte	MAX_SMS				= 16;

	private static final byte	SEND_NONE			= 0;														// 空闲
	private static final byte	SEND_ING			= -1;														// 正在发送
	private static final byte	SEND_SUCCEED		= -2;														// 信息发送成功
	private static final byte	SEND_FAIL			= -3;														// 信息发送失败
	private static final byte	SEND_ALREADY		= -4;														// 已经开通此功能
	private static final byte	SEND_UPDATE			= 99;														// 购买列表
	/**
	 * Set by interSmsPage from GameManager's previous state. Every exit path restores it, and
	 * render uses it to choose which screen to draw underneath.
	 */
	private static byte			_persmsPage;																	// 进入短信界面前的状态
	private static int			smsPage;

	// 对应画面
	public static final byte	isFlyerPage			= -1;														// 飞行符
	public static final byte	isRightShopPage		= 1;														// 右边商店页
	public static final byte	isRelivePage		= -2;														// 复活页
	public static final byte	isNowSavePage		= -3;
	public static final byte	isOpenBoxPage		= -4;														// 全部宝箱页
	public static final byte	isScenePage			= -5;														// 翻天覆地
	public static final byte	isMoneyPage			= -6;														// 金钱大礼包
	public static final byte	isCheatWinPage		= -7;														// 杀敌秒杀

	public static final byte	isRemoveEquLvPage	= -8;
	public static final byte	isBagShopPage		= -9;
	public static final byte	isLvLockPage		= -10;
	public static final byte	isScene2Page		= -11;

	public static final byte	isFlintPage			= -12;														// 星石页面

	public static final byte	smsFlyerId			= 1;														// 飞行符
	public static final byte	smsOpenBoxId		= 2;														// 全部宝箱
	public static final byte	smsReliveId			= 6;														// 复活
	public static final byte	smsLvUp3Id			= 3;														// 全体角色连升5级
	public static final byte	smsGetMoney5Id		= 4;														// 金钱大礼包
	public static final byte	smsKillEnemyId		= 5;														// 杀敌秒杀

	public static final byte	smsSceneId			= 0;														// 翻天覆地
	private static String[]		smsItemStr;
	private static byte			smsIntro_pageRowNum, smsIntro_row;													// 显示内容行数，显示每行
	private static short		smsIntro_width;																// 每行宽度
	private static Sms			smsSend				= null;													// 单例

	private static final String	smsMenuStr[]		= new String[] {
	"正版激活",
			"御剑飞行", "极品宝箱", "连升5级", "金石大礼包", "翻天覆地", "原地复活"				};
	public static boolean		isSmsMenu			= false;
	/**
	 * Item ids shown on this visit. They index smsMenuStr and smsIdIndex, so each id must be less
	 * than 7, the length of smsMenuStr.
	 */
	public static byte[]		smsArray			= new byte[1];															//短信对应编号
	private static int			smsArrayIndex		= 0;																// 短信编号标记位
	/**
	 * While set, the first confirm press only clears the flag, so sendNow runs on the second
	 * press. Only interSmsPage sets it, for isMoneyPage.
	 */
	private static boolean		isSecondConfirm		= false;																// 金钱不足,点金石不足,需二次确认
	/**
	 * Amount added to smsMoney on success. sendNow sets it to 4 for smsSceneId and to 2 for any
	 * other item.
	 */
	private static int			smsPrice			= 2;
	public static byte[]		smsCost				= new byte[] { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 }; // 短信计费
	public static int			smsState			= SEND_UPDATE;
	public static byte[]		smsIdIndex			= new byte[MAX_SMS];											// 购买记录,小于-99表示已经开通
	public static short			smsMoney			= 0;															// 消费额度
	public static boolean		freeFlink			= false;
	public static boolean		freePackege			= false;

	private static char[][]		smsIntro			= new char[50][];												// 显示内容
	private static String[]		smsInfo; 																				// 内容的文字描述
	private static byte			curSmsIntroIndex	= 0;															// 内容的起始位置

	private static String		promptStr			= "";

	/**
	 * Characters per description row, computed once from a dialog two thirds of the screen wide.
	 * Example: width 640 and font width 20 give ((640/3)<<1)/20 = 426/20 = 21.
	 */
	private static int			widthLen			= ((getWidth() / 3) << 1) / getFontWidth();											// 对话框显示的宽度字符个数
	private static int			curRow				= 0;

	private boolean				returnUpdate		= false;																	// 从购买列表进入时为true
	public boolean				forHolo				= false;
	private int					touchDownY			= -1;
	private int					draggedY			= -1;
	private int					isTouchDown			= 0;																		// 1:按住上方箭头 2:按住下方箭头

	public static Sms getInstance() {
		if (smsSend == null)
			smsSend = new Sms();
		return smsSend;
	}

	@Override
	public void update() {
		// Input is read only while onListen is set. An open Dialog then takes all keys before any
		// purchase page sees them.
		if (!onListen)
			return;
		else
			getKey();

		if (Dialog.isDrawDialog) {
			Dialog.getInstance().keyDialog();
			return;
		}
		switch (smsState) {
			case SEND_ALREADY:
				// The touch box is 50x50, placed near the lower-right corner of the centred
				// dialog. Example: width 640, height 360, font height 20 and 2 rows give x =
				// ((640+426)>>1)-35 = 498 and y = ((360+3*25)>>1)-35 = 182. render draws the
				// forward arrow at the same corner.
				if (isKeyDown(196640) || isTouchUp((getWidth() + ((getWidth() / 3) << 1) >> 1) - 35,
						(getHeight() + (smsIntro_pageRowNum + 1) * (getFontHeight() + 5) >> 1) - 35, 50, 50)
						|| isKeyDown(262144) || isTouchUp(getWidth() - 50, 0, 50, 50)) {
					CWAMusicEffect.playSoundEffect(3);
					smsState = SEND_UPDATE;
				}
				break;
			case SEND_SUCCEED:
				if (isKeyDown(131072) || isTouchUp(getWidth() - 50, 0, 50, 50)
						|| isTouchUp((getWidth() + ((getWidth() / 3) << 1) >> 1) - 35,
								(getHeight() + (smsIntro_pageRowNum + 1) * (getFontHeight() + 5) >> 1) - 35, 50, 50)) {
					CWAMusicEffect.playSoundEffect(4);
					smsState = SEND_UPDATE;
					// When the page was opened from the item list, returnUpdate is set, so the
					// screen goes back to the list. Otherwise it returns to _persmsPage and starts
					// the follow-up action for the bought item.
					if (!returnUpdate) {
						GameManager.getInstance().setState(_persmsPage);

						if (smsArray[0] == smsSceneId) {// 翻天覆地
							CWAEventScript.getInstance().runSceneScript();
						} else if (smsArray[0] == smsReliveId) {// 原地复活
							GameBattle.getInstance().initReliveHero();
							// Relive uses up one of the item 823 copies that shoppingSuccess
							// added.
							HeroControl.removeItem(823, 1, -1);
						} else if (smsArray[0] == smsKillEnemyId) {// 杀敌秒杀
							GameBattle.getInstance().initKill();
						}
					} else {
						returnUpdate = false;
					}
				}
				break;
			case SEND_FAIL:
				if (isKeyDown(131072) || isTouchUp((getWidth() + ((getWidth() / 3) << 1) >> 1) - 35,
						(getHeight() + (smsIntro_pageRowNum + 1) * (getFontHeight() + 5) >> 1) - 35, 50, 50)
						|| isKeyDown(262144) || isTouchUp(getWidth() - 50, 0, 50, 50)) {
					CWAMusicEffect.playSoundEffect(5);
					smsState = SEND_UPDATE;
					if (!returnUpdate) {
						GameManager.getInstance().setState(_persmsPage);
						if (smsArray[0] == smsSceneId) {// 翻天覆地
							// Even when the scene purchase fails, the script is run so that play
							// continues.
							CWAEventScript.getInstance().runScript();
						}
					} else {
						returnUpdate = false;
					}
				}
				break;
			case SEND_NONE:
				// `getWidth() - 40 >> 1` is (width-40)>>1, because subtraction binds tighter than
				// a shift, so the arrow areas are 40x20 boxes centred at the top and bottom edges.
				if (isTouchDown(getWidth() - 40 >> 1, 0, 40, 20)) {
					isTouchDown = 1;
				} else if (isTouchDown(getWidth() - 40 >> 1, getHeight() - 20, 40, 20)) {
					isTouchDown = 2;
				} else if (isTouchDown(0, 0, getWidth(), getHeight())) {
					// A press anywhere else records the press Y and the current scroll row, which
					// later drag events are measured from.
					touchDownY = getPressedY();
					draggedY = curSmsIntroIndex;
				} else if (smsIntro_pageRowNum < smsIntro_row && isTouchDragged(0, 0, getWidth(), getHeight())) {
					// Scrolls one row per font height of drag. Example: pressed at y 300, dragged
					// to 240, font height 20 gives draggedY+3. The result is clamped to the range
					// 0 to smsIntro_row-smsIntro_pageRowNum.
					curSmsIntroIndex = (byte) (draggedY + (touchDownY - getDraggedY()) / getFontHeight());
					if (curSmsIntroIndex < 0) {
						curSmsIntroIndex = 0;
					}
					if (curSmsIntroIndex > smsIntro_row - smsIntro_pageRowNum) {
						curSmsIntroIndex = (byte) (smsIntro_row - smsIntro_pageRowNum);
					}
				} else {
					if (isKeyDown(4096) || isKeyHold(4096) || isTouchDown == 1) {
						if (smsIntro_pageRowNum < smsIntro_row && curSmsIntroIndex > 0)
							curSmsIntroIndex--;
					} else if (isKeyDown(8192) || isKeyHold(8192) || isTouchDown == 2) {
						if (smsIntro_pageRowNum < smsIntro_row && curSmsIntroIndex < smsIntro_row - smsIntro_pageRowNum)
							curSmsIntroIndex++;
					} else if (isKeyDown(131072)
							|| isTouchUp((getWidth() + ((getWidth() / 3) << 1) >> 1) - 35,
									(getHeight() + (smsIntro_pageRowNum + 1) * (getFontHeight() + 5) >> 1) - 35, 50, 50)) {
						CWAMusicEffect.playSoundEffect(4);
						if (isSecondConfirm) {
							isSecondConfirm = false;
						} else {
							sendNow();
							// The scroll is reset here so the next description opens at its first
							// row.
							curSmsIntroIndex = 0;
						}
					} else if (isKeyDown(262144) || isTouchUp(getWidth() - 50, 0, 50, 50)) {
						CWAMusicEffect.playSoundEffect(5);
						if (isSecondConfirm) {
							isSecondConfirm = false;
						}

						curSmsIntroIndex = 0;
						if (smsArray[0] == smsSceneId) {// 翻天覆地
							smsState = SEND_UPDATE;
							GameManager.getInstance().setState(_persmsPage);
							CWAEventScript.getInstance().runScript();
						} else {
							smsState = SEND_UPDATE;
							if (!returnUpdate) {
								GameManager.getInstance().setState(_persmsPage);
							} else {
								returnUpdate = false;
							}
						}
					}
					// The arrow hold and the drag origin are cleared on every frame that reaches
					// this branch on touch devices, so a held arrow scrolls one row at a time.
					if (isTouchScreen()) {
						isTouchDown = 0;
						touchDownY = -1;
						draggedY = -1;
					}
				}
				break;
			case SEND_UPDATE: // 发送界面
				// Up and down keys move the selection with wrap-around at both ends of smsArray.
				if (isKeyDown(4096)) {
					smsArrayIndex--;
					if (smsArrayIndex < 0)
						smsArrayIndex = smsArray.length - 1;
				} else if (isKeyDown(8192)) {
					smsArrayIndex++;
					if (smsArrayIndex >= smsArray.length)
						smsArrayIndex = 0;
				} else if (isKeyDown(196640) || isTouchSendUpdate()) {
					// Loads the description before the flyer check and the checkPay check, so the
					// SEND_NONE and SEND_ALREADY pages show the selected item.
					getSmsCont();
					returnUpdate = true;
					if (smsArray[smsArrayIndex] == smsFlyerId && CWAEventScript.flySmsOn) {
						Dialog.getInstance().initDialog((byte) 3, "功能未开启");
						Dialog.getInstance().setGame(Sms.getInstance());
					} else {
						if (checkPay(smsArray[smsArrayIndex])) {
							smsState = SEND_ALREADY;// 假如已经开通此功能,需要消息确定.否则清空
							// A fixed 2-row dialog holds the two-line message for an item that is
							// already unlocked.
							smsIntro_pageRowNum = 2;
						} else {
							smsState = SEND_NONE;
						}
					}
				} else if (isKeyDown(262144) || isTouchUp(590, 0, 50, 50)) {
					CWAMusicEffect.playSoundEffect(5);
					GameManager.getInstance().setState(_persmsPage);
					returnUpdate = false;
				}

				break;
			default:
				break;
		}

	}

	@Override
	public void render(Graphics g) {
		// Redraws the screen that was left, chosen by its GameManager state, then covers it with
		// black at alpha 0x8f.
		if (_persmsPage == 17) {
			GameManager.getInstance().drawRunFilm(g);
		} else if (_persmsPage == 10) {
			GameBattle.getInstance().render(g);
		} else {
			GameManager.getInstance().drawRunScene(g);
		}
		CWADraw.fillARGB(g, 0, 0, getWidth(), getHeight(), 0x00000000, 0x8f);
		if (smsState == SEND_UPDATE) {
			if (GameManager.getInstance().helpAboutBG == null) {
				GameManager.getInstance().helpAboutBG = CWAImageManager.getImg(42);
			}
			// Anchor 3 is HCENTER|VCENTER, so the background image is centred on the screen.
			CWADraw.drawImage(g, GameManager.getInstance().helpAboutBG, 0, getWidth() >> 1, getHeight() >> 1, 3);
		} else {
			// These four values match the dialog geometry that update uses for its confirm hit
			// box. The dialog is as tall as the page rows plus one, at font height + 5 each.
			int x = getWidth() - ((getWidth() / 3) << 1) >> 1;
			int y = getHeight() - (smsIntro_pageRowNum + 1) * (getFontHeight() + 5) >> 1;
			int width = (getWidth() / 3) << 1;
			int height = (smsIntro_pageRowNum + 1) * (getFontHeight() + 5);
			CWADraw.drawDialogBG(g, x, y, width, height, 0xff, 1);
			if (smsState != SEND_ING) {
				MenuUI.drawForward(g, (getWidth() + ((getWidth() / 3) << 1) >> 1) - 10,
						(getHeight() + (smsIntro_pageRowNum + 1) * (getFontHeight() + 5) >> 1) - 10, 3);
			}
		}
		switch (smsState) {
			case SEND_UPDATE:
				// Entries are 60 pixels apart and the block is centred vertically.
				// isTouchSendUpdate uses the same spacing with a 140x40 box for each entry.
				for (int i = 0; i < smsArray.length; i++) {
					MenuUI.getInstance().darwSysMenuUNCh(g, getWidth() >> 1,
							(((getHeight() - (smsArray.length * 60)) + 40) >> 1) + i * 60, 3);
					CWADraw.drawThickString(g, smsMenuStr[smsArray[i]], getWidth() >> 1,
							(((getHeight() - (smsArray.length * 60)) + 40) >> 1) + i * 60 - (getFontHeight() >> 1), 0x11, 0xFFFFFF,
							0x00);
				}
				break;
			case SEND_ING:
				CWADraw.drawString(g, "正在购买中...", (getWidth() >> 1), (getHeight() >> 1), 0x11, 0x000000);
				break;
			case SEND_SUCCEED:
				// Items unlocked for good show the extra lines saying they stay free after a new
				// game.
				if (smsArray[smsArrayIndex] == smsSceneId || // 翻天覆地
						smsArray[smsArrayIndex] == smsFlyerId || // 飞行符
					smsArray[smsArrayIndex] == smsOpenBoxId) { // 全部宝箱
					CWADraw.drawString(g, "购买成功!", (getWidth() >> 1), (getHeight() >> 1) - getFontHeight() * 2, 0x11, 0x00ff00);
					CWADraw.drawString(g, "已保存数据", (getWidth() >> 1), (getHeight() >> 1) - getFontHeight(), 0x11, 0xff0000);
					CWADraw.drawString(g, "新游戏后,此功能", (getWidth() >> 1), (getHeight() >> 1), 0x11, 0x000000);
					CWADraw.drawString(g, "不再要求付费!", (getWidth() >> 1), (getHeight() >> 1) + getFontHeight(), 0x11, 0x000000);
				} else {
					CWADraw.drawString(g, "购买成功!", (getWidth() >> 1), (getHeight() >> 1) - getFontHeight(), 0x11, 0x00ff00);
					CWADraw.drawString(g, "已保存数据", (getWidth() >> 1), (getHeight() >> 1), 0x11, 0xff0000);
				}
				break;
			case SEND_FAIL:
				CWADraw.drawString(g, "购买失败!", (getWidth() >> 1), (getHeight() >> 1) - getFontHeight(), 0x11, 0x000000);
				CWADraw.drawString(g, "请重新购买!", (getWidth() >> 1), (getHeight() >> 1), 0x11, 0x000000);
				break;
			case SEND_NONE:
				if (isSecondConfirm) {
					drawSecondConfirm(g);
				} else {
					drawSceneNone(g);
				}
				break;
			case SEND_ALREADY:
				CWADraw.drawString(g, "此功能已经开启", (getWidth() >> 1), (getHeight() >> 1) - getFontHeight(), 0x11, 0xff0000);
				CWADraw.drawString(g, "无需重复购买", (getWidth() >> 1), (getHeight() >> 1), 0x11, 0xff0000);
				break;
		}
		MenuUI.drawReturn(g);
		Dialog.getInstance().drawDialog(g);
	}

	@Override
	public boolean init() {
		return true;
	}

	@Override
	public void release() {
	}

	/**
	 * The page constant picks one item, or the four shop items for isRightShopPage. Pages with a
	 * single item load their description right away. Page values that are not listed keep the
	 * previous smsArray.
	 */
	public static void interSmsPage(int page) {
		smsPage = page;
		smsArrayIndex = 0;
		switch (smsPage) {
			case isFlyerPage: {
				smsArray = new byte[] { smsFlyerId };
				getSmsCont();
				break;
			}
			case isRelivePage: {
				smsArray = new byte[] { smsReliveId };
				getSmsCont();
				break;
			}
			case isScenePage: {
				smsArray = new byte[] { smsSceneId };
				getSmsCont();
				break;
			}
			case isRightShopPage: {
				smsArray = new byte[] { smsFlyerId, smsOpenBoxId, smsLvUp3Id, smsGetMoney5Id };
				break;
			}
			case isOpenBoxPage: {
				smsArray = new byte[] { smsOpenBoxId };
				getSmsCont();
				break;
			}
			case isMoneyPage: {
				isSecondConfirm = true;
				smsArray = new byte[] { smsGetMoney5Id };
				getSmsCont();
				break;
			}
			case isCheatWinPage: {
				smsArray = new byte[] { smsKillEnemyId };
				getSmsCont();
				break;
			}
			default: {
				break;
			}
		}
		GameManager.getInstance().setState((byte) 20);
		// The previous state is not recorded when it is already 20, so re-entering from this
		// screen keeps the original return target.
		if (GameManager.getInstance().getPreState() != 20) {
			_persmsPage = GameManager.getInstance().getPreState();
		}
		// The shop keeps its current smsState, normally SEND_UPDATE, and shows the list. Every
		// other page goes straight to the description page.
		if (smsPage == isRightShopPage) {// 商店菜单不同处理
			return;
		}
		smsState = SEND_NONE;
	}

	private static void getSmsCont() {
		// The description depends on the selected id. An id with no case keeps the previous
		// smsItemStr and still re-wraps it.
		switch (smsArray[smsArrayIndex]) {
			case smsFlyerId:// 根据不同编号
				smsItemStr = new String[] { "御剑飞行，提升移动速度100%，不遇敌人，想去哪里去哪里！ " };
				break;
			case smsOpenBoxId:// 根据不同编号，进行赋值
				smsItemStr = new String[] { "开启所有极品宝箱，内含终极极品套装！ " };
				break;
			case smsLvUp3Id:// 根据不同编号，进行赋值
				smsItemStr = new String[] { "包含离队角色，全体角色连升5级。 " };
				break;
			case smsGetMoney5Id:// 根据不同编号，进行赋值
				smsItemStr = new String[] {
						"金钱不够了吗？50000金钱+500星石+所有材料各一个+所有丹药各一个,想买什么买什么！想炼什么炼什么！ " };
				break;
			case smsKillEnemyId:// 根据不同编号，进行赋值
				smsItemStr = new String[] { "没有地覆丹了吗？给你两颗,一颗便可直接消灭所有敌人！ " };
				break;
			case smsReliveId:// 根据不同编号，进行赋值
				smsItemStr = new String[] { "没有还阳丹了吗？给你两颗，一颗便可全体满血复活！ " };
				break;
			case smsSceneId: // 翻天覆地
				smsItemStr = new String[] { "婉青妹妹的命运将会如何？穿越的你又将面对怎样的冒险？ 开启所有剧情与关卡，美女神兽由你做主！(新游戏后,此功能不再要求付费) " };
				break;
			default :
				break;
		}
		checkSmsInfo();
	}

	private static void checkSmsInfo() {
		initSmsIfo();
	}

	/**
	 * 返回是否已开通此功能
	 */
	public static boolean checkPay(int id) {
		// Values below -99 mark a permanent unlock. shoppingSuccess writes -100 for one-time items
		// and 0 for items that can be bought again.
		if (smsIdIndex[id] < -99)
			return true;
		return false;
	}

	/**
	 * 选中某选项后,显示的内容(词句)
	 */
	private static void initSmsIfo() {
		// Resets the row count and sizes the page from the screen height. Example: height 360 and
		// font height 20 give (360-50)/25 = 12 rows. The page is then shrunk to the text's row
		// count when the text is shorter.
		setSmsIntro((short) ((getWidth() / 3) << 1));
		initSmsIfo(smsItemStr[0].toCharArray());
		if (smsIntro_row < smsIntro_pageRowNum) {
			smsIntro_pageRowNum = smsIntro_row;
		}
	}

	private static void initSmsIfo(char[] info) {
		int index = 0;
		int len = 0;
		for (int i = 0; i < info.length; i++) {
			len++;
			// A row is closed every widthLen characters and at the last character, and the next
			// row starts at the index where the last one closed. Example: 50 characters with
			// widthLen 21 give 3 rows. smsIntro holds at most 50 rows.
			if (len == widthLen || i == info.length - 1) {
				smsIntro[smsIntro_row] = new char[i - index];
				for (int j = 0; j < smsIntro[smsIntro_row].length; j++) {
					smsIntro[smsIntro_row][j] = info[index + j];
				}
				len = 0;
				index = i;
				smsIntro_row++;
			}
		}
		// Records how many rows this text used. drawSceneNone draws rows below curRow in black.
		curRow = smsIntro_row;
	}

	/**
	 * 短信界面显示的文字行数（对话框，放置发送内容）
	 * 
	 * @param width
	 *            短信发送界面预计显示的宽度
	 */
	private static void setSmsIntro(short width) {
		smsIntro_row = 0;
		smsIntro_pageRowNum = (byte) ((getHeight() - 50) / (getFontHeight() + 5));
		smsIntro_width = width;
	}

	/**
	 * 把文字按显示宽度分行添加进列表
	 * 
	 * @param charArray
	 */
	private static void smsIntro_add(char[] charArray) {

		int index = 0;
		// Rows are measured in pixels from the font, starting with two character widths taken up,
		// and a row closes once the running width reaches smsIntro_width.
		int len = getFontWidth() << 1;
		for (int i = 0; i < charArray.length; i++) {
			len += getFont().charWidth(charArray[i]);
			if (len >= smsIntro_width || i == charArray.length - 1) {
				smsIntro[smsIntro_row] = new char[i - index];
				for (int j = 0; j < smsIntro[smsIntro_row].length; j++) {
					smsIntro[smsIntro_row][j] = charArray[index + j];
				}
				len = getFontWidth() << 1;
				index = i;
				smsIntro_row++;
			}

		}

	}

	private void sendNow() {
		forHolo = true;
		System.out.println("购买中");
		// Update has no case for SEND_ING, so input is ignored until shoppingSuccess or
		// shoppingFailed stores a result.
		smsState = SEND_ING;
		getSmsCont();
		System.out.println("smsArrayIndex= " + smsArrayIndex);
		System.out.println("smsArray.length= " + smsArray.length);
		System.out.println("smsMenuStr.length= " + smsMenuStr.length);
		System.out.println("smsItemStr.length= " + smsItemStr.length);
		String str1 = smsMenuStr[smsArray[smsArrayIndex]];
		String str2 = smsItemStr[0];
		String str3;
		if (smsArray[smsArrayIndex] < 10) {
			str3 = "0" + smsArray[smsArrayIndex];
		} else {
			str3 = smsArray[smsArrayIndex] + "";
		}
		if (smsArray[smsArrayIndex] == smsSceneId) {
		}
		if (smsArray[smsArrayIndex] == smsSceneId) {
			smsPrice = 4;
		} else {
			smsPrice = 2;
		}

		if (smsArray[smsArrayIndex] == smsSceneId) {
		}

		// The item id is sent as the message code to the handler on XCJActivity.
		XCJActivity.chinamobile_mm_Handler.sendEmptyMessage(smsArray[smsArrayIndex]);
	}

	/**
	 * 预留支付接口
	 */
	public void shoppingFailed() {
		smsState = SEND_FAIL;
	}

	public void shoppingSuccess() {
		smsState = SEND_SUCCEED;
		// The counter is bumped first, and each item branch below then overwrites it with either
		// -100 (a permanent unlock that checkPay reports) or 0.
		smsMoney += smsPrice;
		smsIdIndex[smsArray[smsArrayIndex]]++;
		if (smsArray[smsArrayIndex] == smsSceneId || smsArray[smsArrayIndex] == smsFlyerId
				|| smsArray[smsArrayIndex] == smsOpenBoxId) {// 单次
			
				smsIdIndex[smsArray[smsArrayIndex]] = (byte) -100;
			if (smsArray[smsArrayIndex] == smsFlyerId) {
				HeroControl.flyClic = 0;
			}
		} else if (smsArray[smsArrayIndex] == smsLvUp3Id) {
			smsIdIndex[smsArray[smsArrayIndex]] = 0;// 清零即可能重复消费
			// Adds 5 levels to each of the first three heroes in heroLv, then recomputes their
			// stats and refills HP/MP.
			for (int i = 0; i < 3; i++) {
				HeroControl.heroLv[i] += 5;
				HeroControl.updateHeroPro(i);
				HeroControl.setFullHpMp(i);
			}
		} else if (smsArray[smsArrayIndex] == smsGetMoney5Id) {
			smsIdIndex[smsArray[smsArrayIndex]] = 0;
			HeroControl.changeMoney(50000);
			HeroControl.changeFlintMoney(500);
			// Adds one of every item in groups 8 and 9 of gameItem, using ids from 800 and 900 up.
			// Example: a group 8 table of 30 entries adds ids 800 to 829.
			for (int i = 0; i < CWADataManager.gameItem[8].length; i++) {
				HeroControl.addItem((short) (i + 800), (short) 1);
			}
			for (int i = 0; i < CWADataManager.gameItem[9].length; i++) {
				HeroControl.addItem((short) (i + 900), (short) 1);
			}
		} else if (smsArray[smsArrayIndex] == smsReliveId) {
			smsIdIndex[smsArray[smsArrayIndex]] = 0;
			HeroControl.addItem((short) 823, (short) 2);
		} else if (smsArray[smsArrayIndex] == smsKillEnemyId) {
			smsIdIndex[smsArray[smsArrayIndex]] = 0;
			HeroControl.addItem((short) 807, (short) 2);
		}
		// Relive and kill purchases are not saved here. Every other item triggers saveGameRMS.
		if ((smsArray[smsArrayIndex] != smsReliveId && smsArray[smsArrayIndex] != smsKillEnemyId)) {
			GameManager.getInstance().saveGameRMS();
		}
	}

	private void drawSecondConfirm(Graphics g) { // 金钱不足
		// Anchor 0x21 is BOTTOM|HCENTER, so the text sits just below the screen centre.
		CWADraw.drawString(g, "金钱不足,是否购买金钱?", getWidth() >> 1, (getHeight() + getFontHeight()) >> 1, 0x21, 0x00);
	}

	private void drawSceneNone(Graphics g) {
		// Draws the smsIntro_pageRowNum rows that start at the scroll row, spaced font height + 5
		// apart inside the dialog.
		for (int i = curSmsIntroIndex; i < smsIntro_pageRowNum + curSmsIntroIndex; i++) {
			drawChar(g, smsIntro[i], getWidth() >> 1, (getHeight() - (smsIntro_pageRowNum + 1) * getFontHeight() >> 1)
					+ (i - curSmsIntroIndex) * (getFontHeight() + 5), 0x11, i < curRow ? 0x000000 : 0xffff00);
		}
	}

	private void drawChar(Graphics g, char ch[], int x, int y, int l, int color) {
		g.setColor(color);
		g.drawChars(ch, 0, ch.length, x, y, l);
	}

	/**
	 * Anchors 0x24 (BOTTOM|LEFT) and 0x28 (BOTTOM|RIGHT) place the labels in the bottom corners.
	 * An empty label is skipped, and a null label would throw.
	 */
	public static void drawCommand(Graphics g, String leftStr, String rightStr) {
		if (!leftStr.equals("")) {
			CWADraw.drawString(g, leftStr, 0, getHeight(), 0x24, 0xffffff);
		}
		if (!rightStr.equals("")) {
			CWADraw.drawString(g, rightStr, getWidth(), getHeight(), 0x28, 0xffffff);
		}

	}

	private boolean isTouchSendUpdate() {

		for (int i = 0; i < smsArray.length; i++) {
			// Its hit boxes line up with the entries drawn by render. On a hit it selects that
			// entry as well as reporting the touch, so the caller reads smsArray at the new index.
			if (isTouchUp((getWidth() >> 1) - 70, (((getHeight() - (smsArray.length * 60)) + 20) >> 1) + i * 60 - 10, 140, 40)) {
				CWAMusicEffect.playSoundEffect(3);
				smsArrayIndex = i;
				return true;
			}
		}

		return false;
	}
}
