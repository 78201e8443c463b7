/*
 * Folder helpers for the app's files: create a subfolder that every user may read and traverse,
 * and empty a folder recursively.
 */
package com.calravo.qqhoroscope.utils;

import java.io.File;

/**
 * 文件夹操作
 * 
 */
public class SDCardUtils {
	/** 取得 dir/name 文件夹（没有则创建），并让其他应用可读（安装apk时需要） */
	public static File changeFileFolderPermission(File dir, String name) {
		File folder = new File(dir, name);
		folder.mkdirs();
		folder.setReadable(true, false);
		folder.setExecutable(true, false);
		return folder;
	}

	/** 清空文件夹 */
	public static void deleteFileFromDir(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteFileFromDir(file);
			}
			// Subfolders are emptied first because File.delete only removes empty folders. The top
			// folder itself is kept.
			file.delete();
		}
	}
}
