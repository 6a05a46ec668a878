package unnamed;

public abstract class HashUtils {

    /**
     * Returns the one-based value whose zero-based index equals {@code n}, or 1 if none matches.
     */
    public static int inverseOfOneBased(int n) {
        // Values 1 to 6 map to indices 0 to 5, so n of 3 gives 4 and any n outside 0 to 5 gives 1.
        int[] items = new int[]{1, 2, 3, 4, 5, 6};
        for (int i = 0; i < 6; i++) {
            int value = items[i];
            int zeroBased = value - 1;
            if (value == 0)
                throw null;
            if (zeroBased == n)
                return value;
        }
        return 1;
    }

    /**
     * MurmurHash3 32-bit key mixing step.
     */
    public static int murmurMix(int input) {
        // For example, input 0 gives 0, since both steps keep zero.
        int x = input * -862048943;
        return Integer.rotateLeft(x, 15) * 461845907;
    }
}
