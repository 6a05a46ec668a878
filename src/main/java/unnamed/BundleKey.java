/*
 * Pairs a string key with a string-to-string map of extras as a Parcelable value. Equality and
 * hashing cover both fields, and writeToParcel flattens them in a fixed layout for the static
 * CREATOR to read back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public final  class BundleKey implements Parcelable {
    public final  String key;
    public final  Map<String, String> extras;

    public BundleKey(String key) {
        this(key, EmptyExtras.INSTANCE);
    }

    public BundleKey(String key, Map<String, String> extras) {
        this.key = key;
        this.extras = extras;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BundleKey)) return false;
        BundleKey that = (BundleKey) other;
        return Intrinsics.areEqual(key, that.key) && Intrinsics.areEqual(extras, that.extras);
    }

    @Override
    public int hashCode() {
        // Calls hashCode on key and extras directly, so both must be non-null before this object
        // is hashed.
        int result = key.hashCode();
        result = 31 * result + extras.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Key(key=" + key + ", extras=" + extras + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(key);
        // The layout is the key, then the entry count, then each key and value in the map's
        // iteration order. A reader must consume exactly that many pairs in the same order.
        parcel.writeInt(extras.size());

        for (Map.Entry<String, String> entry : extras.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            parcel.writeString(k);
            parcel.writeString(v);
        }
    }

    @Deprecated
    public static final Parcelable.Creator<BundleKey> CREATOR = new CreatorFactory(27);
}
