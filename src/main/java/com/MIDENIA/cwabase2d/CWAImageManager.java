/*
 * Caches images by index with a reference count per image. getImg loads an image on first use and
 * counts each call. removeImg only lowers the count, releaseImg(index) also drops the image once
 * the count reaches zero, and releaseImg() sweeps every image whose count is zero. init must run
 * first, because it sizes both arrays.
 */
package com.MIDENIA.cwabase2d;

import com.MIDENIA.CWATools;

import javax.microedition.lcdui.Image;

public class CWAImageManager {
	private static int ImgSize;
	
	// 存储图片数据
	private static Image[] Img;
	
	// 图片被引用计数
	private static byte[] ImgCount;
	
	/*
	 * 初始化图片管理器 
	 * @param int 图片数量
	 */
	public static void init(int imgnum) {
		ImgSize = imgnum;
		Img = new Image[ImgSize];
		ImgCount = new byte[ImgSize];
	}
	
	public static Image getImg(int index) {
		if(Img[index]==null)
			Img[index] = CWATools.createImage("/data/img/", "img_" + index);
		// The counts are bytes, so each rises by one per getImg call.
		ImgCount[index]++;
		return Img[index];
	}
	
	public static void removeImg(int index) {
		ImgCount[index]--;
		if(ImgCount[index]<=0)
			ImgCount[index]=0;
	}
	
	public static boolean releaseImg(int index) {
		ImgCount[index]--;
		if(ImgCount[index]<=0) {
			ImgCount[index]=0;
			Img[index]=null;
			return true;
		}
		return false;
	}
	
	public static void releaseImg() {
		for(int i=0;i<ImgSize;i++) {
			if(ImgCount[i]<=0) {
				ImgCount[i] = 0;
				Img[i] = null;
			}	
		}
	}
	
	public static void clear() {
		for(int i=0;i<ImgSize;i++) {
			ImgCount[i] = 0;
			Img[i] = null;
		}
	}
	
	public static void destroy() {
		Img = null;
		ImgCount = null;
	}
}
