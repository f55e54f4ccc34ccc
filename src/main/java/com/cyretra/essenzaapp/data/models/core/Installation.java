/*
 * Gives each install a stable identifier. On first request it writes a random UUID to a file in
 * the app's files directory, then reads it back and caches it statically for the process. Both
 * public methods are synchronized on the class, so concurrent first calls create the file once.
 */
package com.cyretra.essenzaapp.data.models.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

@SuppressWarnings("unused")
public class Installation {
    private static String sID = null;
    private static final String INSTALLATION = "INSTALLATION";

    public synchronized static boolean exists(Context context) {
        // Checks the cache, then the file, and creates neither, so it can test for a first run
        // without side effects.
        return  sID != null || getInstallationFile(context).exists();
    }

    private static void loadId(Context context) {
        File installation = getInstallationFile(context);
        try {
            if(!installation.exists())
                writeInstallationFile(installation);
            sID = readInstallationFile(installation);
        } catch (Exception e) {
            // I/O failures are rethrown unchecked, and sID stays null, so a later id() call
            // retries.
            throw new RuntimeException(e);
        }

    }

    public synchronized static String id(Context context) {
        if (sID == null) {
            loadId(context);
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();

        out.write(id.getBytes());
        out.close();
    }

    private static File getInstallationFile(Context context) {
        return new File(context.getFilesDir(), INSTALLATION);
    }
}
