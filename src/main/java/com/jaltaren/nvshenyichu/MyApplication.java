/*
 * Configures the shared ImageLoader once when the process starts, before any activity can ask it
 * for an image.
 */
package com.jaltaren.nvshenyichu;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// Default options: show image_default while loading and cache results both in memory and
		// on disc.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_default).cacheInMemory()
				.cacheOnDisc().build();

		// 2 * 1024 * 1024 gives a 2,097,152-byte LRU memory cache; LIFO loads the newest request
		// first, disc files get MD5 names, and the disc cache holds 100 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
		.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.defaultDisplayImageOptions(defaultOptions)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100).build();

		ImageLoader.getInstance().init(config);
		
	}
}
