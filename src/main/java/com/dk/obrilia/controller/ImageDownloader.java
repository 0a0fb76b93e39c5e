package com.dk.obrilia.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Sets the list rows' icons from a small cache of decoded drawables, so scrolling does not decode
 * the same icon again.
 */
public class ImageDownloader {

	private static int CACHE_SIZE = 20;

	private Context context;
	private LruCache<Integer, Bitmap> cache;

	public ImageDownloader(Context context) {
		this.context = context;
		this.cache = new LruCache<Integer, Bitmap>(CACHE_SIZE);
	}

	/**
	 * Decoding happens here on the caller's thread, so the view for row position gets its own
	 * image before any other row can reuse it.
	 */
	public void load(int resourceId, int position, ImageView imageView) {
		Bitmap bitmap = cache.get(resourceId);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
			cache.put(resourceId, bitmap);
		}
		imageView.setImageBitmap(bitmap);
	}

	public void clear() {
		cache.evictAll();
	}
}
