/*
 * Checks CWAImageManager's use counts. After two getImg calls for one id, a releaseImg and a
 * removeImg bring it to zero users, and a later getImg loads a new image. releaseImg with no
 * argument drops only the images that have no users.
 */
package com.MIDENIA.cwabase2d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cwa.xcj.MidpTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import javax.microedition.lcdui.Image;

@RunWith(MidpTestRunner.class)
public class CWAImageManagerTest {
	@Test
	public void anImageStaysCachedWhileItHasUsers() {
		CWAImageManager.init(64);
		Image a = CWAImageManager.getImg(0);
		CWAImageManager.getImg(0);
		assertFalse(CWAImageManager.releaseImg(0));// one user left
		assertSame(a, CWAImageManager.getImg(0));
		CWAImageManager.removeImg(0);
		assertTrue(CWAImageManager.releaseImg(0));
		Image b = CWAImageManager.getImg(0);
		assertNotSame(a, b);
		Image c = CWAImageManager.getImg(1);
		CWAImageManager.removeImg(1);// cached with no users
		// Frees image 1, which has no users, and keeps image 0, which is still used by b.
		CWAImageManager.releaseImg();
		assertSame(b, CWAImageManager.getImg(0));
		assertNotSame(c, CWAImageManager.getImg(1));
	}
}
