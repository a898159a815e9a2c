/*
 * Stand-in for the MIDP Image: a small MIDP layer over Android, written for this game.
 * Holds an Android bitmap decoded from a PNG stream.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image {
	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static Image createImage(InputStream stream) throws IOException {
		Bitmap b = BitmapFactory.decodeStream(stream);
		if (b == null) {
			throw new IOException("not an image");
		}
		return new Image(b);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
