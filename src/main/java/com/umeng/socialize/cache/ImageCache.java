/*
 * Makes empty .jpg files in a umeng_cache folder and reads files back as bytes. createCacheFile
 * asks getImageDir for the folder. getImageDir uses the app's external files directory on API 29
 * and later; otherwise it tries external storage, then the cache directory resolved in the
 * constructor, then a default string. readBytes loads a whole file into memory.
 */
package com.umeng.socialize.cache;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.umeng.socialize.utils.ContextUtil;
import com.umeng.socialize.utils.DefaultClass;
import com.umeng.socialize.utils.SLog;
import com.umeng.socialize.utils.SocializeUtils;
import com.umeng.socialize.utils.UmengText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.shared.text.util.LocationHelper;

public class ImageCache {
	public static ImageCache instance = new ImageCache();
	public String cacheDir = "";
	public ImageCache() {
		try {
			// If this fails, cacheDir stays empty and getImageDir skips the cache-directory
			// fallback.
			this.cacheDir = ContextUtil.getContext().getCacheDir().getCanonicalPath();
		} catch (IOException e) {
			SLog.error(e);
		}
	}

	public static ImageCache getInstance() {
		// A null instance yields a new object on each call, and that object is not saved.
		if (instance == null) {
			return new ImageCache();
		} else {
			return instance;
		}
	}

	/**
	 * Creates a fresh, empty file in the image cache directory.
	 */
	public File createCacheFile() throws IOException {
		// The name is a hex digest of the current millisecond. Two calls in the same millisecond
		// therefore share a name, and the delete leaves only the newest empty file.
		File f = new File(getImageDir(), generateFileName());
		if (f.exists()) {
			f.delete();
		}
		f.createNewFile();
		return f;
	}


	public File getImageDir() throws IOException {
		File imageDir;
		String sdcard;
		if (Build.VERSION.SDK_INT >= 29) {
			sdcard = ContextUtil.getContext().getExternalFilesDir(null).getPath();
		} else {
			if (Environment.getExternalStorageDirectory() != null
					&& !TextUtils.isEmpty(Environment.getExternalStorageDirectory().getCanonicalPath())) {
				sdcard = Environment.getExternalStorageDirectory().getCanonicalPath();
			} else if(!TextUtils.isEmpty(cacheDir)){//获取不到sd卡路径时的兜底策略
				sdcard = cacheDir;
				SLog.E(UmengText.CACHE.SD_NOT_FOUNT);
			}else {
				sdcard = DefaultClass.getString();
				SLog.E(UmengText.CACHE.SD_NOT_FOUNT);
			}
		}
		imageDir = new File(LocationHelper.concat(sdcard, "/umeng_cache/"));
		if (!imageDir.exists()) {
			// mkdirs also creates any missing parent folders.
			imageDir.mkdirs();
		}
		return imageDir;
	}

	public String generateFileName() {
		String name = String.valueOf(System.currentTimeMillis());
		name = SocializeUtils.hexdigest(name);
		return LocationHelper.concat(name, ".jpg");
	}


	public byte[] readBytes(File f) {
		InputStream fis = null;
		ByteArrayOutputStream bt = null;
		try {
			fis = new FileInputStream(f);
			bt = new ByteArrayOutputStream();
			int byteread = 0;
			byte[] buffer = new byte[4096];
			while ((byteread = fis.read(buffer)) != -1) {
				bt.write(buffer, 0, byteread);
			}
			// The finally block closes both streams before this array reaches the caller.
			return bt.toByteArray();
		} catch (Throwable e1) {
			SLog.error(UmengText.IMAGE.READ_IMAGE_ERROR, e1);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (bt != null) {
					bt.close();
				}
			} catch (IOException e) {
				SLog.error(UmengText.IMAGE.CLOSE, e);
			}
		}
		// Reached only when reading fails, since a successful read returns inside the try.
		return DefaultClass.getBytes();
	}
	
}
