/*
 * Abstract random source in which subclasses supply raw bits through nextBits and whole ints
 * through nextInt, and every other method builds floats, doubles, booleans, longs and bounded
 * ranges from those two. Bounded methods pick one of three paths: a direct bit draw for
 * power-of-two ranges, modulo with rejection for other ranges, and plain rejection sampling when
 * the bounds difference overflows.
 */
package unnamed;

public abstract class DefaultRandomSource {

    public static final RandomSource factory = new RandomSource();
    /**
     * The legacy provider is used only when sdkInt is known and below 34; a null sdkInt selects
     * the modern one.
     */
    public static final RandomProvider provider =
            VersionInfo.sdkInt != null && VersionInfo.sdkInt < 34 ?
                    new LegacyRandomProvider() : new ModernRandomProvider();

    public abstract int nextBits(int numBits);

    public float nextFloat(){
        // Dividing 24 random bits by 2^24 gives [0,1) in steps of 2^-24, so all bits set yields
        // 16777215/16777216.
        return ((float) nextBits(24)) / ((float) (1 << 24));
    }

    public double nextDouble53(){
        // 26 high bits shifted by 27 plus 27 low bits form a 53-bit integer, the width of a
        // double's significand, so dividing by 2^53 stays in [0,1).
        long upper = ((long)nextBits(26)) << 27;
        int lower = nextBits(27);
        return (upper + lower) / (double) (1L << 53);
    }

    public double nextDouble() {
        return nextUnitDouble();
    }

    public double nextUnitDouble() {
        double randomValue = nextDouble53();
        double range = 1.0 - 0.0;
        double result;
        if (Double.isInfinite(range) && Math.abs(0.0) <= Double.MAX_VALUE && Math.abs(1.0) <= Double.MAX_VALUE) {
            double v = 0.5;
            double h = v * randomValue;
            h += h;
            result = 0.0 + h;
        } else {
            result = 0.0 + randomValue * range;
        }
        // Any result reaching 1.0 is clamped to the largest double below 1.0, keeping the upper
        // bound exclusive.
        return result >= 1.0 ? Math.nextAfter(1.0, Double.NEGATIVE_INFINITY) : result;
    }

    public boolean nextBoolean(){
        return this.nextBits(1) != 0;
    }

    public abstract int nextInt();

    public long nextLong(){
        return (((long) nextInt()) << 32) + nextInt();
    }

    public int nextIntBelow(int endExclusive){
        return nextIntRange(0, endExclusive);
    }

    public int nextIntRange(int startInclusive, int endExclusive){
        // Empty or inverted bounds are reported through Logger3.fail and give 0 if that call
        // returns.
        if (endExclusive <= startInclusive){
            Logger3.fail(RandomUtils.boundsError(startInclusive, endExclusive));
            return 0;
        }

        int range = endExclusive - startInclusive;

        // A non-positive range means the subtraction overflowed, for example start -2 and end
        // Integer.MAX_VALUE. A difference of exactly 2^31 wraps to MIN_VALUE and instead takes the
        // power-of-two path with 31 bits.
        if (range <= 0 && range != Integer.MIN_VALUE) {
            int n;
            do {
                n = nextInt();
            } while (!(startInclusive <= n && n < endExclusive));
            return n;
        } else if ((-range & range) == range){
            // For range 8, numberOfLeadingZeros is 28, so 3 bits are drawn, giving 0..7.
            return startInclusive + nextBits(31 - Integer.numberOfLeadingZeros(range));
        }else{
            int temp;
            int result;
            do {
                temp = nextInt() >>> 1;
                result = temp % range;
            } while (temp - result + range - 1 < 0);
            return startInclusive + result;
        }
    }

    public long nextLongRange(long startInclusive, long endExclusive){
        if (endExclusive <= startInclusive){
            Logger3.fail(RandomUtils.boundsError(startInclusive, endExclusive));
            return 0;
        }

        long range = endExclusive - startInclusive;

        if (range > 0) {
            long result;
            if ((-range & range) == range){
                int rangeLo = (int) range;
                int rangeHi = (int) (range >>> 32);

                // A nonzero low word means the range is a power of two below 2^32, so range 4096
                // draws 12 bits.
                if (rangeLo != 0) {
                    result = Integer.toUnsignedLong(nextBits(31 - Integer.numberOfLeadingZeros(rangeLo)));
                } else if(rangeHi != 1){
                    long hi = nextBits(31 - Integer.numberOfLeadingZeros(rangeHi));
                    hi = hi << 32;
                    long lo = Integer.toUnsignedLong(nextInt());
                    result = hi + lo;
                } else result = Integer.toUnsignedLong(nextInt());
            } else {
                long temp;
                do {
                    temp = nextLong() >>> 1;
                    result = temp % range;
                } while (temp - result + range - 1 < 0);
            }
            return startInclusive + result;
        } else {
            // the range overflowed; sample until the value lies within the bounds
            long n;
            do {
                n = nextLong();
            } while (!(startInclusive <= n && n < endExclusive));
            return n;
        }
    }

    public long nextSmallLong(){
        // Returns a value in 0..3999.
        return this.nextLongRange(0, 4000);
    }

    public DefaultRandomSource(){

    }

    public DefaultRandomSource(int ignored){

    }
}
