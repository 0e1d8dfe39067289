package app.io.buffer;

import java.io.Closeable;

/**
 * A source of bytes that are read into a {@link ChunkBuffer}.
 **/
public interface Source extends Closeable {
    public long read(ChunkBuffer sink, long bufferSize);
    public Timeout timeout();
    /**
     * Redeclared without throws IOException, so implementations cannot throw it.
     */
    @Override
    public void close();
}
