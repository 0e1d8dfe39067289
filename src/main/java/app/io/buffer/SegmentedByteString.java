/*
 * Holds a read-only view of the first byteCount bytes of a ChunkBuffer without copying them, by
 * keeping references to the segments' backing arrays. A two-part directory array records two
 * things for each segment: its cumulative end offset and where its bytes start inside its array.
 * segmentIndex binary-searches the first part to map a logical position to a segment. Byte access,
 * hashing, range comparison, copying and writing walk the segments through this directory, while
 * the text, substring and lowercase operations first flatten everything into a new BytesBase via
 * toByteArray.
 */
package app.io.buffer;

import java.util.Arrays;

public final class SegmentedByteString extends BytesBase {
   /**
    * One backing array per segment, in buffer order; each is the source segment's own data array,
    * taken without copying.
    */
   public final transient byte[][] segments;

   /**
    * Length is twice the segment count: index i holds the end offset of segment i (cumulative,
    * capped at byteCount), and index segments.length + i holds where that segment's bytes start in
    * its array. For an 8-byte segment at pos 0 and an 8-byte segment at pos 2 with byteCount 12,
    * it is [8, 12, 0, 2].
    */
   public final transient int[] directory;

   public SegmentedByteString(ChunkBuffer buffer, int byteCount) {
      super(null);
      // Validates byteCount against buffer.size before any segment is walked.
      ByteUtil.checkOffsetAndCount(buffer.size, 0L, byteCount);
      // Count the segments that hold the first byteCount bytes.
      int segEnd = 0;
      int segmentCount = 0;
      for (Segment s = buffer.head; segEnd < byteCount; s = s.next) {
         // An empty segment would add nothing to segEnd and yield a zero-length directory entry,
         // so it is treated as a broken buffer.
         if (s.limit == s.pos) {
            throw new AssertionError("s.limit == s.pos");
         }
         segEnd += s.limit - s.pos;
         segmentCount++;
      }
      this.segments = new byte[segmentCount][];
      this.directory = new int[segmentCount * 2];
      int offset2 = 0;
      int i = 0;
      for (Segment s2 = buffer.head; offset2 < byteCount; s2 = s2.next, i++) {
         this.segments[i] = s2.data;
         int limit = s2.limit;
         int pos = s2.pos;
         offset2 += limit - pos;
         // The last segment may hold more than needed; capping keeps the final end offset equal to
         // byteCount, which size() reads back.
         if (offset2 > byteCount) {
            offset2 = byteCount;
         }
         this.directory[i] = offset2;
         this.directory[(this.segments.length + i)] = pos;
         // Flags the segment because its data array is now also referenced by this object.
         s2.shared = true;
      }
   }

   @Override
   public String utf8Text() {
      return asByteString().utf8Text();
   }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BytesBase) {
            BytesBase that = (BytesBase)o;
            // Any BytesBase with the same size and content is equal, whether segmented or not.
            if (that.size() == this.size() && this.rangeEquals(0, that, 0, this.size())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public byte byteAt(int pos) {
        // Rejects pos outside 0 until size() before any lookup.
        ByteUtil.checkOffsetAndCount(this.directory[this.segments.length - 1], pos, 1L);
        int s = this.segmentIndex(pos);
        int segmentOffset = s == 0 ? 0 : this.directory[s - 1];
        int segmentPos = this.directory[this.segments.length + s];
        byte[] arr = this.segments[s];
        // With directory [8, 12, 0, 2] and pos 9: segment 1, segmentOffset 8, start 2, so the
        // array index is 9 - 8 + 2 = 3.
        int i = pos - segmentOffset + segmentPos;
        return arr[i];
    }

    @Override
    public String base64Text() {
        return asByteString().base64Text();
    }

    @Override
    public int hashCode() {
        int i;
        // hash caches the result with 0 meaning not yet computed, so content whose hash is 0 is
        // recomputed on every call.
        int result = hash;
        if (result != 0) {
            return result;
        }
        result = 1;
        int step = this.segments.length;
        int s = 0;
        for (int a = 0; a < step; a++) {
            int[] directory = this.directory;
            int pos = directory[step + a];
            int limit = directory[a];
            byte[] arr = this.segments[a];
            i = pos;
            // Each segment contributes limit - s bytes, s being the previous end offset; folding
            // all bytes from a start of 1 gives the same value as Arrays.hashCode on
            // toByteArray().
            for (pos = (limit - s) + pos; i < pos; i++) {
                result = (result * 31) + arr[i];
            }
            s = limit;
        }
        hash = result;
        return result;
    }

    @Override
    public boolean rangeEquals(int offset, BytesBase other, int otherOffset, int byteCount) {
        // Out-of-range requests on this side return false rather than throwing; otherOffset is
        // left to other's rangeEqualsArray to check.
        if (offset < 0 || offset > size() - byteCount) {
            return false;
        }
        int s = segmentIndex(offset);
        while (byteCount > 0) {
            int segmentOffset;
            if (s == 0) {
                segmentOffset = 0;
            } else {
                segmentOffset = this.directory[s - 1];
            }
            // The expression reduces to directory[s] - offset, the bytes left in segment s from
            // offset, so each pass compares at most one segment's remainder and later passes start
            // at a segment's beginning.
            int stepSize = Math.min(byteCount, ((this.directory[s] - segmentOffset) + segmentOffset) - offset);
            int i = this.directory[this.segments.length + s];
            if (!other.rangeEqualsArray(otherOffset, this.segments[s], (offset - segmentOffset) + i, stepSize)) {
                return false;
            }
            offset += stepSize;
            otherOffset += stepSize;
            byteCount -= stepSize;
            s++;
        }
        return true;
    }

    @Override
    public boolean rangeEqualsArray(int offset, byte[] other, int otherOffset, int byteCount) {
        // Both sides are bounds-checked up front, so a bad range yields false instead of an index
        // exception.
        if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        int s = segmentIndex(offset);
        while (byteCount > 0) {
            int segmentOffset;
            if (s == 0) {
                segmentOffset = 0;
            } else {
                segmentOffset = this.directory[s - 1];
            }
            int stepSize = Math.min(byteCount, ((this.directory[s] - segmentOffset) + segmentOffset) - offset);
            int i = this.directory[this.segments.length + s];
            if (!ByteUtil.arrayRangeEquals(this.segments[s], (offset - segmentOffset) + i, other, otherOffset, stepSize)) {
                return false;
            }
            offset += stepSize;
            otherOffset += stepSize;
            byteCount -= stepSize;
            s++;
        }
        return true;
    }
    
    @Override
    public int size() {
        return this.directory[this.segments.length - 1];
    }

    @Override
    public BytesBase substring(int beginIndex, int endIndex) {
        return asByteString().substring(beginIndex, endIndex);
    }

    @Override
    public BytesBase toLowercaseCopy() {
        return asByteString().toLowercaseCopy();
    }

    @Override
    public byte[] toByteArray() {
        byte[] result = new byte[this.directory[this.segments.length - 1]];
        int s = 0;
        int length = this.segments.length;
        for (int a = 0; a < length; a++) {
            int[] dir = this.directory;
            int pos = dir[length + a];
            int limit = dir[a];
            // s is the previous end offset, so limit - s is this segment's byte count and s is
            // also where it lands in result.
            System.arraycopy(this.segments[a], pos, result, s, limit - s);
            s = limit;
        }
        return result;
    }

    @Override
    public String hexText() {
        return asByteString().hexText();
    }

    @Override
    public void writeTo(ChunkBuffer buffer) {
        int s = 0;
        int length = this.segments.length;
        for (int a = 0; a < length; a++) {
            int[] dir = this.directory;
            int pos = dir[length + a];
            int limit = dir[a];
            // Wraps the same array starting at pos with this segment's byte count, limit - s, so
            // no bytes are copied.
            Segment segment = new Segment(this.segments[a], pos, (pos + limit) - s, true, false);
            Segment segment2 = buffer.head;
            // An empty buffer gets a one-element circular list; otherwise the segment is appended
            // after the tail, head.prev.
            if (segment2 == null) {
                segment.prev = segment;
                segment.next = segment;
                buffer.head = segment;
            } else {
                segment2.prev.append(segment);
            }
            s = limit;
        }
        // After the loop s equals size(), the total number of bytes appended.
        buffer.size += (long)s;
    }

    public final int segmentIndex(int pos) {
        // Searches the end offsets for pos + 1: an exact hit means pos is the last byte of that
        // segment, otherwise i ^ -1 recovers the insertion point, the first segment ending past
        // pos. With [8, 12], pos 7 finds index 0 and pos 8 gives insertion point 1.
        int i = Arrays.binarySearch(this.directory, 0, this.segments.length, pos + 1);
        return i >= 0 ? i : i ^ -1;
    }

    public final BytesBase asByteString() {
        // Copies all bytes on every call, so each delegating text, substring and toString call
        // pays a full copy.
        return new BytesBase(toByteArray());
    }

    @Override
    public String toString() {
        return asByteString().toString();
    }

}
