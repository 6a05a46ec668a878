/*
 * MemoryAccessor over sun.misc.Unsafe that reads and writes booleans, bytes, floats and doubles at
 * an offset within a target. Booleans and bytes go through UnsafeUtil helpers chosen by
 * UnsafeUtil.IS_BIG_ENDIAN. Floats and doubles are moved as raw int or long bit patterns through
 * the inherited unsafe instance. Each override runs the same steps for mode 0 as for any other
 * mode, so the mode passed in does not change what these methods do.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor2 extends MemoryAccessor {

    public final int mode;

    public UnsafeMemoryAccessor2(Unsafe unsafe, int mode) {
        super(unsafe, 7);
        this.mode = mode;
    }

    @Override
    public final boolean getBoolean(Object target, long offset) {
        switch (this.mode) {
            case 0:
                if (UnsafeUtil.IS_BIG_ENDIAN) {
                    return UnsafeUtil.getBooleanBigEndian(target, offset);
                }
                return UnsafeUtil.getBooleanLittleEndian(target, offset);
            default:
                if (UnsafeUtil.IS_BIG_ENDIAN) {
                    return UnsafeUtil.getBooleanBigEndian(target, offset);
                }
                return UnsafeUtil.getBooleanLittleEndian(target, offset);
        }
    }

    @Override
    public final double getDouble(Object target, long offset) {
        switch (this.mode) {
            case 0:
                // The long is reinterpreted bit for bit, not converted: bits 0x3FF0000000000000
                // read back as 1.0. With a null target, Unsafe treats the offset as an absolute
                // address; otherwise the offset is relative to the object.
                return Double.longBitsToDouble(this.unsafe.getLong(target, offset));
            default:
                return Double.longBitsToDouble(this.unsafe.getLong(target, offset));
        }
    }

    @Override
    public final float getFloat(Object target, long offset) {
        switch (this.mode) {
            case 0:
                // The same bit-for-bit reinterpretation applies at 32 bits: 0x3F800000 reads back
                // as 1.0f.
                return Float.intBitsToFloat(this.unsafe.getInt(target, offset));
            default:
                return Float.intBitsToFloat(this.unsafe.getInt(target, offset));
        }
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        switch (this.mode) {
            case 0:
                if (UnsafeUtil.IS_BIG_ENDIAN) {
                    // true is stored as byte 1 and false as byte 0.
                    UnsafeUtil.putByteBigEndian(target, offset, value ? (byte) 1 : (byte) 0);
                    return;
                } else {
                    UnsafeUtil.putByteLittleEndian(target, offset, value ? (byte) 1 : (byte) 0);
                    return;
                }
            default:
                if (UnsafeUtil.IS_BIG_ENDIAN) {
                    UnsafeUtil.putByteBigEndian(target, offset, value ? (byte) 1 : (byte) 0);
                    return;
                } else {
                    UnsafeUtil.putByteLittleEndian(target, offset, value ? (byte) 1 : (byte) 0);
                    return;
                }
        }
    }

    @Override
    public final void putByte(Object target, long offset, byte value) {
        switch (this.mode) {
            case 0:
                if (UnsafeUtil.IS_BIG_ENDIAN) {
                    UnsafeUtil.putByteBigEndian(target, offset, value);
                    return;
                } else {
                    UnsafeUtil.putByteLittleEndian(target, offset, value);
                    return;
                }
            default:
                if (UnsafeUtil.IS_BIG_ENDIAN) {
                    UnsafeUtil.putByteBigEndian(target, offset, value);
                    return;
                } else {
                    UnsafeUtil.putByteLittleEndian(target, offset, value);
                    return;
                }
        }
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        switch (this.mode) {
            case 0:
                // Double.doubleToLongBits collapses every NaN to one canonical bit pattern, so a
                // NaN payload does not survive a write and read.
                this.unsafe.putLong(target, offset, Double.doubleToLongBits(value));
                return;
            default:
                this.unsafe.putLong(target, offset, Double.doubleToLongBits(value));
                return;
        }
    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        switch (this.mode) {
            case 0:
                // Float.floatToIntBits likewise stores any NaN as the single canonical float NaN.
                this.unsafe.putInt(target, offset, Float.floatToIntBits(value));
                return;
            default:
                this.unsafe.putInt(target, offset, Float.floatToIntBits(value));
                return;
        }
    }
}
