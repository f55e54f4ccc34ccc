/*
 * Static helpers that read an InputStream to its end, into another stream, a new byte array or a
 * buffer range. None of them closes a stream.
 */
package io.streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    private static int BUFFER_SIZE = 512;

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[BUFFER_SIZE];

        int n;
        // Loops until read returns a negative count at end of stream, copying at most 512 bytes
        // per pass.
        while ((n = in.read(buf, 0, buf.length)) >= 0)
            out.write(buf, 0, n);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamUtils.copy(in, out);
        return out.toByteArray();
    }

    public static int readFully(InputStream in, byte[] b) throws IOException {
        return readFullyRange(in, b, 0, b.length);
    }

    public static int readFullyRange(InputStream in, byte[] b, int off, int len) throws IOException  {
        int total = 0;
        // Keeps reading until len bytes have arrived or the stream ends, so a short count, such as
        // 6 of 10, means the stream ended.
        while (total < len) {
            int read = in.read(b, total + off, len - total);
            if (read < 0) {
                break;
            }
            total += read;
        }
        return total;
    }
}
