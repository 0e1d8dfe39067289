package app.io.buffer;

import java.io.Closeable;
import java.io.Flushable;

/**
 * A destination that bytes taken from a {@link ChunkBuffer} are written to.
 **/
public interface Sink extends Closeable, Flushable {
    public void write(ChunkBuffer source, long bytes);

    /**
     * Redeclared without throws IOException, so implementations cannot throw it.
     */
    @Override
    public void flush();

  public Timeout timeout();

  @Override
  public void close(); 
}
