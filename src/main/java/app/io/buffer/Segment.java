package app.io.buffer;

/**
 * A piece of a buffer: data[pos] up to data[limit] are its readable bytes. A shared segment's
 * array is also referenced elsewhere, so its bytes must not be written.
 */
public final class Segment {
   public final byte[] data;

   public int pos;

   public int limit;

   public boolean shared;

   /** Whether this segment owns data and may append to it. */
   public boolean owner;

   public Segment next;

   public Segment prev;

   public Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
      this.data = data;
      this.pos = pos;
      this.limit = limit;
      this.shared = shared;
      this.owner = owner;
   }

   /** Links segment in right after this one in the ring and returns it. */
   public Segment append(Segment segment) {
      segment.prev = this;
      segment.next = this.next;
      this.next.prev = segment;
      this.next = segment;
      return segment;
   }
}
