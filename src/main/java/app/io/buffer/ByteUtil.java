package app.io.buffer;

/**
 * Range checks and comparisons on byte arrays.
 */
public final class ByteUtil {
   private ByteUtil() {
   }

   /** Throws unless offset and count are non-negative and offset + count is at most size. */
   public static void checkOffsetAndCount(long size, long offset, long count) {
      if ((offset | count) < 0 || offset > size || size - offset < count) {
         throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset, count));
      }
   }

   /** Whether byteCount bytes of a from aOffset equal those of b from bOffset; the ranges must exist. */
   public static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
      for (int i = 0; i < byteCount; i++) {
         if (a[i + aOffset] != b[i + bOffset]) {
            return false;
         }
      }
      return true;
   }
}
