/*
 * Converts between UTF-8 bytes and Java's UTF-16 chars by hand. decodeUtf8 makes two passes: the
 * first reads only each lead byte to step 1 to 4 bytes and count the chars needed, and the second
 * fills an array of exactly that size. encodeUtf8 writes one to four bytes per char or surrogate
 * pair, and toUtf8Bytes applies it to a String.
 */
package app.bytes;

import java.io.ByteArrayOutputStream;

public final class Utf8Codec {

  public static String decodeUtf8(byte[] buf) {
    int utf16length = 0;
    for (int i = 0; i < buf.length;) {
      utf16length++;
      // Lead bytes of 0xF0 and above start four-byte sequences that decode to a surrogate pair, so
      // they count as two chars.
      if ((buf[i] & 0xf0) == 0xf0) {
        utf16length++;
        i += 4;
      } else if ((buf[i] & 0xe0) == 0xe0) {
        i += 3;
      } else if ((buf[i] & 0xc0) == 0xc0) {
        i += 2;
      } else {
        i += 1;
      }
    }

    char[] output = new char[utf16length];
    int outindex = 0;
    for (int i = 0; i < buf.length;) {
      if ((buf[i] & 0xf0) == 0xf0) {
        int codepoint = ((buf[i] & 0x7) << 18)
          | ((buf[i+1] & 0x3f) << 12)
          | ((buf[i+2] & 0x3f) << 6)
          | ((buf[i+3] & 0x3f));

        // Example: U+1F600 minus 0x10000 is 0xF600; its top ten bits 0x3D give the high char
        // 0xD83D and its low ten bits 0x200 give the low char 0xDE00.
        codepoint -= 0x10000;

        output[outindex++] = (char)((codepoint >> 10) | 0xd800);
        output[outindex++] = (char)((codepoint & 0x3ff) | 0xdc00);

        i += 4;
      } else if ((buf[i] & 0xe0) == 0xe0) {
        output[outindex++] = (char)(((buf[i] & 0xf) << 12)
                                        | ((buf[i+1] & 0x3f) << 6)
                                        | ((buf[i+2] & 0x3f)));
        i += 3;
      } else if ((buf[i] & 0xd0) == 0xd0) {
        output[outindex++] = (char)(((buf[i] & 0x1f) << 6)
                                        | (buf[i+1] & 0x3f));
        i += 2;
      } else if ((buf[i] & 0xc0) == 0xc0) {
        output[outindex++] = (char)(((buf[i] & 0x1f) << 6)
                                        | (buf[i+1] & 0x3f));
        i += 2;
      } else {
        // A byte whose top two bits are not both set is copied as a char with the same unsigned
        // value.
        output[outindex++] = (char)(buf[i] & 0xff);
        i += 1;
      }
    }

    return new String(output);
  }

  public static byte[] encodeUtf8(char[] buf) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    for (int i=0; i<buf.length; i++) {
      if (buf[i] < 0x80) {
        baos.write(buf[i]);
      } else if (buf[i] < 0x800) {
        baos.write(  0xc0  | (buf[i] >> 6));
        baos.write(  0x80  | (buf[i] & 0x3f));
      } else if (buf[i] >= Character.MIN_SURROGATE &&
                 buf[i] <= Character.MAX_SURROGATE) {
        // A surrogate also consumes the next char, reading the earlier char as the high half and
        // the next as the low half; a surrogate at the end of the array, or a first half above
        // MAX_HIGH_SURROGATE, throws.
        if (++i < buf.length) {
          char low = buf[i];
          char high = buf[i-1];
          if (high > Character.MAX_HIGH_SURROGATE) {
            throw new IllegalStateException("invalid UTF-16 codepoint");
          }

          // Example: 0xD83D and 0xDE00 give (0x3D << 10) | 0x200 = 0xF600, plus 0x10000 is
          // U+1F600, written as F0 9F 98 80.
          int codepoint = ((high & 0x3ff) << 10) | (low & 0x3ff);
          codepoint += 0x10000;

          baos.write(0xf0 | (codepoint >> 18));
          baos.write(0x80 | ((codepoint >> 12) & 0x3f));
          baos.write(0x80 | ((codepoint >> 6) & 0x3f));
          baos.write(0x80 | (codepoint & 0x3f));
        } else {
          throw new IllegalStateException("invalid UTF-16 codepoint");
        }
      } else {
        // Every other char up to 0xFFFF outside the surrogate range takes three bytes.
        baos.write(  0xe0  | (buf[i] >> 12));
        baos.write(  0x80  | ((buf[i] >> 6) & 0x3f));
        baos.write(  0x80  | (buf[i] & 0x3f));
      }
    }
    return baos.toByteArray();
  }

  public static byte[] toUtf8Bytes(String string) {
    return encodeUtf8(string.toCharArray());
  }

}
