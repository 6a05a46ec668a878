/*
 * Wraps a JSON type adapter that is found lazily. On the first read or write, it asks the
 * JsonConverter for the adapter that comes after skipPast for the stored type token, then caches
 * it in delegate. Two flags bypass the delegate entirely: nullOnRead consumes the incoming value
 * and yields null, and nullOnWrite emits a JSON null instead of serializing the object.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class DelegatingTypeAdapter extends JsonTypeAdapter {
    /**
     * Cached on first use. Being volatile, a resolved adapter stored by one thread is seen by
     * others. Two threads racing on first use may each call getDelegateAdapter, and the later
     * store wins.
     */
    public volatile JsonTypeAdapter delegate;

    public final SkipPastFactory skipPast;
    public final JsonConverter adapterFactory;
    public final boolean nullOnRead;
    public final boolean nullOnWrite;

    public final TypeToken typeToken;

    public DelegatingTypeAdapter(SkipPastFactory skipPast, boolean z, boolean z2, JsonConverter jsonConverter, TypeToken typeToken) {
        this.skipPast = skipPast;
        this.nullOnRead = z;
        this.nullOnWrite = z2;
        this.adapterFactory = jsonConverter;
        this.typeToken = typeToken;
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        if (this.nullOnRead) {
            // skipValue consumes the whole value, including nested arrays or objects, so the
            // reader is left at the next token just as a real read would leave it.
            reader.skipValue();
            return null;
        }
        // The field is read into a local once, so the null check and the call below use the same
        // adapter even if another thread stores into the field meanwhile.
        JsonTypeAdapter typeAdapter = this.delegate;
        if (typeAdapter == null) {
            typeAdapter = this.adapterFactory.getDelegateAdapter(this.skipPast, this.typeToken);
            this.delegate = typeAdapter;
        }
        return typeAdapter.read(reader);
    }

    @Override
    public final void write(JsonWriter writer, Object obj) throws IOException {
        if (this.nullOnWrite) {
            // The caller's object is ignored, and a JSON null is written in its place.
            writer.nullValue();
            return;
        }
        JsonTypeAdapter typeAdapter = this.delegate;
        if (typeAdapter == null) {
            typeAdapter = this.adapterFactory.getDelegateAdapter(this.skipPast, this.typeToken);
            this.delegate = typeAdapter;
        }
        typeAdapter.write(writer, obj);
    }
}
