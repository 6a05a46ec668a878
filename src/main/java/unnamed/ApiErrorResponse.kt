/*
 * Holds an API error's code, message and optional response info, and renders it in toString as
 * pretty-printed JSON. It builds a converter that handles Bundles and ErrorCode values through
 * their own adapters and keeps field names unchanged.
 */
package unnamed

import com.google.android.libraries.ads.mobile.sdk.internal.util.AndroidBundleTypeAdapterFactory
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Objects

data class ApiErrorResponse(
    @field:JsonKey("Code") val code: ErrorCode,
    @field:JsonKey("Message") val message: String,
    @field:JsonKey("Response Info") val responseInfo: ResponseInfo?
) : ErrorHolder() {

    override fun toString(): String {
        val gb = JsonConverterBuilder()
        gb.registerTypeAdapterFactory(AndroidBundleTypeAdapterFactory())
        val errorCodeAdapter = ErrorTypeAdapter()
        val token = TypeToken.get(ErrorCode::class.java as Type)
        // A token made from a plain class has a type equal to its raw type, so this is true here.
        val matchRawType = token.type == token.rawType
        gb.factories.add(ExactTypeAdapterFactory(errorCodeAdapter, token, matchRawType))
        val namingPolicy = FieldNaming.IDENTITY
        Objects.requireNonNull(namingPolicy)
        gb.fieldNaming = namingPolicy
        gb.prettyPrinting = true
        return JsonConverter(gb).toJson(this)
    }
}
