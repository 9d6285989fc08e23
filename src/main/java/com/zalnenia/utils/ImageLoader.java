package com.zalnenia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches images off the main thread, one after another in the order asked, and keeps them, so
 * that an image asked for again is not fetched again.
 */
public class ImageLoader {
	private static final String SERIAL = "ImageLoader";
	private final Map<String, Bitmap> images = new HashMap<>();

	public interface IPictureCallback {
		void onPictureLoaded(Bitmap bitmap);
	}

	public ImageLoader(Context context) {
	}

	public void downloadImage(final String url) {
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				getImage(url);
			}
		}, "", SERIAL);
	}

	/**
	 * Sets the image on the view on the main thread, then tells the callback if there is one. The
	 * boolean changes nothing.
	 */
	public void displayImage(final String url, final ImageView imageView, boolean option,
			final IPictureCallback callback) {
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				final Bitmap bitmap = getImage(url);
				if (bitmap == null) {
					return;
				}
				UiThreadExecutor.runTask("", new Runnable() {

					@Override
					public void run() {
						imageView.setImageBitmap(bitmap);
						if (callback != null) {
							callback.onPictureLoaded(bitmap);
						}
					}
				}, 0);
			}
		}, "", SERIAL);
	}

	private Bitmap getImage(String url) {
		Bitmap bitmap = images.get(url);
		if (bitmap == null) {
			try (InputStream in = new URL(url).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				images.put(url, bitmap);
			}
		}
		return bitmap;
	}
}
