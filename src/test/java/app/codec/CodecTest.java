/*
 * Checks Base64 against java.util.Base64 for every padding length and for skipped whitespace.
 * Checks Hex and HexCodec for lowercase output and for decoding either case across whitespace.
 * Also checks the exceptions thrown for input too short or with an odd digit count.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Base64 and hex encode and decode as the standard encodings do. */
public class CodecTest {

    @Test
    public void base64RoundTripsEveryPaddingLength() {
        // Inputs of 3, 2 and 1 bytes end in zero, one and two '=' characters, and the empty string
        // encodes to nothing. The last entry has UTF-8 bytes above 0x7f.
        for (String text : new String[] {"", "Man", "Ma", "M", "any carnal pleasure.", "\u00ff\u0080 bytes"}) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            String encoded = new String(Base64.encode(bytes), StandardCharsets.US_ASCII);
            assertEquals(java.util.Base64.getEncoder().encodeToString(bytes), encoded);
            assertArrayEquals(bytes, Base64.decode(encoded));
        }
        // Whitespace between and after the characters is skipped.
        assertArrayEquals("any carnal".getBytes(StandardCharsets.US_ASCII), Base64.decode("YW55\n IGNh\r\ncm5h\tbA==\n"));
        // Input made only of whitespace decodes to an empty array instead of failing.
        assertArrayEquals(new byte[0], Base64.decode(" \r\n"));
    }

    @Test
    public void badBase64TooShortToHoldAQuadThrows() {
        // Two data characters are fewer than one four-character group, so decoding reads past the
        // end of the string.
        assertThrows(StringIndexOutOfBoundsException.class, () -> Base64.decode("QQ\n"));
    }

    @Test
    public void hexEncodesLowercaseAndDecodesEitherCaseWithSpaces() throws Exception {
        byte[] bytes = {0x00, (byte) 0xa7, 0x1f, (byte) 0xff};
        assertEquals("00a71fff", new String(Hex.encode(bytes), StandardCharsets.US_ASCII));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The count returned is the number of bytes written: four here, from eight hex digits
        // split by spaces and newlines.
        assertEquals(4, new HexCodec().decode("00 A7\n1f F f \n", out));
        assertArrayEquals(bytes, out.toByteArray());
    }

    @Test
    public void badHexWithAnOddDigitCountThrows() {
        // With three digits the last byte has no second digit, so decoding reads past the end.
        assertThrows(StringIndexOutOfBoundsException.class, () -> new HexCodec().decode("a7f", new ByteArrayOutputStream()));
    }
}
