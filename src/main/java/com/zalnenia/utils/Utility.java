package com.zalnenia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Stack;

public class Utility {

	/**
	 * Bitmaps to recycle when the offer screen closes.
	 */
	public static Stack<SoftReference<Bitmap>> bitmapStack = new Stack<>();

	/**
	 * The named image from the app's assets, scaled to width x height when both are above 0;
	 * null when it can't be read.
	 */
	public static Drawable getDrawableImage(String fileName, Context context, int width, int height) {
		try (InputStream in = context.getAssets().open(fileName)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (width > 0 && height > 0) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			return new BitmapDrawable(context.getResources(), bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
