package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A streaming encoder and decoder.
 */
public interface StreamCodec {

    /**
     * Encode bytes from the input buffer into the output stream. Returns actual length of encoded data.
     *
     * @param in is the input buffer
     * @param inOffset is the offset into the input buffer of the first byte
     * @param inLen is the number of bytes to encode
     * @param out is the stream to which data will be written
     */
    public int encode(byte[] in, int inOffset, int inLen, OutputStream out)
        throws IOException;

    /**
     * Decode data into an OutputStream.
     *
     * @param in is a String containing the data to decode
     * @param out is the OutputStream to receive the decoded data
     *
     * @return the number of bytes produced.
     */
    public int decode(String in, OutputStream out) throws IOException;

}
