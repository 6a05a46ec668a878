/*
 * Adapts a caller-owned StringBuilder to the Writer API, so every write or append lands directly
 * in that builder.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Writer;
import java.util.Objects;

public final class StringBuilderWriter extends Writer {
    public final StringBuilder builder;
    public final CharArrayView charBuffer = new CharArrayView();

    public StringBuilderWriter(StringBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final Writer append(CharSequence csq) {
        this.builder.append(csq);
        return this;
    }

    @Override
    public final Writer append(CharSequence csq, int start, int end) {
        this.builder.append(csq, start, end);
        return this;
    }

    @Override
    public final void close() throws IOException {
        StringBuilder sb = this.builder;
        // StringBuilder is neither Closeable nor Flushable, so close and flush do nothing and the
        // writer keeps accepting text afterwards.
        if ((Object) sb instanceof Closeable) {
            ((Closeable) (Object) sb).close();
        }
    }

    @Override
    public final void flush() throws IOException {
        StringBuilder sb = this.builder;
        if ((Object) sb instanceof Flushable) {
            ((Flushable) (Object) sb).flush();
        }
    }

    @Override
    public final void write(int c) {
        // Only the low 16 bits survive the char cast, so 0x10041 appends 'A'.
        this.builder.append((char) c);
    }

    @Override
    public final void write(char[] cbuf, int off, int len) {
        // One view object per writer is repointed at each incoming array instead of copying it,
        // and its string is cleared; the third append argument is an end index, hence off + len.
        this.charBuffer.array = cbuf;
        this.charBuffer.string = null;
        this.builder.append(this.charBuffer, off, off + len);
    }

    @Override
    public final void write(String str, int off, int len) {
        Objects.requireNonNull(str);
        this.builder.append(str, off, off + len);
    }
}
