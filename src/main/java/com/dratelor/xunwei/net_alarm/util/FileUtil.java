/*
 * Two writers that overwrite the target file and report failure as false instead of throwing. Each
 * opens a FileOutputStream and closes it in finally, through a helper that swallows close errors,
 * so the stream is released even when compress or write fails.
 */
package com.dratelor.xunwei.net_alarm.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件保存
 */
public class FileUtil {

	/** Writes the bitmap as a JPEG; true on success. */
	public static boolean saveImage(File file, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting. compress returns false when the bitmap
			// could not be written, and that result is passed back as is.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			// A missing directory or a null bitmap also ends here, as false.
			return false;
		} finally {
			close(out);
		}
	}

	/** Writes the bytes; true on success. */
	public static boolean saveFile(File file, byte[] data) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			close(out);
		}
	}

	private static void close(FileOutputStream out) {
		try {
			if (out != null) out.close();
		} catch (Exception ignored) {
		}
	}
}
