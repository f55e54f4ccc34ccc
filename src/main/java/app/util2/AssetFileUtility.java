/*
 * Copies bundled assets onto device storage and reads single assets as text. copyAssetsAsync
 * starts one background thread that runs the system-asset copy and then the tutorial copy. Each of
 * those first checks whether its target already holds data and, if not, hands an asset folder and
 * a target directory to copyFileOrDir. That method walks the asset tree recursively and passes
 * each leaf to copyFile, which streams it to the same relative path under the target. Errors are
 * logged, not thrown.
 */
package app.util2;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetFileUtility {
    /**
     * Copies assetDir/fileName to targetDir/fileName and keeps any subfolders in fileName; errors
     * are only logged, so the walk goes on with the next entry.
     */
    private static void copyFile(String fileName, String targetDir, String assetDir, AssetManager assetManager) {
        DebugLogger.logDebug("SystemAssetFileUtility", "In copyFile, " + fileName);
        File file = new File(targetDir, fileName);
        // fileName may contain folders such as "a/b.txt", so the parent directory must exist
        // before the output stream is opened.
        FileSystemUtility.createDirectoryIfMissing(file.getParent());
        DebugLogger.logDebug("SystemAssetFileUtility", String.format("Copying asset file to the system assets folder. File: %s", fileName));
        // On an exception mid-copy the streams are closed, but a partial file may remain.
        try (InputStream inputStream = assetManager.open(assetDir + "/" + fileName);
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    fileOutputStream.flush();
                    return;
                }
            }
        } catch (Exception e) {
            DebugLogger.logErrorWithException("SystemAssetFileUtility", "Exception in copyFile", e);
        }
    }

    /**
     * AssetManager.list gives an empty array for a plain file, and that case goes to copyFile;
     * folders recurse into each child. Example: with assetDir "walkthrough" and path "", the call
     * lists "walkthrough". Entry "a" becomes path "a", and if that lists "b.txt", the next call
     * copies "a/b.txt" to targetDir/a/b.txt.
     */
    private static void copyFileOrDir(String path, String targetDir, String assetDir, AssetManager assetManager) {
        DebugLogger.logDebug("SystemAssetFileUtility", String.format("In copyFileOrDir, %s, %s, %s", path, targetDir, assetDir));
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(assetDir);
            // The root call passes an empty path, so no slash is added.
            sb.append(path.isEmpty() ? "" : "/");
            sb.append(path);
            String[] entries = assetManager.list(sb.toString());
            if (entries.length == 0) {
                copyFile(path, targetDir, assetDir, assetManager);
                return;
            }
            StringBuilder prefixBuilder = new StringBuilder();
            prefixBuilder.append(path);
            prefixBuilder.append(!path.isEmpty() ? "/" : "");
            String prefix = prefixBuilder.toString();
            for (String entry : entries) {
                copyFileOrDir(prefix + entry, targetDir, assetDir, assetManager);
            }
        } catch (IOException e) {
            DebugLogger.logErrorWithException("SystemAssetFileUtility", "I/O Exception in copyFileOrDir", e);
        }
    }

    /**
     * Returns at once; the tutorial copy starts only after the system copy finishes on the same
     * thread.
     */
    public static void copyAssetsAsync(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetFileUtility.ensureSystemAssetsCopied(context);
                AssetFileUtility.ensureTutorialFilesCopied(context);
            }
        }).start();
    }

    /**
     * Skips the copy when the marker file already exists in the assets/system folder under the
     * files directory; otherwise the toSystemAssets asset folder is copied there.
     */
    private static void ensureSystemAssetsCopied(Context context) {
        File baseDir = FileSystemUtility.getFilesDirectory(context);
        StringBuilder sb = new StringBuilder();
        sb.append(baseDir.getPath());
        sb.append("/assets/system/");
        String systemAssetsDir = sb.toString();
        StringBuilder markerPath = new StringBuilder();
        markerPath.append(systemAssetsDir);
        markerPath.append("DiskAssetsAlreadyCopied-v2.2.0");
        if (new File(markerPath.toString()).exists()) {
            DebugLogger.logDebug("SystemAssetFileUtility", "System assets have already been copied (file was found) so exiting ensureSystemAssetsAreCopiedToDisk.");
            return;
        }
        DebugLogger.logDebug("SystemAssetFileUtility", "Disk assets have NOT been copied (file was not found) so calling copyFileOrDir now.");
        copyFileOrDir("", systemAssetsDir, "toSystemAssets", context.getAssets());
    }

    private static void ensureTutorialFilesCopied(Context context) {
        File baseDir = FileSystemUtility.getFilesDirectory(context);
        StringBuilder sb = new StringBuilder();
        sb.append(baseDir.getPath());
        sb.append("/tutorial/");
        String tutorialDir = sb.toString();
        // When isNonEmptyDirectory reports content, nothing is copied, so existing files are not
        // overwritten here.
        if (FileSystemUtility.isNonEmptyDirectory(tutorialDir)) {
            DebugLogger.logDebug("SystemAssetFileUtility", "Tutorial file dir already has files. Exiting ensureTutorialFilesAreCopiedToDisk.");
            return;
        }
        DebugLogger.logDebug("SystemAssetFileUtility", "Tutorial file dir is missing or empty. Copying tutorial assets now.");
        copyFileOrDir("", tutorialDir, "walkthrough", context.getAssets());
    }

    /**
     * Runs on the calling thread with the same check, so it copies only when the tutorial folder
     * is missing or empty.
     */
    public static void forceCopyTutorialFiles(Context context) {
        DebugLogger.logNotice("SystemAssetFileUtility", "In forceCopyTutorialFilesToDisk.");
        ensureTutorialFilesCopied(context);
    }

    /**
     * Joins lines with '\n' and adds no trailing newline: "a\r\nb\n" yields "a\nb", and an empty
     * asset yields "". Returns null when the asset can't be opened or read.
     */
    public static String readAssetAsString(Context context, String assetName) {
        BufferedReader bufferedReader = null;
        try {
            StringBuilder sb = new StringBuilder();
            bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName)));
            boolean isFirstLine = true;
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                if (isFirstLine) {
                    isFirstLine = false;
                } else {
                    sb.append('\n');
                }
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            DebugLogger.logWarning("SystemAssetFileUtility", "Error opening asset " + assetName);
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    DebugLogger.logWarning("SystemAssetFileUtility", "Error closing asset " + assetName);
                }
            }
        }
    }
}
