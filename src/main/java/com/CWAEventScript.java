/*
 * Runs one event at a time from the room or world event tables. checkTrigger and checkNPC look up
 * an event and start resets the command cursor, name prefix and wait flag. update runs commands in
 * a loop within a single frame. It stops when a dialog opens, when a scene purchase sets waitSms,
 * or when the game state leaves 2. After a scene purchase, runSceneScript resumes the event and
 * runScript ends it.
 */
package com;

import com.CWAEvent.CWAEvent;
import com.MIDENIA.cwabase2d.CWADataManager;

/**
 * 事件脚本：指令按顺序运行，对话等对话框关闭；场景购买页暂停事件，购买成功后继续，失败或取消时结束。
 */
public class CWAEventScript {
	private static CWAEventScript instance;
	//飞行符功能未开启
	public static boolean flySmsOn = false;
	private CWAEvent event;
	private int cmdIndex;
	//对话前加的 NPC 名字
	private String name;
	//等待场景购买的结果
	private boolean waitSms;

	public static CWAEventScript getInstance() {
		if (instance == null)
			instance = new CWAEventScript();
		return instance;
	}

	/**
	 * 运行触发器的事件（先找房间事件，再找世界事件），并关闭触发器
	 */
	public void checkTrigger(byte id) {
		// The trigger is closed even when no event matches; start(null) then leaves nothing
		// running.
		SpriteTrigger.closeTrigger(id);
		CWAEvent e = findEvent(CWADataManager.roomEvent, CWAEvent.TYPE_TRIGGER, id);
		// A room event with this trigger id takes precedence over a world event with the same id.
		start(e != null ? e : findEvent(CWADataManager.worldEvent, CWAEvent.TYPE_TRIGGER, id), "");
	}

	/**
	 * 运行第 index 个角色（NPC）的对话事件，对话前加上它的名字
	 */
	public void checkNPC(int index) {
		// The event is matched by the actor's index, and the name comes from NPCName at the
		// actor's column 7.
		start(findEvent(CWADataManager.roomEvent, CWAEvent.TYPE_NPC, index), CWADataManager.NPCName[CWADataManager.roomActor[index][7]] + "：");
	}

	private static CWAEvent findEvent(CWAEvent[] events, byte type, int id) {
		for (int i = 0; i < events.length; i++) {
			if (events[i].type == type && events[i].id == id)
				return events[i];
		}
		return null;
	}

	private void start(CWAEvent e, String who) {
		event = e;
		cmdIndex = 0;
		name = who;
		waitSms = false;
	}

	public boolean isRunning() {
		return event != null;
	}

	public void update() {
		// The same frame can run several commands. Task and skipped purchase commands fall
		// straight through to the next command.
		while (event != null && !Dialog.isDrawDialog && !waitSms && GameManager.getInstance().getState() == 2) {
			if (cmdIndex >= event.cmd.length) {
				event = null;
				return;
			}
			short a = event.cmdA[cmdIndex], b = event.cmdB[cmdIndex];
			// The cursor advances before the command runs, so an event paused by a dialog or
			// purchase resumes at the following command.
			switch (event.cmd[cmdIndex++]) {
				case CWAEvent.CMD_TALK:
					Dialog.getInstance().initDialog((byte) 0, name + event.strings[a]);
					Dialog.getInstance().setGame(GameManager.getInstance());
					break;
				case CWAEvent.CMD_SMS:
					// 已购买的一次性物品不再打开购买页
					if (a == Sms.isScenePage && Sms.checkPay(Sms.smsSceneId) || a == Sms.isFlyerPage && Sms.checkPay(Sms.smsFlyerId)
							|| a == Sms.isOpenBoxPage && Sms.checkPay(Sms.smsOpenBoxId))
						break;
					// Only the scene page sets waitSms. Other pages leave this flag clear.
					waitSms = a == Sms.isScenePage;
					Sms.interSmsPage(a);
					break;
				case CWAEvent.CMD_TASK:
					HeroControl.updateTaskState(a, b);
					break;
			}
		}
	}

	/**
	 * 场景购买成功：事件继续
	 */
	public void runSceneScript() {
		waitSms = false;
	}

	/**
	 * 场景购买失败或取消：事件结束
	 */
	public void runScript() {
		event = null;
		waitSms = false;
	}
}
