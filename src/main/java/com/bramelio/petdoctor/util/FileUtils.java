package com.bramelio.petdoctor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads and writes whole text files as UTF-8; writing replaces any existing content.
 */
public class FileUtils {

	public static String readTextFile(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	public static void writeTextFile(File file, String data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write(data.getBytes("UTF-8"));
		out.close();
	}
}
