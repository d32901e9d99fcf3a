/*
 * Decodes in two passes. The first reads only the size to choose a power-of-two sample, and the
 * second decodes the reduced bitmap. That bitmap is written as JPEG to internal storage and then
 * recycled.
 */
package com.ixdadex.brush.af.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtils {
	/** Longest side, in pixels, of the saved copy. */
	private static final int MAX_SIDE = 640;

	/**
	 * Saves a scaled-down JPEG copy of the picture at srcPath under fileName in the app's files
	 * folder and returns the copy's path. quality is the JPEG quality (0-100). If the picture
	 * cannot be read or written, srcPath is returned unchanged.
	 */
	public static String saveBitmapFile(String srcPath, int quality, String fileName, String userId, Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// If the file cannot be decoded, outWidth and outHeight are -1, so the sample stays 1 and
		// the second decode returns null.
		BitmapFactory.decodeFile(srcPath, options);
		int sampleSize = 1;
		// Halves until the longest side is at most 640: a 3000x2000 photo gives sample 8, which
		// decodes to about 375x250.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return srcPath;
		}
		// An existing file with this name in the files folder is overwritten.
		File file = new File(context.getFilesDir(), fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return srcPath;
		} finally {
			// Recycled on every path after the write attempt, since the caller only receives a
			// path.
			bitmap.recycle();
		}
		return file.getAbsolutePath();
	}
}
