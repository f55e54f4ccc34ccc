/*
 * Small file-system helpers. isNonEmptyDirectory is false when the path is missing, is not a
 * directory, or cannot be listed. createDirectoryIfMissing also creates parent directories and
 * does not report failure.
 */
package app.util2;

import android.content.Context;

import java.io.File;

public class FileSystemUtility {

	public static boolean isNonEmptyDirectory(String path) {
		File dir = new File(path);
		return
			dir.exists() &&
				dir.isDirectory() &&
				dir.listFiles() != null &&
				dir.listFiles().length > 0;
	}

	public static void createDirectoryIfMissing(String path) {
		File dir = new File(path);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
	}

	public static File getFilesDirectory(Context context) {
		return context.getFilesDir();
	}

}
