/*
 * Checks CWARms slot records. A record saved in slot 1 is seen by a second store of the same name.
 * Removing it clears it, and a slot outside the store's count saves nothing. A store opened with
 * another slot count does not see the old record.
 */
package com.MIDENIA.cwabase2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cwa.xcj.MidpTestRunner;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import javax.microedition.midlet.MIDlet;

@RunWith(MidpTestRunner.class)
public class CWARmsTest {
	@Test
	public void aSlotKeepsItsRecordUntilRemovedOrTheSlotCountChanges() {
		MIDlet.activity = Robolectric.buildActivity(Activity.class).setup().get();
		CWARms rms = new CWARms("test", 2);
		rms.setRecordID(1);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(7);
		assertTrue(rms.save(baos));
		CWARms again = new CWARms("test", 2);
		assertTrue(again.haveRecord(1));
		assertFalse(again.haveRecord(0));
		assertArrayEquals(new byte[] { 7 }, again.getRecords(1));
		rms.removeRecord();
		assertFalse(rms.haveRecord());
		// A two-slot store has slots 0 and 1, so id 2 is outside it.
		rms.setRecordID(2);// no such slot: nothing is written
		assertFalse(rms.save(baos));
		rms.setRecordID(1);
		rms.save(baos);
		// The record was just saved again, so only the changed slot count can explain its absence.
		assertFalse(new CWARms("test", 3).haveRecord(1));
	}
}
