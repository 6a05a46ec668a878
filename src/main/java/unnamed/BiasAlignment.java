/*
 * Places an inner box inside an outer one by interpolating over the free space with two bias
 * values, mirroring the horizontal bias for right-to-left layouts. The class also gives value
 * equality and hashing over both biases.
 */
package unnamed;

public final class BiasAlignment implements oe {
    public final float horizontalBias;

    public final float verticalBias;

    public BiasAlignment(float f, float f2) {
        this.horizontalBias = f;
        this.verticalBias = f2;
    }

    @Override
    public final long a(long j, long j2, hs3 layoutDirection) {
        // Sizes are packed with the width in the high 32 bits and the height in the low 32 bits,
        // and j is the inner size and j2 the outer one. For example, an outer height of 100 and an
        // inner height of 40 give half the free height, 30.
        float halfHeight = ((float) (((int) (j2 & 4294967295L)) - ((int) (j & 4294967295L)))) / 2.0f;
        // For any direction other than Ltr the horizontal bias is negated, so a bias of -1 lands
        // on the right edge instead of the left.
        float bias = layoutDirection != hs3.Ltr ? this.horizontalBias * -1.0f : this.horizontalBias;
        // Bias -1 gives offset 0, bias 0 centres the box and bias 1 uses the full free width. For
        // example, a free width of 60 with bias 0.5 gives 1.5 * 30 = 45.
        float x = (bias + 1.0f) * (((float) (((int) (j2 >> 32)) - ((int) (j >> 32)))) / 2.0f);
        float y = (1.0f + this.verticalBias) * halfHeight;
        int round = Math.round(x);
        // x goes into the high 32 bits, y into the low 32 bits
        return (Math.round(y) & 4294967295L) | (((long) round) << 32);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BiasAlignment)) {
            return false;
        }
        BiasAlignment biasAlignment = (BiasAlignment) obj;
        if (Float.compare(this.horizontalBias, biasAlignment.horizontalBias) != 0) {
            return false;
        }
        return Float.compare(this.verticalBias, biasAlignment.verticalBias) == 0;
    }

    @Override
    public final int hashCode() {
        // Float.hashCode agrees with the Float.compare test in equals, so equal alignments always
        // hash alike.
        return Float.hashCode(this.verticalBias) + (Float.hashCode(this.horizontalBias) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("BiasAlignment(horizontalBias=");
        stringBuilder.append(this.horizontalBias);
        stringBuilder.append(", verticalBias=");
        return MoveLists.appendClosing(stringBuilder, this.verticalBias, ')');
    }
}
