/*
 * Singleton map that loads a tile layer and a collision layer from a data file, then draws the
 * visible tiles and answers collision lookups. initMap must run first, because it sets the tile
 * size, the grid, the arrays and the image that the other methods read. It also works out the
 * pixel size and a centring offset for maps smaller than the screen. updateCamera sets the
 * top-left corner that drawMap subtracts from each tile's position.
 */
package com.MIDENIA.cwabase2d;

import com.MIDENIA.CWACommon;
import com.android.Util.AndroidUtil;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 地图：图块层、碰撞层和镜头
 * 文件 /data/map/map_<id>.mid：short 图块大小、列数、行数、图块图片，然后按行的图块字节（-1 为空）
 * 和碰撞字节。
 */
public class CWAMap {
	private static CWAMap instance;

	private int tileSize, cols, rows;
	private int imgId = -1;
	private Image tileImg;
	private byte[] tiles;
	private byte[] colData;
	//地图像素宽高
	public int mapW, mapH;
	//镜头左上角（地图坐标）
	public int leftTopX, leftTopY;
	//地图比屏幕小时居中的偏移
	public int mapOffX, mapOffY;

	public static CWAMap getInstance() {
		if (instance == null)
			instance = new CWAMap();
		return instance;
	}

	public void initMap(short id) {
		try {
			DataInputStream dis = new DataInputStream(AndroidUtil.getResourceAsStream("/data/map/map_" + id + ".mid"));
			tileSize = dis.readShort();
			cols = dis.readShort();
			rows = dis.readShort();
			// Frees the previous map's image before the new id is read; imgId starts at -1, so the
			// first load skips this step.
			if (imgId >= 0)
				CWAImageManager.removeImg(imgId);
			imgId = dis.readShort();
			tileImg = CWAImageManager.getImg(imgId);
			tiles = new byte[cols * rows];
			dis.readFully(tiles);
			colData = new byte[cols * rows];
			dis.readFully(colData);
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mapW = cols * tileSize;
		mapH = rows * tileSize;
		// For example, a map 640 wide on an 800-wide screen gets an offset of 80; a map as wide as
		// the screen or wider gets 0.
		mapOffX = mapW < CWACommon.getWidth() ? (CWACommon.getWidth() - mapW) >> 1 : 0;
		mapOffY = mapH < CWACommon.getHeight() ? (CWACommon.getHeight() - mapH) >> 1 : 0;
	}

	public int getTileWidth() {
		return tileSize;
	}

	/**
	 * 碰撞码；地图外的格子返回从不阻挡的 -1
	 */
	public short getMapColData(int col, int row) {
		if (col < 0 || row < 0 || col >= cols || row >= rows)
			return -1;
		// Cells are stored row-major, so with 24 columns, cell (3, 2) is index 51; bytes are
		// signed, so codes can be negative.
		return colData[row * cols + col];
	}

	/**
	 * 镜头以 (x, y) 为中心，不超出地图
	 */
	public void updateCamera(int x, int y) {
		// The upper clamp is applied before the lower one, so a map narrower than the screen
		// always ends with 0.
		leftTopX = Math.max(0, Math.min(x - (CWACommon.getWidth() >> 1), mapW - CWACommon.getWidth()));
		leftTopY = Math.max(0, Math.min(y - (CWACommon.getHeight() >> 1), mapH - CWACommon.getHeight()));
	}

	/**
	 * 绘制镜头内的图块
	 */
	public void drawMap(Graphics g) {
		// Tile t's source is column t % perRow and row t / perRow in the image; with perRow 8,
		// tile 10 is column 2, row 1.
		int perRow = tileImg.getWidth() / tileSize;
		// Division includes a partly visible last tile, and the clamp keeps the index inside the
		// grid.
		int endCol = Math.min(cols - 1, (leftTopX + CWACommon.getWidth()) / tileSize);
		int endRow = Math.min(rows - 1, (leftTopY + CWACommon.getHeight()) / tileSize);
		for (int j = leftTopY / tileSize; j <= endRow; j++) {
			for (int i = leftTopX / tileSize; i <= endCol; i++) {
				int t = tiles[j * cols + i];
				// Negative tile bytes are empty cells and draw nothing.
				if (t >= 0)
					g.drawRegion(tileImg, t % perRow * tileSize, t / perRow * tileSize, tileSize, tileSize, 0,
							i * tileSize - leftTopX + mapOffX, j * tileSize - leftTopY + mapOffY, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
