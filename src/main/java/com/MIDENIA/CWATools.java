/*
 * Resource and binary helpers. It loads PNG images and raw resource bytes through AndroidUtil. It
 * also decodes big-endian shorts, single arrays and rows of arrays from a byte buffer using a
 * shared cursor, and can append one short array to another.
 */
package com.MIDENIA;

import com.android.Util.AndroidUtil;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * 工具类：图片、资源流和数据读取
 */
public class CWATools {
	/**
	 * 读取 dir+name+".png"，不存在时返回 null
	 */
	public static Image createImage(String dir, String name) {
		try {
			// Any exception, including a missing resource, gives null.
			return Image.createImage(AndroidUtil.getResourceAsStream(dir + name + ".png"));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 把资源文件读入 buf，从 off 开始
	 */
	public static void getStream(byte[] buf, String path, int off) {
		try {
			InputStream in = AndroidUtil.getResourceAsStream(path);
			int n;
			// Reads until end of stream or a full buffer. Once off reaches buf.length, read asks
			// for 0 bytes and returns 0, which ends the loop.
			while ((n = in.read(buf, off, buf.length - off)) > 0) {
				off += n;
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * pos is a one-element cursor that each read moves forward by 2, so successive loads continue
	 * where the last one stopped.
	 */
	private static short readShort(byte[] data, int[] pos) {
		// 高位在前
		short s = (short) ((data[pos[0]] << 8) | (data[pos[0] + 1] & 0xff));
		pos[0] += 2;
		return s;
	}

	/**
	 * 一个 short 个数，后跟这些 short；个数为 0 时返回 null
	 */
	public static short[] loadInfShort(byte[] data, short[] des, int[] pos) {
		int count = readShort(data, pos);
		// Only the two count bytes are consumed in this case.
		if (count == 0)
			return null;
		des = new short[count];
		for (int i = 0; i < count; i++) {
			des[i] = readShort(data, pos);
		}
		return des;
	}

	/**
	 * 一个 short 行数，每行一个 short 长度和它的 short
	 */
	public static short[][] loadInfShort(byte[] data, short[][] des, int[] pos) {
		des = new short[readShort(data, pos)][];
		for (int i = 0; i < des.length; i++) {
			// Rows can have different lengths. A zero length gives an empty row, not null.
			des[i] = new short[readShort(data, pos)];
			for (int j = 0; j < des[i].length; j++) {
				des[i][j] = readShort(data, pos);
			}
		}
		return des;
	}

	/**
	 * 把 b 接在 a 后面，a 为 null 时返回 b 的副本
	 */
	public static short[] arrayAppend(short[] a, short[] b) {
		// The result is always a new array; neither input is changed.
		int len = a == null ? 0 : a.length;
		short[] r = new short[len + b.length];
		if (a != null)
			System.arraycopy(a, 0, r, 0, len);
		System.arraycopy(b, 0, r, len, b.length);
		return r;
	}
}
