/*
 * Declares a byte sink that writes sources through a settable transform and limit, and can be
 * flushed and closed.
 */
package unnamed;

public interface ByteSink {

    ByteSink setTransform(ByteTransform transform);

    void setLimit(int limit);

    void write(ByteSource source);

    void close();

    void flush();

    boolean isClosed();
}
