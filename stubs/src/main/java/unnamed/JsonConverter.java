// Thin hand-on to Gson under the name the code uses: fromJson(Class, String) is Gson's
// fromJson(String, Class) with the arguments the other way round, fromJsonOfType(String, Type)
// is fromJson(String, Type).
package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class JsonConverter {
    private final Gson gson = new Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(Class<T> classOfT, String json) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJsonOfType(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
