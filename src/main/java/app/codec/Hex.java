package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Hex encoding outputs two lowercase hex digits per input byte, high nibble first.
 *
 * <pre>
 *      Alphabet Index  Character
 *          0              '0'
 *          1              '1'
 *          2              '2'
 *          :              :
 *          9              '9'
 *         10              'a'
 *         11              'b'
 *         :               :
 *         15              'f'
 * </pre>
 *
 */
public class Hex {

    /**
     * One codec is shared by all calls, and HexCodec keeps its per-call state in local variables.
     */
    private final static StreamCodec codec = new HexCodec();

    /**
     * Encode a range of bytes in hexadecimal form.
     *
     * @param in is the byte array to encode
     * @param offset is the offset of the first byte to encode
     * @param len is the number of bytes to encode
     *
     * @return a new byte array encoded in hex
     */
    public static byte[] encode(byte[] in, int offset, int len) {
        // No size hint is given; the output will be exactly 2 * len bytes.
        ByteArrayOutputStream s = new ByteArrayOutputStream();

        try {
            codec.encode(in, offset, len, s);
        } catch (IOException e) {
            // ByteArrayOutputStream writes do not throw IOException; the catch only satisfies the
            // interface signature.
            throw new RuntimeException("exception encoding Hex string: " + e);
        }

        return s.toByteArray();
    }

    /**
     * Encode a byte array in hexadecimal form.
     *
     * @param in is the byte array to encode
     *
     * @return a new byte array encoded in hex
     */
    public static byte[] encode(byte[] in) {
        // Encodes the whole array.
        return encode(in, 0, in.length);
    }

}
