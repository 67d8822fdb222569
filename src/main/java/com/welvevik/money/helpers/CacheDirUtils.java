/*
 * Returns an external-storage directory for cache files. Below API 8 it builds the
 * Android/data/<package>/cache path by hand; from API 8 it asks the context. Either way the result
 * can be null, and the directory is not created here.
 */
package com.welvevik.money.helpers;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;

import com.welvevik.money.TheApplication;

import java.io.File;

public class CacheDirUtils
{
	/**
	 * Tells lint that getExternalCacheDir is only reached on API 8 and above.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getCacheDirectory()
	{
		File path;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			// getExternalCacheDir() not available - create your own
			File root = Environment.getExternalStorageDirectory();
			path = root != null
				? new File(root, "/Android/data/" + TheApplication.getAppContext().getPackageName() + "/cache/")
				: null;
		}
		else {
			// getExternalCacheDir() available - just use it
			path = TheApplication.getAppContext().getExternalCacheDir();
		}

		return path;
	}
}
