package app.io.buffer;

/**
 * Bytes held in a circular, doubly linked list of segments, read from head onwards.
 */
public final class ChunkBuffer {
   /** First segment, or null when the buffer is empty. */
   public Segment head;

   /** Number of readable bytes over all segments. */
   public long size;
}
