/*
 * Compares byte arrays by content and hashes them so that equal contents give equal hashes; null
 * equals only null and hashes to 0.
 */
package app.bytes;

public final class ByteArrays {

  /**
   * Checks whether two byte arrays hold the same bytes.
   */
  public static boolean bytesEqual(byte[] a1, byte[] a2) {
    if (a1 == a2) {
      return true;
    }
    if (a1 == null || a2 == null) {
      return false;
    }

    if (a1.length != a2.length) {
      return false;
    }

    for (int i=0; i!=a1.length; i++) {
      if (a1[i] != a2[i]) {
        return false;
      }
    }

    return true;
  }

  public static int hashBytes(byte[] bytes) {
    if (bytes == null) {
      return 0;
    }

    // Seeding with length plus one makes an empty array hash to 1, apart from null's 0, and bytes
    // are folded in from last to first.
    int hash = bytes.length + 1;
    for (int i = bytes.length - 1; i >= 0; i--) {
      hash *= 257;
      hash ^= bytes[i];
    }
    return hash;
  }
}
