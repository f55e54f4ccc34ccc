package app.util2;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class FileTransferUtility {
    /**
     * Creates the destination path as a directory before the transfer; failures surface as
     * ZipException.
     */
    public static void extractZip(String sourcePath, String destinationPath) throws ZipException {
        FileSystemUtility.createDirectoryIfMissing(destinationPath);
        new ZipFile(sourcePath).extractAll(destinationPath);
    }
}
