/*
 * Downloads a URL with GET and writes the whole response body to directory/fileName, replacing any
 * existing file. On success the listener gets the caller's data object rather than the bytes, so
 * that object is how the caller identifies the download.
 */
package app.brimevio.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import config.AppBuildConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Implements a request to download a file from a URL and save it to a local file.
 */
public class FileDownloadRequest<T> extends Request<T> {

    private final Response.Listener<T> listener;
    private T data;
    private String directory;
    private String fileName;

    public FileDownloadRequest(T data, String newUrl, String directory, String fileName, Response.Listener<T> listener,
                        Response.ErrorListener errorListener) {
        super(Method.GET, newUrl, errorListener);

        this.listener = listener;
        this.data = data;
        this.directory = directory;
        this.fileName = fileName;

        // Configured default timeout, one retry, no backoff growth.
        setRetryPolicy(new DefaultRetryPolicy(AppBuildConfig.REQUEST_TIMEOUT_MS, 1, 1.0F));
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Runs on Volley's network thread, so the write does not block the main thread. A missing
        // directory raises IOException, which becomes an error response.
        File file = new File(directory, fileName);
        try (OutputStream output = new FileOutputStream(file)) {
            output.write(response.data);
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return Response.error(new VolleyError(e));
        }

        // The cache entry is whatever is set on the request, not parsed from the response headers.
        return Response.success(this.data, this.getCacheEntry());
    }
}
