/*
 * Compares Utf8Codec's conversions with the JDK's UTF-8 charset, checks that encodeUtf8 throws on
 * unpaired surrogates, and checks that ByteArrays compares and hashes by content.
 */
package app.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** UTF-8 conversion matches the JDK's, and byte arrays compare and hash by content. */
public class Utf8CodecTest {

    @Test
    public void encodesAndDecodesEveryUtf8Length() {
        // One character for each UTF-8 length, from one to four bytes. The last two are surrogate
        // pairs, the final one being the highest code point, U+10FFFF.
        String text = "A\u00e9\u20ac\ud83d\ude00\udbff\udfff";
        byte[] expected = text.getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(expected, Utf8Codec.toUtf8Bytes(text));
        assertEquals(text, Utf8Codec.decodeUtf8(expected));
    }

    @Test
    public void unpairedSurrogatesThrow() {
        assertThrows(IllegalStateException.class, () -> Utf8Codec.encodeUtf8(new char[] {'a', '\ud83d'}));
        // First a high surrogate at the end with nothing after it, then a low surrogate that has
        // no high one before it.
        assertThrows(IllegalStateException.class, () -> Utf8Codec.encodeUtf8(new char[] {'\ude00', '\ud83d'}));
    }

    @Test
    public void byteArraysCompareAndHashByContent() {
        byte[] a = {1, 2, 3};
        assertTrue(ByteArrays.bytesEqual(a, new byte[] {1, 2, 3}));
        assertFalse(ByteArrays.bytesEqual(a, new byte[] {1, 2, 4}));
        assertFalse(ByteArrays.bytesEqual(a, new byte[] {1, 2}));
        assertFalse(ByteArrays.bytesEqual(a, null));
        assertEquals(ByteArrays.hashBytes(a), ByteArrays.hashBytes(new byte[] {1, 2, 3}));
        // The hash depends on the order of the bytes, not only on which values appear.
        assertTrue(ByteArrays.hashBytes(a) != ByteArrays.hashBytes(new byte[] {3, 2, 1}));
    }
}
