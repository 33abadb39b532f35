/*
 * Reports whether external storage is mounted, which LogUtils uses to choose SD or internal logs,
 * and returns that storage's absolute root path.
 */
package com.ixraro.isdk.mbi.util;

import android.os.Environment;

/**
 * SDcard存储工具类。
 * 
 */
public class SDCardUtils {

	/**
	 * 判断SDCard是否可用。
	 * 
	 * @return SDCard是否可用
	 */
	public static boolean isAvailable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取SDCard根路径。
	 * 
	 * @return SDCard根路径
	 */
	public static String getSDcardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
