package com.evmefen.esports.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtils {

	/**
	 * Deletes everything inside dir (the dir itself stays).
	 */
	public static void deleteAll(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteAll(f);
			}
			f.delete();
		}
	}

	/**
	 * Total size of a file or folder in MB; 0 when missing.
	 */
	public static double getSize(File f) {
		return length(f) / 1024.0 / 1024.0;
	}

	private static long length(File f) {
		File[] files = f.listFiles();
		if (files == null) {
			return f.isFile() ? f.length() : 0;
		}
		long size = 0;
		for (File child : files) {
			size += length(child);
		}
		return size;
	}

	/**
	 * Lower-case hex MD5 of the file's bytes, or null when it cannot be read.
	 */
	public static String getFileMD5(File file) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
