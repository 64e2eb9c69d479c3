/*
 * Looks up a cached bitmap on external storage. The key is hashed by Md5Key into a file name under
 * the icon background directory plus a caller-given subdirectory. The file is then decoded and its
 * modification time refreshed, or it is deleted when it cannot be decoded.
 */
package com.bribevex.app.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

public final class BitmapCache {
	
	public static Bitmap loadCachedBitmap(String key, String dirPath) {
		Bitmap bitmap = null;
		String sdCardDir = "";
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdCardDir = Environment.getExternalStorageDirectory().toString();
		}
		// For key "a" and dirPath "x" this gives <storage>/sail/SAILIconBgLogo/x/<32 hex digits>.
		// iconBgDirPath already ends in a separator, so dirPath must not start with one.
		sdCardDir = sdCardDir + "/" + ThemePaths.iconBgDirPath + dirPath + File.separator + (key.length() > 0 ? new Md5Key(key).getHash() : null);
		File bitmapFile = new File(sdCardDir);
		if (bitmapFile.exists()) {
			Bitmap tempBitmap = BitmapFactory.decodeFile(sdCardDir);
			if (tempBitmap == null) {
				// unreadable cache entry, drop it
				bitmapFile.delete();
			} else {
				bitmap  = tempBitmap;
				bitmapFile.setLastModified(System.currentTimeMillis());
			}
		}
		return bitmap;
	}
	
}
