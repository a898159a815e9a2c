package com.CWAEvent;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 事件：byte 类型（0 触发器，1 NPC），short 编号，byte 指令数，每条指令 byte 操作 + short a + short b。
 * 操作 0 对话 strings[a]；1 打开购买页面 a；2 任务 a 设为状态 b。
 */
public class CWAEvent {
	public static final byte TYPE_TRIGGER = 0;
	public static final byte TYPE_NPC = 1;

	public static final byte CMD_TALK = 0;
	public static final byte CMD_SMS = 1;
	public static final byte CMD_TASK = 2;

	public byte type;
	public short id;
	public byte[] cmd;
	public short[] cmdA, cmdB;
	//读入时的字符串表
	public String[] strings;

	public void init(DataInputStream dis, int index, String[] strings) throws IOException {
		this.strings = strings;
		type = dis.readByte();
		id = dis.readShort();
		cmd = new byte[dis.readByte()];
		cmdA = new short[cmd.length];
		cmdB = new short[cmd.length];
		for (int i = 0; i < cmd.length; i++) {
			cmd[i] = dis.readByte();
			cmdA[i] = dis.readShort();
			cmdB[i] = dis.readShort();
		}
	}
}
