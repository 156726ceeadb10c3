/*
 * Writes bitmaps as JPEG at quality 90 into a formats folder under Constants.FILE_PATH, creating
 * the folder on demand, and returns the file path. Saving under an existing name replaces that
 * file. deleteDir removes the folder's files but keeps the folder.
 */
package com.bramelio.petdoctor.uploadimage;

import android.graphics.Bitmap;

import com.bramelio.petdoctor.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 待上传图片的临时目录
 */
public class FileUtils {

	private static final String SDPATH = Constants.FILE_PATH + "/formats/";

	public static String saveBitmap(Bitmap bm, String picName) throws IOException {
		File dir = new File(SDPATH);
		dir.mkdirs();
		File f = new File(dir, picName + ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f.getPath();
	}

	public static void deleteDir() {
		File[] files = new File(SDPATH).listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
