// Stand-in for Google's User Messaging Platform (UMP): the parameters of a consent info update.
// Every user here is asked for consent alike, so the under-age tag is not kept.
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        /**
         * The tag is ignored here; UMP keeps it and applies under-age treatment.
         */
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
