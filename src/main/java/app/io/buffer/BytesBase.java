package app.io.buffer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * Immutable sequence of bytes held in one array. SegmentedByteString extends it with a null array
 * and overrides every member that reads the bytes.
 */
public class BytesBase {
   private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

   final byte[] data;

   /** Cached hashCode; 0 until first computed. */
   transient int hash;

   public BytesBase(byte[] data) {
      this.data = data;
   }

   public String utf8Text() {
      return new String(this.data, StandardCharsets.UTF_8);
   }

   public String base64Text() {
      return Base64.getEncoder().encodeToString(this.data);
   }

   /** Two lowercase hex digits per byte. */
   public String hexText() {
      char[] result = new char[this.data.length * 2];
      int c = 0;
      for (byte b : this.data) {
         result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
         result[c++] = HEX_DIGITS[b & 0xf];
      }
      return new String(result);
   }

   public byte byteAt(int pos) {
      return this.data[pos];
   }

   public int size() {
      return this.data.length;
   }

   /** A copy, so the caller cannot change these bytes. */
   public byte[] toByteArray() {
      return this.data.clone();
   }

   /** Bytes from beginIndex up to, not including, endIndex. */
   public BytesBase substring(int beginIndex, int endIndex) {
      if (beginIndex < 0 || endIndex > this.data.length || endIndex < beginIndex) {
         throw new IllegalArgumentException("substring(" + beginIndex + ", " + endIndex + ") of " + this.data.length + " bytes");
      }
      return new BytesBase(Arrays.copyOfRange(this.data, beginIndex, endIndex));
   }

   /** A copy with ASCII A-Z turned into a-z; other bytes stay as they are. */
   public BytesBase toLowercaseCopy() {
      byte[] lower = this.data.clone();
      for (int i = 0; i < lower.length; i++) {
         if (lower[i] >= 'A' && lower[i] <= 'Z') {
            lower[i] = (byte) (lower[i] + ('a' - 'A'));
         }
      }
      return new BytesBase(lower);
   }

   /** Whether byteCount bytes from offset equal those of other from otherOffset; false when out of range. */
   public boolean rangeEquals(int offset, BytesBase other, int otherOffset, int byteCount) {
      return other.rangeEqualsArray(otherOffset, this.data, offset, byteCount);
   }

   /** Whether byteCount bytes from offset equal other's from otherOffset; false when out of range. */
   public boolean rangeEqualsArray(int offset, byte[] other, int otherOffset, int byteCount) {
      return offset >= 0 && offset <= this.data.length - byteCount
            && otherOffset >= 0 && otherOffset <= other.length - byteCount
            && ByteUtil.arrayRangeEquals(this.data, offset, other, otherOffset, byteCount);
   }

   /** Appends these bytes to buffer as one shared segment over this array; nothing is copied. */
   public void writeTo(ChunkBuffer buffer) {
      if (this.data.length == 0) {
         return;
      }
      Segment segment = new Segment(this.data, 0, this.data.length, true, false);
      if (buffer.head == null) {
         segment.prev = segment;
         segment.next = segment;
         buffer.head = segment;
      } else {
         buffer.head.prev.append(segment);
      }
      buffer.size += this.data.length;
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      }
      if (o instanceof BytesBase) {
         BytesBase that = (BytesBase) o;
         return that.size() == this.data.length && that.rangeEqualsArray(0, this.data, 0, this.data.length);
      }
      return false;
   }

   /** 31 * result + byte over all bytes from 1, as SegmentedByteString folds its segments. */
   @Override
   public int hashCode() {
      int result = this.hash;
      if (result != 0) {
         return result;
      }
      result = Arrays.hashCode(this.data);
      this.hash = result;
      return result;
   }

   @Override
   public String toString() {
      return "[size=" + size() + " hex=" + hexText() + "]";
   }
}
