/*
 * Wraps an UpstreamSource and forwards every call to it. Along the way it keeps a running count of
 * bytes read and records a URI during open.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.common.ParserException;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.cache.CacheDataSink;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public final class CountingDataSource implements UpstreamSource {
    /**
     * Sums the counts returned by read. Neither open nor close resets it, so it accumulates across
     * reopenings.
     */
    public long bytesRead;
    public final UpstreamSource upstream;
    public Uri uri;

    public CountingDataSource(UpstreamSource dataSource) {
        // A null upstream throws NullPointerException here, at construction.
        dataSource.getClass();
        this.upstream = dataSource;
        this.uri = Uri.EMPTY;
        Map map = Collections.EMPTY_MAP;
    }

    @Override
    public final void addTransferListener(TransferObserver transferListener) {
        transferListener.getClass();
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public final long open(DataRequest dataSpec) throws ParserException, DataSourceException, CacheDataSink.CacheDataSinkException, UnsupportedEncodingException {
        // The request URI is recorded before the upstream opens, so it remains recorded if open
        // throws.
        this.uri = dataSpec.uri;
        Map map = Collections.EMPTY_MAP;
        UpstreamSource dataSource = this.upstream;
        long length = dataSource.open(dataSpec);
        Uri uri = dataSource.getUri();
        // If the upstream reports a null URI, NullPointerException is thrown and the field keeps
        // the request URI.
        uri.getClass();
        this.uri = uri;
        dataSource.getResponseHeaders();
        return length;
    }

    @Override
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public final Uri getUri() {
        // Reads the upstream's URI each time rather than the recorded field.
        return this.upstream.getUri();
    }

    @Override
    public final int read(byte[] buffer, int offset, int readLength) {
        int count = this.upstream.read(buffer, offset, readLength);
        // -1 is passed through uncounted, so it never lowers the total.
        if (count != -1) {
            this.bytesRead += (long) count;
        }
        return count;
    }

    @Override
    public final void close() {
        this.upstream.close();
    }
}
