/*
 * Stand-in for the MIDP RecordStore: a small MIDP layer over Android, written for this game.
 * Each store is one file in the host app's files folder; record IDs start at 1.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Loads a store's records from its file on open and rewrites the whole file after each add, set or
 * delete, saving a deleted record with length -1.
 */
public class RecordStore {
	private final File file;
	private final Vector<byte[]> records = new Vector<byte[]>();

	private RecordStore(File file) throws IOException {
		this.file = file;
		if (file.exists()) {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				for (int n = in.readInt(); n > 0; n--) {
					int len = in.readInt();
					byte[] data = len < 0 ? null : new byte[len];
					if (data != null) {
						in.readFully(data);
					}
					records.addElement(data);
				}
			} finally {
				in.close();
			}
		}
	}

	private static File fileOf(String recordStoreName) {
		return new File(MIDlet.activity.getFilesDir(), "rms_" + recordStoreName);
	}

	/**
	 * This stub ignores createIfNecessary and opens a missing store as empty, while MIDP throws
	 * RecordStoreNotFoundException when it is false.
	 */
	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary) throws IOException {
		return new RecordStore(fileOf(recordStoreName));
	}

	public static void deleteRecordStore(String recordStoreName) {
		fileOf(recordStoreName).delete();
	}

	public void closeRecordStore() {
	}

	public int getNumRecords() {
		int n = 0;
		for (int i = 0; i < records.size(); i++) {
			if (records.elementAt(i) != null) {
				n++;
			}
		}
		return n;
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws IOException {
		records.addElement(copy(data, offset, numBytes));
		write();
		return records.size();
	}

	public byte[] getRecord(int recordId) {
		byte[] data = records.elementAt(recordId - 1);
		return copy(data, 0, data.length);
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws IOException {
		records.setElementAt(copy(newData, offset, numBytes), recordId - 1);
		write();
	}

	/** The ID is not used again: its place stays empty. */
	public void deleteRecord(int recordId) throws IOException {
		records.setElementAt(null, recordId - 1);
		write();
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		byte[] b = new byte[numBytes];
		System.arraycopy(data, offset, b, 0, numBytes);
		return b;
	}

	private void write() throws IOException {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		try {
			out.writeInt(records.size());
			for (int i = 0; i < records.size(); i++) {
				byte[] data = records.elementAt(i);
				out.writeInt(data == null ? -1 : data.length);
				if (data != null) {
					out.write(data);
				}
			}
		} finally {
			out.close();
		}
	}
}
