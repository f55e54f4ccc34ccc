/*
 * Tests StreamUtils reads against a stream that returns at most 7 bytes per call, so any reader
 * that trusts one read to fill its buffer would come up short. It also writes text into
 * StringBuilderWriter through a PrintWriter and keeps appending after the printer closes.
 */
package io.streams;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

import org.junit.Test;

import app.io.StringBuilderWriter;

/** Streams are copied whole, read fully across short reads, and text collects in a writer. */
public class StreamUtilsTest {

    /** Hands out at most 7 bytes per read, as a network stream may. */
    private static InputStream trickle(byte[] data) {
        return new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Caps each read at 7 bytes while leaving end of stream and smaller remainders as
                // the inner stream reports them.
                return super.read(b, off, Math.min(len, 7));
            }
        };
    }

    @Test
    public void readBytesCopiesMoreThanOneBuffer() throws Exception {
        byte[] data = new byte[1500];
        for (int i = 0; i < data.length; i++) {
            // The cast wraps after 127, so the pattern repeats every 256 bytes and misplaced
            // chunks show up.
            data[i] = (byte) i;
        }
        // At 7 bytes per read, 1500 bytes take 214 full reads plus one of 2 before end of stream.
        assertArrayEquals(data, StreamUtils.readBytes(trickle(data)));
    }

    @Test
    public void readFullyRangeFillsAcrossShortReadsAndStopsAtEnd() throws Exception {
        byte[] into = new byte[30];
        // The stream holds only 20 bytes, delivered as 7, 7 and 6, so 20 comes back once the
        // stream ends.
        assertEquals(20, StreamUtils.readFullyRange(trickle(new byte[20]), into, 5, 25));
        byte[] data = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        byte[] whole = new byte[10];
        // Ten bytes arrive as 7 then 3 and must all land in order.
        assertEquals(10, StreamUtils.readFully(trickle(data), whole));
        assertArrayEquals(data, whole);
    }

    @Test
    public void stringBuilderWriterCollectsTextAndOutlivesClose() throws Exception {
        // Starts with room for 4 characters; the 8 written below must still all be kept.
        StringBuilderWriter writer = new StringBuilderWriter(4);
        PrintWriter printer = new PrintWriter(writer);
        printer.print("id=");
        printer.print(42);
        printer.close();
        // Writing continues after the PrintWriter closed it; append with 1 and 3 adds "bc", and
        // the expected text shows a null string adds nothing.
        writer.append(';').append("abc", 1, 3).write((String) null);
        assertEquals("id=42;bc", writer.toString());
    }
}
