/*
 * Parcelable frame with id "----" that carries three strings: domain, description and value.
 * writeToParcel writes domain, description and value in that order, and the Parcel constructor
 * reads them back in the same order, so the two must change together. equals and hashCode cover
 * all three fields and accept nulls, while toString leaves out value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class DescriptionFrame extends Id3Frame {
    public static final Parcelable.Creator<DescriptionFrame> CREATOR = new ParcelCreatorFactory(22);
    public final String description;
    public final String domain;
    public final String value;

    public DescriptionFrame(Parcel parcel) {
        super("----");
        this.domain = parcel.readString();
        int sdkInt = Util.SDK_INT;
        this.description = parcel.readString();
        this.value = parcel.readString();
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && DescriptionFrame.class == object.getClass()) {
            DescriptionFrame descriptionFrame = (DescriptionFrame) object;
            return Util.equal(this.description, descriptionFrame.description) && Util.equal(this.domain, descriptionFrame.domain) && Util.equal(this.value, descriptionFrame.value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String domainText = this.domain;
        // The hash starts at 527 (17 * 31) plus the domain hash, then folds in description and
        // value with factor 31. A null field adds 0.
        int result = (domainText != null ? domainText.hashCode() : 0) + 527;
        return ((result * 31) + (this.description != null ? this.description.hashCode() : 0)) * 31 + (this.value != null ? this.value.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return this.id + ": domain=" + this.domain + ", description=" + this.description;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.domain);
        parcel.writeString(this.description);
        parcel.writeString(this.value);
    }

    public DescriptionFrame(String domain, String description, String value) {
        super("----");
        this.domain = domain;
        this.description = description;
        this.value = value;
    }
}
