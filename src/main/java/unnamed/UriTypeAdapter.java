/*
 * Gson adapter that reads a JSON string into a java.net.URI and writes a URI back as its ASCII
 * string form, mapping JSON null to null in both directions.
 */
package unnamed;

import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class UriTypeAdapter extends ValueTypeAdapter {
    @Override
    public final Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        try {
            String value = reader.nextString();
            // The literal text null is also read as a missing value, so the string "null" never
            // becomes a URI.
            if (value.equals("null")) {
                return null;
            }
            return new URI(value);
        } catch (URISyntaxException e) {
            // Malformed text, such as a string containing a space, is reported as a
            // JsonIOException that wraps the syntax error.
            throw new JsonIOException(e);
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        URI uri = (URI) value;
        // toASCIIString percent-encodes non-ASCII characters, so the written output is plain
        // ASCII, and a null URI is written as JSON null.
        writer.value(uri == null ? null : uri.toASCIIString());
    }
}
