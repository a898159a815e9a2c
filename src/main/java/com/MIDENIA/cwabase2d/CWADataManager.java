/*
 * Holds the game's data tables in static fields and fills them from binary resources read with
 * DataInputStream, so multi-byte values are big-endian. Each loader parses one resource format in
 * strict field order, and a misread field shifts every later read. loadRoomEvent is the main
 * per-room path: it skips to the room's section of a scene file, reads the room's strings and
 * name, initialises the map, reads the actor rows, resizes worldSprite and spriteSort, then reads
 * the NPC names and the room events. Events read their own bytes from the same stream, with the
 * string table that was loaded before them.
 */
package com.MIDENIA.cwabase2d;

import com.MIDENIA.cwaEX.CWASprActor;
import com.CWAEvent.CWAEvent;
import com.android.Util.AndroidUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CWADataManager {	
	public static String[] BOSSName;
	public static int[] BOSSPro;
	public static short[][][] DataBase;
	public static String[] XingXiuName;
	public static short[][] XingXiuPro;
	public static String[][] buffName;
	public static short[][] buffPro;
	public static String[][] debuffName;
	public static short[][] debuffPro;
	public static short[][] effectData;
	public static short[] enemyID;
	public static String[] enemyName;
	public static short[][] enemyPro;
	public static short[][] shopItem;
	public static short[][] skill;
	public static String[][] skillName;
	public static long[][] taskComTime;
	public static short[][] taskInfo;
	public static String[][] taskStr;
	public static int[][] texData;
	public static short[] tzsx;
	public static short shopItemIndex = 0;
	private short[] _roomLength;

	/* 地图管理 */
	public static String roomName;
	/*NPC人物名称*/
	public static String[] NPCName;
	/* 世界精灵管理 */
	public static CWASprActor[] worldSprite;
	//房间角色数据
	public static short[][] roomActor;
	//房间事件数据
	public static CWAEvent[] roomEvent;
	// 世界事件
	public static CWAEvent[] worldEvent;
	/* 物品数据索引表 */
	public static String[][][] itemName;
	public static short[][][] gameItem;
	public static short[][] modImageIndex;
	/* 英雄属性 {初始HP, 每级HP, 初始MP, 每级MP} */
	public static short[][] heroPro;


	//游戏场景结构
	public static int[][] sceneStructure;
	//房间结构
	public static int[][][] roomStructure;	
	
	/* 初始化游戏数据 */
	public static void init() {
		loadObjectSpriteIndex();
	}
	
	/**
	 * Format: a byte mod count, then for each mod a byte image count and that many short image
	 * ids. The counts are signed bytes, so each must be from 0 to 127.
	 */
	public static void _loadModImage() {
		try {
			DataInputStream br = new DataInputStream(AndroidUtil.getResourceAsStream("/data/mod/modInfo.mid"));
			byte modNum = br.readByte();
			modImageIndex=new short[modNum][];
			for (int i=0; i<modNum; i++) {
				byte imgNum = br.readByte();
				modImageIndex[i]=new short[imgNum];
				for (int j=0; j<imgNum; j++) {
					short imgId=br.readShort();
					modImageIndex[i][j]=imgId;
				}
			}
			br.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	
	
	/**
	 * 加载游戏游戏结构
	 * @param path 资源路径
	 */
	private static void loadGameStructure(String path){
		try{
			InputStream in = AndroidUtil.getResourceAsStream(path);
			DataInputStream dis = new DataInputStream(in);
			short scenceCount = dis.readShort();
			sceneStructure = new int[scenceCount][];
			roomStructure = new int[scenceCount][][];
			for(int i=0; i<scenceCount;i++){
				sceneStructure[i] = new int[6];
				sceneStructure[i][0] = dis.readShort();
				sceneStructure[i][1] = dis.readShort();				
				sceneStructure[i][2] = dis.readByte();
				sceneStructure[i][3] = dis.readByte();
				sceneStructure[i][4] = dis.readInt();
				sceneStructure[i][5] = dis.readInt();
				byte roomCount = dis.readByte();
				roomStructure[i] = new int[roomCount][];
				for(int j=0; j<roomCount; j++){
					roomStructure[i][j] = new int[6];
					roomStructure[i][j][0] = dis.readShort();
					roomStructure[i][j][1] = dis.readShort();
					roomStructure[i][j][2] = dis.readByte();
					roomStructure[i][j][3] = dis.readByte();
					roomStructure[i][j][4] = dis.readInt();
					roomStructure[i][j][5] = dis.readInt();
				}
			}
			dis.close();
			in.close();	
		}catch (Exception e) {
		}
	}
	
	/*加载世界事件*/
	public static void loadWorldEvent(String path) {
		int evtCount;
		try {
			DataInputStream dis = new DataInputStream(AndroidUtil.getResourceAsStream(path));
			//字符串个数
			evtCount=dis.readShort();
			String[] worldStr=new String[evtCount];
			int strLen;
			StringBuffer str;
			//装载字符串
			for(int i=0;i<evtCount;i++) {
				strLen = dis.readByte();
				str=new StringBuffer();
				for(int j=0;j<strLen;j++) {
					// Each character is two single bytes, high byte first, read through read(),
					// which gives unsigned values.
					str.append((char)((dis.read()<<8)|dis.read()));
				}
				worldStr[i]=str.toString();
			}			
			//事件个数
			evtCount=dis.readShort();
			worldEvent = new CWAEvent[evtCount];
			for (int i = 0; i < evtCount; i++) {
				worldEvent[i] = new CWAEvent();
				// Each event consumes its own bytes from the stream, so events must be read in
				// file order after the string table.
				worldEvent[i].init(dis,i,worldStr);
			}
			dis.close();
		} catch (Exception e) {}
	}
	
	
	/**
	 * 加载房间事件
	 * @param room 房间ID
	 * @param path 路径
	 */
	public static void loadRoomEvent(int scene, int room, String path) {
		// The scene file holds every room of the scene. For example, scene 3 opens path +
		// "scene_3.mid".
		String fileName = path +"scene_"+ scene +".mid";
		try {
			DataInputStream dis = new DataInputStream(AndroidUtil.getResourceAsStream(fileName));
			// The header is a short room count followed by each room's section length in bytes.
			short[] _roomLength = new short[dis.readShort()];
			for(int s=0; s<_roomLength.length; s++) _roomLength[s] = dis.readShort();			
			int skipCurRoom = 0;
			// Sums the lengths of the earlier rooms. For example, lengths {120, 80, 200} and room
			// 2 skip 200 bytes past the header.
			for(int i=0; i<room; i++) skipCurRoom += _roomLength[i];
			dis.skipBytes(skipCurRoom);			
			int count = 0,strLen;
			//字符串个数
			count = dis.readShort();
			String[] roomStr=new String[count];
			//装载字符串
			for(int i=0;i<count;i++){
				// These strings use a short length and one short per character, unlike the world
				// event strings.
				strLen = dis.readShort();
				StringBuffer str=new StringBuffer();
				for(int j=0;j<strLen;j++){
					str.append((char)dis.readShort());
				}
				roomStr[i]=str.toString();
			}
			
			strLen = dis.readByte();
			StringBuffer str = new StringBuffer();
			for(int j=0;j<strLen;j++){
				str.append((char)dis.readShort());
			}
			roomName=str.toString();
			
			short mapId=dis.readShort();
			// The map is initialised here, in the middle of parsing, before the actors are read.
			CWAMap.getInstance().initMap(mapId);
			dis.readShort();
			int actorCount=dis.readShort();
			
			roomActor=new short[actorCount][];
			// Only the array is sized here; its entries stay null. The row count also sizes
			// spriteSort.
			worldSprite = new CWASprActor[actorCount];
			spriteSort = new int[actorCount];
			for (int k=0; k<actorCount; k++) {
				// Each actor row begins with its own length. That length must cover the seven
				// common fields plus the fields of its type, for example 13 for type 0.
				roomActor[k] = new short[dis.readShort()];
				
				roomActor[k][0]=dis.readByte();		// 角色的类型
				roomActor[k][1]=dis.readShort();
				roomActor[k][2]=dis.readShort();
				roomActor[k][3]=dis.readShort();;
				roomActor[k][4]=dis.readShort();;
				roomActor[k][5]=dis.readByte();;
				roomActor[k][6]=dis.readByte();;
				
				// The type decides which extra fields follow. Type 2 reads five more bytes only
				// when its flag at [7] is 1, and any other type reads nothing more.
				switch(roomActor[k][0]){			// 根据类型不同,读入不同的角色数据
				case 0:
					roomActor[k][7]=dis.readByte();;
					roomActor[k][8]=dis.readByte();;
					roomActor[k][9]=dis.readByte();;
					roomActor[k][10]=dis.readByte();;
					roomActor[k][11]=dis.readShort();
					roomActor[k][12]=dis.readShort();
					break;
				case 1:
					roomActor[k][7]=dis.readByte();
					roomActor[k][8]=dis.readShort();
					roomActor[k][9]=dis.readShort();
					roomActor[k][10]=dis.readShort();
					break;
				case 2:
					roomActor[k][7]=dis.readByte();
					if(roomActor[k][7]==1) {
						roomActor[k][8]=dis.readByte();
						roomActor[k][9]=dis.readByte();
						roomActor[k][10]=dis.readByte();;
						roomActor[k][11]=dis.readByte();;
						roomActor[k][12]=dis.readByte();;;
					}
					break;
				case 3:
					roomActor[k][7]=dis.readByte();;
					roomActor[k][8]=dis.readByte();;
					roomActor[k][9]=dis.readByte();;
					roomActor[k][10]=dis.readShort();
					roomActor[k][11]=dis.readShort();
					break;
					
				case 4:
					roomActor[k][7]=dis.readByte();;
					roomActor[k][8]=dis.readByte();;
					break;
				case 5:
					roomActor[k][7]=dis.readByte();;
					roomActor[k][8]=dis.readByte();;
					break;
				case 6:
					roomActor[k][7]=dis.readShort();;
					roomActor[k][8]=dis.readShort();;
					roomActor[k][9]=dis.readShort();;
					break;
				}	
			}//个数的循环结束
			//装载NPC名字
			short npcNumber = dis.readShort();
			CWADataManager.NPCName=new String[npcNumber];
			for(int i=0;i<npcNumber;i++){
				StringBuffer sb = new StringBuffer();
				int nameLenth = dis.readByte();
				for(int j=0;j<nameLenth;j++){
					 // Masking each byte with 0xff stops a negative byte from filling the high
					 // bits of the character.
					 char c=(char)((dis.readByte() & 0xff)<<8|dis.readByte() & 0xff);
					 sb.append(c);
				}
				CWADataManager.NPCName[i] = sb.toString();
			}

			count = dis.readShort();
			roomEvent = new CWAEvent[count];
			for (int i = 0; i < count; i++) {
				roomEvent[i] = new CWAEvent();
				// Room events use the room's string table loaded above.
				roomEvent[i].init(dis,i, roomStr);
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载数据表：物品（byte 组数，每组名字和数据）、任务（名字和数据）、技能、英雄、精灵音效。
	 * 数据为 short 行数，每行 short 长度和它的 short；名字为 short 个数，每个 short 长度和字符。
	 */
	public static void loadGameTable(String path) {
		try {
			DataInputStream dis = new DataInputStream(AndroidUtil.getResourceAsStream(path));
			gameItem = new short[dis.readByte()][][];
			itemName = new String[gameItem.length][][];
			for (int i = 0; i < gameItem.length; i++) {
				String[] name = readStrings(dis);
				itemName[i] = new String[name.length][];
				for (int j = 0; j < name.length; j++) {
					// Each item name is wrapped in a one-element array to fit the three-level
					// itemName shape.
					itemName[i][j] = new String[] { name[j] };
				}
				gameItem[i] = readRows(dis);
			}
			String[] name = readStrings(dis);
			taskStr = new String[name.length][];
			for (int j = 0; j < name.length; j++) {
				taskStr[j] = new String[] { name[j] };
			}
			// The four tables below are read in fixed file order, each in readRows format.
			taskInfo = readRows(dis);
			skill = readRows(dis);
			heroPro = readRows(dis);
			effectData = readRows(dis);
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a short row count, then for each row a short length and that many shorts. A count of
	 * zero gives an empty array.
	 */
	private static short[][] readRows(DataInputStream dis) throws IOException {
		short[][] rows = new short[dis.readShort()][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new short[dis.readShort()];
			for (int j = 0; j < rows[i].length; j++) {
				rows[i][j] = dis.readShort();
			}
		}
		return rows;
	}

	/**
	 * Reads a short string count, then for each string a short length and one short per character.
	 */
	private static String[] readStrings(DataInputStream dis) throws IOException {
		String[] str = new String[dis.readShort()];
		for (int i = 0; i < str.length; i++) {
			StringBuffer sb = new StringBuffer();
			for (int j = dis.readShort(); j > 0; j--) {
				sb.append((char) dis.readShort());
			}
			str[i] = sb.toString();
		}
		return str;
	}

	/* object精灵与动作索引 加载 */
	public static short[][] objectSpriteIndex;
	public static void loadObjectSpriteIndex() {
		try {
			String fileName;
			DataInputStream dis;
			fileName = "/data/world/actimage.mid";
			dis = new DataInputStream(AndroidUtil.getResourceAsStream(fileName));
			objectSpriteIndex = new short[dis.readShort()][];
			for (int i = 0; i < objectSpriteIndex.length; i++) {
				// Slot 0 of each row stores the row's own index, and the file's shorts follow it.
				// For example, a count of 3 gives {i, a, b, c}.
				objectSpriteIndex[i] = new short[dis.readShort() + 1];
				for (int j = 0; j < objectSpriteIndex[i].length; j++) {
					if(j==0){
						objectSpriteIndex[i][j]=(short)i;
					}else{
						objectSpriteIndex[i][j] = dis.readShort();
					}
				}
			}
			dis.close();
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * loadRoomEvent reallocates this array to the room's actor count.
	 */
	public static int[] spriteSort;
	public static int spriteSortCount = 0;

}
