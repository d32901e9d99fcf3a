/*
 * A lazily created singleton holds the application context, so Glide requests are tied to the
 * application instead of a screen's lifecycle. The two static decoders need no instance.
 */
package com.ixdadex.brush.af.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading: network and drawable images go through Glide; the two statics decode
 * resource bitmaps for the screen backgrounds.
 */
public class ImageLoaderUtil {
	private static ImageLoaderUtil instance;
	private Context context;

	private ImageLoaderUtil(Context context) {
		this.context = context;
	}

	/** One loader bound to the application context, so it outlives the screen that asked first. */
	public static ImageLoaderUtil getInstance(Context context) {
		// Later calls return the first instance and ignore their own context.
		if (instance == null) {
			instance = new ImageLoaderUtil(context.getApplicationContext());
		}
		return instance;
	}

	public void displayFromUrl(String url, ImageView imageView) {
		Glide.with(context).load(url).into(imageView);
	}

	public void displayFromDrawable(int resId, ImageView imageView) {
		Glide.with(context).load(resId).into(imageView);
	}

	/** Decodes a drawable resource cheaply (RGB_565). */
	public static Bitmap CreatImage(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, so transparent areas are
		// not kept.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, opt);
	}

	/** Decodes a drawable resource, sampled down by a power of two to about reqWidth x reqHeight. */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// A zero or negative requested size keeps the full resolution.
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		// Doubles the sample while both halved sides still reach the request. For a 2000x1500
		// image asked at 500x400, 1000x750 passes and gives 2. The next step, 375 < 400, stops
		// there, so the image decodes at 1000x750.
		while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
