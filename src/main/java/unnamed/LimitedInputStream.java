/*
 * Wraps a stream and passes reads, skip and close straight through, while reporting a large fixed
 * count from available until some read returns -1, after which available reports 0. The count
 * never shrinks as bytes are read: after reading 10 bytes, available still returns 1073741824.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream
{
    public final InputStream wrapped;
    // Reported as available until the wrapped stream reaches end of input.
    public int remaining;

    public LimitedInputStream(InputStream inputstream)
    {
        wrapped = inputstream;
        // 0x40000000 is 1073741824.
        remaining = 0x40000000;
    }

    @Override
    public final int available()
    {
        return remaining;
    }

    @Override
    public final void close() throws IOException
    {
        wrapped.close();
    }

    @Override
    public final int read() throws IOException
    {
        int j = wrapped.read();
        int i = j;
        if(j == -1)
        {
            i = j;
            remaining = 0;
        }
        return i;
    }

    @Override
    public final int read(byte abyte0[]) throws IOException
    {
        int j = wrapped.read(abyte0);
        int i = j;
        if(j == -1)
        {
            i = j;
            remaining = 0;
        }
        return i;
    }

    @Override
    public final int read(byte abyte0[], int i, int j) throws IOException
    {
        // The parameter i is reused to hold the count the wrapped stream returns.
        i = wrapped.read(abyte0, i, j);
        if(i == -1)
            remaining = 0;
        return i;
    }

    @Override
    public final long skip(long l) throws IOException
    {
        // Skipping leaves remaining unchanged, even when it reaches the end of input.
        return wrapped.skip(l);
    }
}
