package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A streaming Base64 encoder and decoder.
 */
public class Base64Codec implements StreamCodec {

    /**
     * Mapping table from 6-bit nibbles to Base64 characters.
     */
    protected final byte encodeTable[] = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
        'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k',
        'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6',
        '7', '8', '9', '+', '/',};

    /**
     * Pad byte used to pad output to a 24-bit boundary.
     */
    protected byte padByte = '=';

    /**
     * Mapping table from Base64 characters to 6-bit nibbles.
     */
    protected final byte decodeTable[] = new byte[128];

    /**
     * Create a new Base64 object.
     */
    public Base64Codec() {
        // The decode table is filled from encodeTable, which is already initialised when the
        // constructor body runs. Characters outside the alphabet keep the default entry 0.
        initDecodeTable();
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
    public int encode(byte[] in, int inOffset, int inLen, OutputStream out)
        throws IOException {

        int i, slop, pos;

        // Remove all bytes after the 24-bit boundary
        slop = inLen % 3;
        // Trim inLen to a whole number of 3-byte groups; the 0 to 2 leftover bytes are padded
        // below. For example, with inLen 7, slop is 1 and the loop covers 6 bytes.
        inLen -= slop;

        // Handle 24-bit words
        for (pos = inOffset; pos < inOffset + inLen; pos += 3) {

            // The mask stops sign extension, so bytes 0x80 to 0xFF give 128 to 255 and not
            // negative ints.
            int in1 = 0xFF & in[pos];
            int in2 = 0xFF & in[pos + 1];
            int in3 = 0xFF & in[pos + 2];

            // Pack three bytes into 24 bits and split them into four 6-bit indices. For example,
            // 0x4D 0x61 0x6E packs to 0x4D616E, giving indices 19, 22, 5 and 46, which encode as
            // "TWFu".
            int pack = (in1 << 16) | (in2 << 8) | in3;

            int i1 = (pack >>> 18) & 0x3F;
            int i2 = (pack >>> 12) & 0x3F;
            int i3 = (pack >>> 6) & 0x3F;
            int i4 = pack & 0x3F;

            out.write(encodeTable[i1]);
            out.write(encodeTable[i2]);
            out.write(encodeTable[i3]);
            out.write(encodeTable[i4]);

        }

        // Encode the remaining one or two bytes with padding
        switch (slop) {

            // After the loop, pos is the first leftover byte. The low 2 bits of the byte move to
            // the top of the second index, and the 0x3F mask drops the rest.
            case 1:
                int in1 = 0xFF & in[pos];

                int i1 = (in1 >>> 2) & 0x3F;
                int i2 = (in1 << 4) & 0x3F;

                out.write(encodeTable[i1]);
                out.write(encodeTable[i2]);
                out.write(padByte);
                out.write(padByte);
                break;

            // Two leftover bytes give three characters and one pad.
            case 2:
                in1 = 0xFF & in[pos];
                int in2 = 0xFF & in[pos + 1];

                i1 = (in1 >>> 2) & 0x3F;
                i2 = (in1 << 4 | (in2 >>> 4)) & 0x3F;
                int i3 = (in2 << 2) & 0x3F;

                out.write(encodeTable[i1]);
                out.write(encodeTable[i2]);
                out.write(encodeTable[i3]);
                out.write(padByte);
                break;
        }

        // Provide an indication of the actual length of the encoded data
        return (inLen / 3) * 4 + ((slop == 0) ? 0 : 4);
    }

    /**
     * Decode Base64 data into an OutputStream.
     *
     * @param in is a String containing the data to decode
     * @param out is the OutputStream to receive the decoded data
     *
     * @return the number of bytes produced.
     */
    @Override
    public int decode(String in, OutputStream out) throws IOException {
        int count = 0;

        // Discard trailing white space
        int len = in.length();
        while (len > 0 && isWhitespace(in.charAt(len - 1))) {
            len--;
        }

        // Nothing is left to decode, as from encoding no bytes.
        if (len == 0) {
            return 0;
        }

        // len4 is where the final quad starts, and the loop decodes only the characters before it.
        // At least four characters must remain after trimming; otherwise the charAt calls throw.
        final int len4 = len - 4;
        int i1, i2, i3, i4;
        int p = skipWhitespace(in, 0, len4);
        while (p < len4) {
            i1 = decodeTable[in.charAt(p)];
            p = skipWhitespace(in, p + 1, len4);
            i2 = decodeTable[in.charAt(p)];
            p = skipWhitespace(in, p + 1, len4);
            i3 = decodeTable[in.charAt(p)];
            p = skipWhitespace(in, p + 1, len4);
            i4 = decodeTable[in.charAt(p)];
            p = skipWhitespace(in, p + 1, len4);

            // OutputStream.write(int) keeps only the low 8 bits, so the bits shifted above bit 7
            // are discarded.
            out.write((i1 << 2) | (i2 >> 4));
            out.write((i2 << 4) | (i3 >> 2));
            out.write((i3 << 6) | i4);
            count += 3;
        }

        // Process last four bytes individually (handles padding).
        count += decodeQuad(out, in.charAt(len4), in.charAt(len - 3),
            in.charAt(len - 2), in.charAt(len - 1));

        return count;
    }

    /**
     * Decode a quad of Base64 characters (6 bits each) into up to three 8-bit bytes for output. The quad may be padded.
     *
     * @param out is the output buffer
     * @param c0 - Byte 0 of the quad, to be decoded
     * @param c1 - Byte 1 of the quad, to be decoded
     * @param c2 - Byte 2 of the quad, to be decoded
     * @param c3 - Byte 3 of the quad, to be decoded
     */
    private int decodeQuad(OutputStream out, char c0, char c1, char c2, char c3)
        throws IOException {
        int i1, i2, i3, i4;

        // Padding is checked at c2 first: "xx==" holds one byte and "xxx=" holds two.
        if (c2 == padByte) {
            // Only one byte encoded
            i1 = decodeTable[c0];
            i2 = decodeTable[c1];
            out.write((i1 << 2) | (i2 >> 4));
            return 1;
        } else if (c3 == padByte) {
            // Two bytes encoded
            i1 = decodeTable[c0];
            i2 = decodeTable[c1];
            i3 = decodeTable[c2];
            out.write((i1 << 2) | (i2 >> 4));
            out.write((i2 << 4) | (i3 >> 2));
            return 2;
        } else {
            // Decode a 24-bit word
            i1 = decodeTable[c0];
            i2 = decodeTable[c1];
            i3 = decodeTable[c2];
            i4 = decodeTable[c3];
            out.write((i1 << 2) | (i2 >> 4));
            out.write((i2 << 4) | (i3 >> 2));
            out.write((i3 << 6) | i4);
            return 3;
        }
    }

    /**
     * Initialize the decode table using the encode table.
     */
    protected void initDecodeTable() {

        int i;

        for (i = 0; i < encodeTable.length; i++) {
            // All encodeTable characters are below 128, so they fit as indices into decodeTable.
            decodeTable[encodeTable[i]] = (byte) i;
        }
    }

    /**
     * Returns true if the given character is a newline, carriage return, tab or space.
     */
    private boolean isWhitespace(char c) {
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }

    /**
     * Advance the given position until the next non whitespace character in the given string.
     *
     * @param s is the string to search
     * @param p is the current position within the string
     * @param m is the maximum value to be used for p.
     *
     * @return the position of the next non-whitespace character.
     */
    private int skipWhitespace(String s, int p, int m) {
        // Stops at m even when s.charAt(m) is whitespace.
        while (p < m && isWhitespace(s.charAt(p))) {
            p++;
        }
        return p;
    }
}
