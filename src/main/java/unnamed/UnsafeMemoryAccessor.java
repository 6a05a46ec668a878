/*
 * Reads and writes boolean, float and double fields at raw object offsets through sun.misc.Unsafe,
 * extending MemoryAccessorBase. Floats and doubles move as int and long bit patterns through the
 * unsafe instance passed to the base class, while booleans go through MemoryUtil, which offers a
 * fast and a safe variant.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessorBase {
    public final int kind;

    public UnsafeMemoryAccessor(Unsafe unsafe, int kind) {
        super(unsafe, 5);
        this.kind = kind;
    }

    /**
     * Chooses MemoryUtil's fast or safe read by hasOptimizedAccess; putBoolean chooses its write
     * the same way, so paired reads and writes match.
     */
    @Override // unnamed.MemoryAccessorBase
    public final boolean getBoolean(Object target, long offset) {
        switch (this.kind) {
        }
        if (MemoryUtil.hasOptimizedAccess) {
            return MemoryUtil.getBooleanFast(target, offset);
        }
        return MemoryUtil.getBooleanSafe(target, offset);
    }

    @Override // unnamed.MemoryAccessorBase
    public final double getDouble(Object target, long offset) {
        switch (this.kind) {
            case 1:
                break;
            default:
                break;
        }
        return Double.longBitsToDouble(this.unsafe.getLong(target, offset));
    }

    @Override // unnamed.MemoryAccessorBase
    public final float getFloat(Object target, long offset) {
        switch (this.kind) {
            case 1:
                break;
            default:
                break;
        }
        return Float.intBitsToFloat(this.unsafe.getInt(target, offset));
    }

    @Override // unnamed.MemoryAccessorBase
    public final void putBoolean(Object target, long offset, boolean value) {
        switch (this.kind) {
        }
        if (MemoryUtil.hasOptimizedAccess) {
            MemoryUtil.putBooleanFast(target, offset, value);
        } else {
            MemoryUtil.putBooleanSafe(target, offset, value);
        }
    }

    /**
     * doubleToLongBits turns every NaN into one canonical pattern, so a NaN's payload bits are not
     * kept when written.
     */
    @Override // unnamed.MemoryAccessorBase
    public final void putDouble(Object target, long offset, double value) {
        switch (this.kind) {
            case 1:
                break;
            default:
                break;
        }
        this.unsafe.putLong(target, offset, Double.doubleToLongBits(value));
    }

    /**
     * Likewise, floatToIntBits collapses every float NaN to one pattern before the 4-byte write.
     */
    @Override // unnamed.MemoryAccessorBase
    public final void putFloat(Object target, long offset, float value) {
        switch (this.kind) {
            case 1:
                break;
            default:
                break;
        }
        this.unsafe.putInt(target, offset, Float.floatToIntBits(value));
    }
}
