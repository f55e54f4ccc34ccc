package app.util2;

import app.errors.UploadException;
import app.transfer.FileTransferClient;

public class FileTransferUtility {
    /**
     * Creates the destination path as a directory before the transfer; failures surface as
     * UploadException.
     */
    public static void transferFile(String sourcePath, String destinationPath) throws UploadException {
        FileSystemUtility.createDirectories(destinationPath);
        new FileTransferClient(sourcePath).transferTo(destinationPath);
    }
}
