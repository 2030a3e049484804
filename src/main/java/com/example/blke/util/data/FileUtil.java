/*
 * Measures, empties and creates files under two roots: a blke folder at the external storage root
 * and the app's cache directory. getCacheNum sums both trees with the recursive GetFileLength and
 * shows the total in megabytes. clearCacheFile walks the same two trees with the recursive
 * deleteFile.
 */
package com.example.blke.util.data;

import android.os.Environment;

import com.example.blke.BaseApp;
import com.example.blke.util.LogUtil;
import com.tp.lib.util.thread.GlobalThreadManager;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtil {
	public static final String TAG = "FileUtil";
	public static final String ROOT = "blke";
	public static final String SDPATH = Environment.getExternalStorageDirectory() + File.separator;
	public static final String FILE_ROOT = SDPATH + ROOT;

	/**
	 * Returns false only when missing parent directories could not be made.
	 */
	public static boolean createFile(File file) throws IOException {
		boolean ableToWrite = true;
		if (file.exists() && file.isFile()) {
			return ableToWrite;
		}

		if (file.exists()) {
			file.createNewFile();
		} else {
			if (!file.getParentFile().exists()) {
				if (file.getParentFile().mkdirs()) {
					file.createNewFile();
				} else {
					ableToWrite = false;
				}
			} else {
				file.createNewFile();
			}
		}

		return ableToWrite;
	}

	public static void clearCacheFile(){
		GlobalThreadManager.runInThreadPool(new Runnable() {
			@Override
			public void run() {
				deleteFile(new File(FILE_ROOT));
				deleteFile(BaseApp.mApp.
						getCacheDir());
			}
		});
	}

	/**
	 * Removes every file in the tree depth first, while directories, including the one passed in,
	 * stay in place. A null or missing path does nothing, and a directory whose listFiles gives
	 * null is skipped.
	 */
	public static void deleteFile(final File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if(file.isFile()){
			file.delete();
			return;
		}
		if (file.isDirectory()) { // 处理目录
			final File files[] = file.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				deleteFile(files[i]);
			}
		}
	}

	public static String getCacheNum() {
		Double cacheSize = 0.0;
		Double defaultSize = (double)GetFileLength(BaseApp.mApp.
				getCacheDir());
		LogUtil.i(TAG, "---cacheDir:"+BaseApp.mApp.
				getCacheDir().getPath()+",---size:"+defaultSize/1024/1024);
		cacheSize = (double)GetFileLength(new File(FILE_ROOT));
		double fileLength = Double.valueOf(cacheSize + defaultSize);
		double fileLengthI = fileLength / 1024l;
		double fileLengthM = fileLengthI / 1024l;
		// There are two patterns because ###.00 drops the leading zero, so 0.5 MB would print as
		// .50. Values up to 1 MB use 0.00 and print 0.50M, and 3145728 bytes (3.0 MB) prints
		// 3.00M.
		DecimalFormat df = new DecimalFormat("###.00");
		DecimalFormat df1 = new DecimalFormat("0.00");
		String fileSize = "";
		if (fileLengthM <= 1.0) {
			fileSize = df1.format(fileLengthM);
		} else {
			fileSize = df.format(fileLengthM);
		}
		fileSize += "M";
		return fileSize;
	}

	/**
	 * Sums file sizes in bytes. Null or missing paths and unlistable directories count as 0.
	 */
	public static long GetFileLength(File file) {
		long fileLength = 0l;
		if(file == null || !file.exists()){
			return 0l;
		}
		if(file.isFile()){
			return file.length();
		}
		if (file.isDirectory()) { // 处理目录
			final File files[] = file.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				fileLength += GetFileLength(files[i]);
			}
		}
		return fileLength;
	}
}
