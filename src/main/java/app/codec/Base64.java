package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base64 is a 24-bit encoding scheme. It accepts 3 bytes of input and outputs 4 character sextets, giving only 6 bits of useful data per
 * character.
 *
 * <p>
 * The output of the Base64 codec contains the 6-bit index of each character in the following character set.
 *
 * <pre>
 *      Alphabet Index  Character
 *           0             A
 *           1             B
 *           2             C
 *           :             :
 *           25            Z
 *           26            a
 *           27            b
 *           28            c
 *           :             :
 *           51            z
 *           52            0
 *           53            1
 *           54            2
 *           :             :
 *           61            9
 *           62            +
 *           63            /
 *           =             padByte
 * </pre>
 *
 * <p>
 * The padByte '=' is used to pad the output to a 24-bit boundary. The decoder skips whitespace in the input.
 *
 * <p>
 * Given three bytes of input: <var>#1</var>, <var>#2</var> and <var>#3</var>, the high 6 bits of <var>#1</var> become the first character
 * in the output. The low 2 bits of <var>#1</var>, plus the high 4 bits of <var>#2</var>, become the second character in the output. The
 * next character is derived from the low 4 bits of <var>#2</var>, and the high 2 bits of <var>#3</var>. The low 6 bits of <var>#3</var>
 * become the fourth character.
 *
 * <p>
 * If all of <var>#1</var> to <var>#3</var> cannot be used up evenly, then the output is padded using <var>padByte</var> characters. (One
 * or two padByte characters may be needed at the end of the output.)
 *
 */
public class Base64 {

    /**
     * One shared codec serves every call, because encode and decode keep their working state in
     * local variables.
     */
    private final static StreamCodec codec = new Base64Codec();

    /**
     * Decode a Base64 encoded string into bytes.
     *
     * @param in is a String containing Base64 data to decode
     *
     * @return the decoded data as a byte array
     */
    public static byte[] decode(String in) {

        // This is only a capacity hint, since the stream grows as needed. Four characters give
        // three bytes, so 8 characters reserve 6 bytes.
        ByteArrayOutputStream s = new ByteArrayOutputStream(in.length() / 4 * 3);

        // A null input never gets here, because in.length() above throws NullPointerException.
        try {
            // Whitespace is skipped, so a string with line breaks decodes like the same string
            // without them.
            codec.decode(in, s);
        } catch (IOException e) {
            // ByteArrayOutputStream writes do not throw IOException, so this only satisfies the
            // StreamCodec signature.
            throw new RuntimeException("exception decoding base64 string: " + e);
        }

        // This can be shorter than the hint: "QQ==" reserves 3 bytes but decodes to 1.
        return s.toByteArray();
    }

    /**
     * Encode bytes into Base64.
     *
     * @param in is an array containing bytes to encode
     *
     * @return the encoded data as a byte array
     */
    public static byte[] encode(byte[] in) {

        // Rounds up to whole quads. For example, 7 bytes give (9 / 3) * 4 = 12 characters, which
        // matches the padded output.
        ByteArrayOutputStream s = new ByteArrayOutputStream((in.length + 2) / 3 * 4);

        try {
            // The whole array is encoded, from offset 0 for its full length.
            codec.encode(in, 0, in.length, s);
        } catch (IOException e) {
            // As in decode, the target stream does not throw, so this only satisfies the
            // signature.
            throw new RuntimeException("exception encoding base64 string: " + e);
        }

        // For 7 bytes this gives 12 characters: two full quads, then two data characters and "==".
        return s.toByteArray();
    }

}
