package com.MIDENIA.cwabase2d;

import java.io.ByteArrayOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps a fixed number of save slots in a named RecordStore. Each slot is one record: the first
 * byte is a flag, 1 after save and 0 when empty, and the payload follows it. Public slot IDs start
 * at 0 and map to RMS record IDs by adding 1. Every operation goes through rmsOptions, which opens
 * the store on first use and keeps it open until close or delete.
 */
public class CWARms {
	private RecordStore rms;

	private String name;
	
	private int record_nums;
	
	private final byte RMS_GET_NUMS = 0;// 得到记录数
	private final byte RMS_ADD_RECORD = 1;// 增加纪录
	private final byte RMS_REMOVE_RECORD = 2;// 删除纪录
	private final byte RMS_GET_RECORD = 3;// 得到纪录
	private final byte RMS_SET_RECORD = 4;// 设置纪录
	private final byte RMS_CLOSE = 6;// 关闭
	private final byte RMS_DELETE = 7;// 删除记录仓库
	
	/**
	 * RMS record IDs start at 1, so slot 0 is record 1.
	 */
	private int curRmsRecordID=1;
	public CWARms(String na,int RmsCount) {
		name=na;
		// A store whose record count differs from RmsCount is deleted and rebuilt with RmsCount
		// empty slots.
		if (getRecordNums() == 0) {
			initRms(RmsCount);
		} else if(getRecordNums()!=RmsCount){
			//rms容量改变
			delete();
			initRms(RmsCount);
		}
	}

	private void initRms(int RmsCount) {
		try {
			// Each placeholder is a single zero byte, so haveRecord reports the slot empty.
			byte[] temp = new byte[1];
			for (int i = 0; i < RmsCount; i++) {
				addRecord(temp, 0, temp.length);
			}
		} catch (Exception e) {}
	}
	//设置当前记录ID
	public void setRecordID(int ID) {	
		curRmsRecordID=ID+1;
	}
	//获取记录条数
	private int getRecordNums() {
		rmsOptions(curRmsRecordID, null, 0, 0, RMS_GET_NUMS);
		return record_nums;
	}
	//增加一条记录
	private void addRecord(byte[] info, int start, int length) {
		rmsOptions(curRmsRecordID, info, start, length, RMS_ADD_RECORD);
	}
	public void removeRecord() {
		// Overwrites the slot with a single zero byte instead of deleting the record, so later
		// record IDs stay the same.
		setRecord(new byte[1], 0, 1);
	}
	// 设置记录
	private byte[] setRecord(byte[] info, int start, int length) {
		return rmsOptions(curRmsRecordID, info, start, length, RMS_SET_RECORD);
	}
	// 得到记录
	private byte[] getRecord(int recordId) {
		return rmsOptions(recordId, null, 0, 0, RMS_GET_RECORD);
	}
	
	public byte[] getRecords(){
		byte[] tmp=rmsOptions(curRmsRecordID, null, 0, 0, RMS_GET_RECORD);
		// Drops the flag byte. A cleared slot gives an empty array.
		byte[] tmpSave=new byte[tmp.length-1];
		System.arraycopy(tmp, 1, tmpSave, 0, tmpSave.length);
		return tmpSave;
	}
	
	public byte[] getRecords(int recordID){
		byte[] tmp=rmsOptions(recordID+1, null, 0, 0, RMS_GET_RECORD);
		byte[] tmpSave=new byte[tmp.length-1];
		System.arraycopy(tmp, 1, tmpSave, 0, tmpSave.length);
		return tmpSave;
	}
	/*RMS_set操作，返回是否写入*/
	public boolean save(ByteArrayOutputStream baos) {
		byte[] tmp=baos.toByteArray();
		byte[] tmpSave=new byte[tmp.length+1];
		// Shifts the payload right by one to make room for the flag. For example, a 10-byte
		// payload becomes an 11-byte record.
		System.arraycopy(tmp, 0, tmpSave, 1, tmp.length);
		tmpSave[0]=1;
		return setRecord(tmpSave, 0, tmpSave.length) != null;
	}
	
	public boolean haveRecord(int recordID) {
		byte[] temp = getRecord(recordID+1);
		return temp[0]==0 ? false : true;
	}	
	
	public boolean haveRecord() {
		byte[] temp = getRecord(curRmsRecordID);
		return temp[0]==0 ? false : true;
	}
	
	private void close() {
		rmsOptions(0, null, 0, 0, RMS_CLOSE);
	}

	private void delete() {
		rmsOptions(0, null, 0, 0, RMS_DELETE);
	}

	/**
	 * Runs one store operation chosen by flag. Get returns the record's bytes, and count, add and
	 * remove return null.
	 */
	private byte[] rmsOptions(int recordId, byte[] info, int start,
			int length, int flag) {
		try {
			// Close and delete never open the store, and they return null. A record set returns its
			// data, and null when it failed.
			if (flag == RMS_DELETE || flag == RMS_CLOSE) {
				if (rms != null) {
					rms.closeRecordStore();
					rms = null;
				}
				if (flag == RMS_DELETE) {
					RecordStore.deleteRecordStore(name);
				}
				return null;
			} else if (rms == null) {
				rms = RecordStore.openRecordStore(name, true);
			}
			switch (flag) {
			case RMS_GET_NUMS:
				// The count goes into a field because this method can only return byte arrays.
				record_nums = rms.getNumRecords();
				break;
			case RMS_ADD_RECORD:
				rms.addRecord(info, start, length);
				break;
			case RMS_REMOVE_RECORD:
				rms.deleteRecord(recordId);
				break;
			case RMS_GET_RECORD:
				return rms.getRecord(recordId);
			case RMS_SET_RECORD:
				rms.setRecord(recordId, info, start, length);
				return info;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
