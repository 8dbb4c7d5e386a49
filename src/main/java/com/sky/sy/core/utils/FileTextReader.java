/*
 * Reads a whole file as text through FileUtils, returning null if reading throws an IOException.
 */
package com.sky.sy.core.utils;

import java.io.File;
import java.io.IOException;

public class FileTextReader {

	public static String readFile(String file) {
		String fileText = null;
		try {
			fileText = FileUtils.readText(new File(file));
		} catch (IOException e) {
			
		}
		return fileText;
	}

}
