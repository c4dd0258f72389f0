/*
 * Sets up and trims an image cache folder named umeng_cache. setupCacheDir chooses a base path,
 * stores it in CacheConfig.cachePath, creates the folder and then calls trimCacheDir. trimCacheDir
 * wipes the folder when it grows large or free space runs low. init only runs setupCacheDir.
 */
package com.umeng.socialize.cache;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.umeng.socialize.utils.SLog;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class CacheDirManager {

	/**
	 * 设置图片缓存目录
	 */
	public static void setupCacheDir() {

		// External storage is used only when it reports a non-empty path; otherwise the system
		// data directory is the base.
		boolean ext = Environment.getExternalStorageDirectory() != null && !TextUtils.isEmpty(Environment.getExternalStorageDirectory().getPath());

		if (ext) {
			// sd卡缓存
			CacheConfig.cachePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "umeng_cache" + File.separator;
		}
		else {
			CacheConfig.cachePath = Environment.getDataDirectory().getPath() + File.separator + "umeng_cache" + File.separator;
		}

		File dir = new File(CacheConfig.cachePath);
		if (!dir.exists()) {
			// mkdir creates only the last folder level, so the base directory must already exist.
			dir.mkdir();
		}
		// Trim errors are logged and swallowed, so setup still finishes with cachePath set.
		try {
			trimCacheDir(CacheConfig.cachePath);
		} catch (Exception e) {
			SLog.error(e);
		}
	}

	public static void init() {
		setupCacheDir();
	}

	

	public static int availableSpaceMb() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Multiplying as a double keeps the byte count from overflowing. For example, 2,000,000
		// blocks of 4096 bytes give 8,192,000,000 bytes, which truncates to 7812 MB.
		return (int) (statFs.getAvailableBlocks() * (double) statFs.getBlockSize() / 1024 / 1024);
	}

	public static void trimCacheDir(String mCacheFilePath) {
		File dir = new File(mCacheFilePath);

		File[] files = dir.listFiles();
		if (files == null || files.length == 0) {
			return;
		}

		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			dirSize = (int) (files[i].length() + dirSize);
		}

		// 10 * 1024 * 1024 is 10,485,760 bytes, and the sum covers only the folder's top-level
		// entries.
		if (dirSize > 10 * 1024 * 1024 || 40 > availableSpaceMb()) {
			// past 10 MB, or with under 40 MB free: delete every cached file, oldest first
			int length = files.length;
			Arrays.sort(files, new FileAgeComparator());
			for (int i = 0; i < length; i++) {
				files[i].delete();
			}
		}

	}

	public static class FileAgeComparator implements Comparator {

		private FileAgeComparator() {
		}

		/**
		 * Returns 1 when file1 is newer, so a sort orders files by ascending modification time.
		 */
		public int compareLastModified(File file1, File file2) {
			if (file1.lastModified() > file2.lastModified()) {
				return 1;

			} else if (file1.lastModified() == file2.lastModified()) {
				return 0;

			} else {
				return -1;
			}
		}

		@Override
        public int compare(Object o1, Object o2) {
			return compareLastModified((File) o1, (File) o2);
		}
	}
}
