package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A streaming hexadecimal encoder and decoder.
 */
public class HexCodec implements StreamCodec {

    /**
     * Table of hex-digit characters indexed by nibble value.
     */
    protected final byte digits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Table of nibble values indexed by hex-digit character.
     */
    protected final byte decodeTable[] = new byte[128];

    /**
     * Create a new Hex object.
     */
    public HexCodec() {
        // The decode table must be built before any decode call. Characters that are not hex
        // digits map to 0.
        initTables();
    }

    /**
     * Encode bytes from the input buffer into the output stream. Returns actual length of encoded data.
     *
     * @param in is the input buffer
     * @param inOffset is the offset into the input buffer of the first byte
     * @param inLen is the number of bytes to encode
     * @param out is the stream to which data will be written
     */
    @Override
    public int encode(byte[] in, int inOffset, int inLen, OutputStream out) throws IOException {
        for (int i = inOffset; i < inOffset + inLen; i++) {
            int value = in[i] & 0xFF;
            // High nibble first. For example, 0xA7 writes 'a' then '7'.
            out.write(digits[value >>> 4]);
            out.write(digits[value & 0x0f]);
        }
        // Each byte always produces exactly two characters.
        return inLen * 2;
    }

    /**
     * Decode hexadecimal data into an OutputStream.
     *
     * @param in is a String containing the data to decode
     * @param out is the OutputStream to receive the decoded data
     *
     * @return the number of bytes produced.
     */
    @Override
    public int decode(String in, OutputStream out) throws IOException {

        int count = 0;

        // Remove trailing white space
        int len = in.length();
        // Trailing whitespace is trimmed so the loop does not start a new pair on it.
        while (len > 0 && isWhitespace(in.charAt(len - 1))) {
            len--;
        }

        // Allow for white space to occur between nibbles
        for (int p = 0; p < len;) {

            while (p < len && isWhitespace(in.charAt(p))) p++;

            // Digits are read in pairs, and whitespace is allowed between the two digits of a
            // pair.
            int i1 = decodeTable[in.charAt(p++)];

            while (p < len && isWhitespace(in.charAt(p))) p++;

            int i2 = decodeTable[in.charAt(p++)];

            // For example, 'a' followed by '7' gives (10 << 4) | 7 = 0xA7.
            out.write((i1 << 4) | i2);
            count++;
        }

        return count;
    }

    /**
     * Initialize the table of hex-digit values using the hex-digit character table.
     */
    protected void initTables() {

        int i;

        // Map 0-9 and a-f to their values
        for (i = 0; i < digits.length; i++) {
            decodeTable[digits[i]] = (byte) i;
        }

        // Map A-F to the same values as a-f
        decodeTable['A'] = decodeTable['a'];
        // Decoding accepts uppercase digits as well, but encoding emits only lowercase.
        decodeTable['B'] = decodeTable['b'];
        decodeTable['C'] = decodeTable['c'];
        decodeTable['D'] = decodeTable['d'];
        decodeTable['E'] = decodeTable['e'];
        decodeTable['F'] = decodeTable['f'];
    }

    /**
     * Returns true if the given character is a newline, carriage return, tab or space.
     */
    private boolean isWhitespace(char c) {
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }
}
