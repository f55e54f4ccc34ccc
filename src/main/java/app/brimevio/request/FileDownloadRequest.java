package app.brimevio.request;

import config.AppBuildConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Implements a request to download a file from a URL and save it to a local file.
 */
public class FileDownloadRequest<T> extends g0.l_2<T> {

    private final g0.n_2.b_2<T> listener;
    private T data;
    private String directory;
    private String fileName;

    public FileDownloadRequest(T data, String newUrl, String directory, String fileName, g0.n_2.b_2<T> listener,
                        g0.n_2.a_2 errorListener) {
        super(0, newUrl, errorListener);

        this.listener = listener;
        this.data = data;
        this.directory = directory;
        this.fileName = fileName;

        // Configured timeout with one retry.
        X(new g0.d_2(AppBuildConfig.REQUEST_TIMEOUT_MS, 1, 1.0F));
    }

    @Override
    protected void i(T response) {
        listener.a(response);
    }

    @Override
    protected g0.n_2<T> U(g0.i_2 response) {
        OutputStream output;
        // Writes the whole response body in one go, overwriting any existing file with that name.
        try {
            File file = new File(directory, fileName);
            output = new FileOutputStream(file);
            output.write(response.b);
            output.flush();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
            return g0.n_2.a(new g0.s_2(e));
        }

        // Delivers the caller's data object, not the file contents.
        return g0.n_2.c(this.data, this.s());
    }
}
