/*
 * Holds one metadata item as a key, raw value bytes and two ints, carries them through a Parcel
 * field by field in a fixed order, renders the value by type indicator in toString, and compares
 * entries by content in equals and hashCode.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/** Metadata entry holding an mdta key together with its raw value bytes, locale and type indicator. */
public final class MdtaMetadataEntry implements MetadataEntry {

  public final String key;
  public final byte[] value;
  public final int locale;
  public final int typeIndicator;

  public MdtaMetadataEntry(String key, byte[] value, int locale, int typeIndicator) {
    this.key = key;
    this.value = value;
    this.locale = locale;
    this.typeIndicator = typeIndicator;
  }

  /**
   * Fields are read in the order writeToParcel writes them, string, byte array, then the two ints;
   * changing either side alone breaks the round trip.
   */
  public MdtaMetadataEntry(Parcel in) {
    key = in.readString();
    value = in.createByteArray();
    locale = in.readInt();
    typeIndicator = in.readInt();
  }

  @Override
  public String toString() {
    String valueString;
    switch (typeIndicator) {
      case 1:
        // UTF-8 text
        valueString = Util.fromUtf8Bytes(value);
        break;
      case 23:
        // 32-bit float
        valueString = String.valueOf(Float.intBitsToFloat(ByteArrayUtils.readBigEndianInt(value)));
        break;
      case 67:
        // integer
        valueString = String.valueOf(ByteArrayUtils.readBigEndianInt(value));
        break;
      default:
        // any other type is shown as lowercase hex
        StringBuilder hex = new StringBuilder(value.length * 2);
        for (int index = 0; index < value.length; index++) {
          hex.append(Character.forDigit(value[index] >> 4 & 0xf, 16));
          hex.append(Character.forDigit(value[index] & 0xf, 16));
        }
        valueString = hex.toString();
    }
    return "mdta: key=" + key + ", value=" + valueString;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    MdtaMetadataEntry other = (MdtaMetadataEntry) obj;
    // Byte arrays compare by content through Arrays.equals, and hashCode combines the same four
    // fields with Arrays.hashCode, so equal entries hash equally.
    return key.equals(other.key)
        && Arrays.equals(value, other.value)
        && locale == other.locale
        && typeIndicator == other.typeIndicator;
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + key.hashCode();
    result = 31 * result + Arrays.hashCode(value);
    result = 31 * result + locale;
    result = 31 * result + typeIndicator;
    return result;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(key);
    dest.writeByteArray(value);
    dest.writeInt(locale);
    dest.writeInt(typeIndicator);
  }

  public static final Parcelable.Creator<MdtaMetadataEntry> CREATOR = new ParcelableCreator(26);
}
