package unnamed;

/**
 * Thrown when UTF-16 decoding reaches an unpaired surrogate.
 */
public final class UnpairedSurrogateException extends IllegalArgumentException {
    public UnpairedSurrogateException(int index, int size) {
        // Message reads, for example, "Unpaired surrogate at index 3 of 10".
        super(StringFormat.format(index, size, "Unpaired surrogate at index ", " of "));
    }
}
