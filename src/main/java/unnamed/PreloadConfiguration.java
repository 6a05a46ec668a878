/*
 * Wraps one PreloadRequest. equals compares requests by reference, while hashCode is the request's
 * own hash times 31, so equal configurations always hash alike.
 */
package unnamed;

public final class PreloadConfiguration {
    public final PreloadRequest request;

    public PreloadConfiguration(PreloadRequest request) {
        this.request = request;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PreloadConfiguration)) return false;
        PreloadConfiguration that = (PreloadConfiguration) other;
        if (this.request != that.request) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.request.hashCode();
        return result * 31;
    }

    @Override
    public String toString() {
        // The bufferSize part always prints null.
        return "PreloadConfiguration(request=" + this.request + ", bufferSize=" + (Integer) null + ')';
    }
}
