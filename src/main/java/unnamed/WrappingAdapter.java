/*
 * Converts values to and from JSON through Gson's streaming reader and writer in three modes set
 * by kind. Kind 0 turns a JSON array into a collection built by a supplier, reading each element
 * with a wrapped element adapter, and maps null to JSON null both ways. Kind 1 stores an
 * OffsetDateTime as an object with a dateTime and an offset field, each handled by its own
 * adapter. Kind 2, and any other kind, delegates to a wrapped adapter and checks on reading that
 * the result is an instance of a given class.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Collection;
import java.util.Iterator;

public final class WrappingAdapter extends ValueAdapter {
    public final int kind;
    public final Object firstAdapter;
    public final Object secondAdapter;

    /**
     * Kind 2: the class goes into firstAdapter and the holder into secondAdapter, the reverse of
     * parameter order.
     */
    public WrappingAdapter(AdapterHolder reflectiveTypeAdapterFactory, Class cls) {
        this.kind = 2;
        this.secondAdapter = reflectiveTypeAdapterFactory;
        this.firstAdapter = cls;
    }

    /**
     * For kind 0, firstAdapter must be a CollectionAdapterHolder and secondAdapter a
     * ConstructorSupplier; for kind 1, a LocalDateTimeAdapter and a ValueAdapter for the offset.
     */
    public WrappingAdapter(int i, ValueAdapter value, Object obj) {
        this.kind = i;
        this.firstAdapter = value;
        this.secondAdapter = obj;
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        switch (this.kind) {
            case 0:
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                }
                // A fresh collection comes from the supplier on each read, and elements are added
                // in array order.
                Collection collection = (Collection) ((ConstructorSupplier) this.secondAdapter).get();
                reader.beginArray();
                while (reader.hasNext()) {
                    collection.add(((CollectionAdapterHolder) this.firstAdapter).elementAdapter.read(reader));
                }
                reader.endArray();
                return collection;

            case 1: {
                reader.beginObject();
                LocalDateTime dateTime = null;
                ZoneOffset offset = null;
                // Fields may come in any order; unknown names are skipped, and a repeated name
                // keeps its last value.
                while (reader.peek() != JsonToken.END_OBJECT) {
                    String name = reader.nextName();
                    name.getClass();
                    if (!name.equals("offset")) {
                        if (!name.equals("dateTime")) {
                            reader.skipValue();
                            continue;
                        }
                        dateTime = (LocalDateTime) ((LocalDateTimeAdapter) this.firstAdapter).read(reader);
                        continue;
                    }
                    offset = (ZoneOffset) ((ValueAdapter) this.secondAdapter).read(reader);
                }
                reader.endObject();
                JsonChecks.requireField(dateTime, "dateTime", reader);
                JsonChecks.requireField(offset, "offset", reader);
                return OffsetDateTime.of(dateTime, offset);
            }

            default:
                Class<?> rawType = (Class<?>) this.firstAdapter;
                Object value = ((AdapterHolder) this.secondAdapter).adapter.read(reader);
                // Null passes unchecked; otherwise a mismatch reads like "Expected a
                // java.lang.String but was java.lang.Integer; at path $.name".
                if (value != null && !rawType.isInstance(value)) {
                    throw new JsonSyntaxException("Expected a " + rawType.getName() + " but was " + value.getClass().getName() + "; at path " + reader.getPreviousPath());
                }
                return value;
        }
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        // The default branch writes through the wrapped adapter without the instance check that
        // read applies.
        switch (this.kind) {
            case 0:
                Collection collection = (Collection) obj;
                if (collection == null) {
                    jsonWriter.nullValue();
                    return;
                }
                jsonWriter.beginArray();
                Iterator it = collection.iterator();
                while (it.hasNext()) {
                    ((CollectionAdapterHolder) this.firstAdapter).write(jsonWriter, it.next());
                }
                jsonWriter.endArray();
                return;

            case 1: {
                OffsetDateTime time = (OffsetDateTime) obj;
                jsonWriter.beginObject();
                jsonWriter.name("dateTime");
                ((LocalDateTimeAdapter) this.firstAdapter).write(jsonWriter, time.toLocalDateTime());
                jsonWriter.name("offset");
                ((ValueAdapter) this.secondAdapter).write(jsonWriter, time.getOffset());
                jsonWriter.endObject();
                return;
            }

            default:
                ((AdapterHolder) this.secondAdapter).adapter.write(jsonWriter, obj);
                return;
        }
    }
}
