package unnamed;

/**
 * Every instance is equal to every other one, and the hash code is a constant to match.
 */
public final class EqualityMarker {
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && EqualityMarker.class == obj.getClass()) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return 1931643112;
    }

    public final String toString() {
        // Returns the same text for every instance, since all instances are equal.
        return "EqualityMarker";
    }
}
