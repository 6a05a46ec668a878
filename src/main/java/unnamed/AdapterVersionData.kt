package unnamed

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Version strings of an adapter and of its SDK.
 */
public data class AdapterVersionData (
    @field:JsonField("adapter_version") val adapterVersion: String?,
    @field:JsonField("sdk_version") val sdkVersion: String?
)
