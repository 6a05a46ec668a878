/*
 * Holds a cached HTTP response's metadata: the sent and received timestamps, whether a handshake
 * was present, and the response headers. One constructor parses these from a line-based source.
 * The other copies them from a live okhttp Response. writeTo emits the same newline-terminated
 * layout that the parsing constructor reads back. Both constructors also set up two lazy values
 * whose initializers are bound to this entry.
 */
package unnamed;

import android.graphics.Bitmap;

import okhttp3.Headers;
import okhttp3.Response;

public final class CacheEntry {
    public final LazyRef lazyPrimary;
    public final LazyRef lazySecondary;
    public final long receivedResponseMillis;
    public final Headers responseHeaders;
    public final long sentRequestMillis;
    /**
     * On disk this is a number line; any positive value reads as true, and writeTo writes 1 or 0.
     */
    public final boolean hasHandshake;

    public CacheEntry(LineSource source) {
        CacheEntryInitializer primaryInitializer = new CacheEntryInitializer(this, 0);
        LazyMode mode = LazyMode.NONE;
        this.lazyPrimary = LazyFactory.create(mode, primaryInitializer);
        this.lazySecondary = LazyFactory.create(mode, new CacheEntryInitializer(this, 1));
        // Lines are read in a fixed order: sent time, received time, handshake flag, header count,
        // then that many header lines. A non-numeric line makes parseLong or parseInt throw
        // NumberFormatException.
        this.sentRequestMillis = Long.parseLong(source.readUtf8LineStrict(Long.MAX_VALUE));
        this.receivedResponseMillis = Long.parseLong(source.readUtf8LineStrict(Long.MAX_VALUE));
        this.hasHandshake = Integer.parseInt(source.readUtf8LineStrict(Long.MAX_VALUE)) > 0;
        int headerCount = Integer.parseInt(source.readUtf8LineStrict(Long.MAX_VALUE));
        Headers.Builder builder = new Headers.Builder();
        for (int index = 0; index < headerCount; index++) {
            String line = source.readUtf8LineStrict(Long.MAX_VALUE);
            Bitmap.Config defaultConfig = ImageDefaults.BITMAP_CONFIG;
            // The split is at the first colon, so "Content-Type: text/html" gives colon 12, name
            // "Content-Type" and value " text/html"; only the name is trimmed here.
            int colon = TextScanning.indexOf(line, ':', 0, 6);
            // A header line with no colon fails the parse.
            if (colon == -1) {
                Logger3.requireFailed("Unexpected header: ".concat(line));
                throw null;
            }
            String name = TextScanning.trim(line.substring(0, colon)).toString();
            String value = line.substring(colon + 1);
            name.getClass();
            Headers.Companion.a(name);
            builder.c(name, value);
        }
        this.responseHeaders = builder.build();
    }

    public final void writeTo(LineSink sink) {
        // Fields are written in the parse order, each followed by byte 10 (newline); each header
        // becomes "name: value" on its own line, preceded by the header count.
        sink.writeDecimalLong(this.sentRequestMillis);
        sink.writeByte(10);
        sink.writeDecimalLong(this.receivedResponseMillis);
        sink.writeByte(10);
        sink.writeDecimalLong(this.hasHandshake ? 1L : 0L);
        sink.writeByte(10);
        Headers headers = this.responseHeaders;
        sink.writeDecimalLong(headers.size());
        sink.writeByte(10);
        int size = headers.size();
        for (int index = 0; index < size; index++) {
            sink.writeUtf8(headers.c(index));
            sink.writeUtf8(": ");
            sink.writeUtf8(headers.h(index));
            sink.writeByte(10);
        }
    }

    public CacheEntry(Response response) {
        CacheEntryInitializer primaryInitializer = new CacheEntryInitializer(this, 0);
        LazyMode mode = LazyMode.NONE;
        this.lazyPrimary = LazyFactory.create(mode, primaryInitializer);
        this.lazySecondary = LazyFactory.create(mode, new CacheEntryInitializer(this, 1));
        // The timestamps come straight from the response, and its headers object is stored as is
        // rather than rebuilt.
        this.sentRequestMillis = response.k;
        this.receivedResponseMillis = response.l;
        this.hasHandshake = response.e != null;
        this.responseHeaders = response.f;
    }
}
