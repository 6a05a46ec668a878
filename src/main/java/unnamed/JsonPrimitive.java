/*
 * Wraps one String, Boolean or Number and converts it on demand to each primitive type, going
 * through the string form when the stored type differs. Equality and hashing compare integral
 * numbers by long value, other numbers by double value, and non-numbers with their own equals.
 */
package unnamed;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

/**
 * A class representing a JSON primitive value.
 * A primitive value is a String, a Boolean or a Number.
 */
public final class JsonPrimitive extends JsonElement {

    /**
     * Only the String and Boolean constructors reject null.
     */
    public final Serializable value;

    /**
     * Creates a primitive wrapping a non-null string value.
     *
     * @param string the value to create the primitive with.
     */
    public JsonPrimitive(String string) {
        Objects.requireNonNull(string);
        value = string;
    }

    /**
     * True only for BigInteger, Long, Integer, Short and Byte; BigDecimal, Double, Float and
     * numeric strings all give false.
     */
    public static boolean isIntegral(JsonPrimitive primitive) {
        Serializable value = primitive.value;
        if (value instanceof Number) {
            Number number = (Number) value;
            return number instanceof BigInteger || number instanceof Long
                    || number instanceof Integer || number instanceof Short || number instanceof Byte;
        }
        return false;
    }

    @Override
    public JsonElement deepCopy() {
        // Returns this instance itself, without making a copy.
        return this;
    }

    @Override
    public boolean getAsBoolean() {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        // Non-Boolean values go through their string form, so only text equal to "true" in any
        // case gives true; the number 1 gives false.
        return Boolean.parseBoolean(getAsString());
    }

    @Override
    public double getAsDouble() {
        if (value instanceof Number) {
            return getAsNumber().doubleValue();
        }
        return Double.parseDouble(getAsString());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        JsonPrimitive other = (JsonPrimitive) obj;
        // Two nulls are equal; a null on only one side ends in false.
        if (value == null) {
            if (other.value == null) {
                return true;
            }
        } else if (isIntegral(this) && isIntegral(other)) {
            // A Long 5 and a BigInteger 5 compare through BigInteger and are equal.
            if ((value instanceof BigInteger) || (other.value instanceof BigInteger)) {
                // Use BigInteger when either side is a BigInteger
                return getAsBigInteger().equals(other.getAsBigInteger());
            }
            return getAsNumber().longValue() == other.getAsNumber().longValue();
        } else if (value instanceof Number && other.value instanceof Number) {
            // compareTo ignores scale, so 1.0 and 1.00 are equal.
            if (value instanceof BigDecimal && other.value instanceof BigDecimal) {
                // Use BigDecimal comparison when both sides are BigDecimal
                BigDecimal thisBigDecimal = (value instanceof BigDecimal bd) ? bd : NumberLimits.parseBigDecimal(getAsString());
                BigDecimal otherBigDecimal = (other.value instanceof BigDecimal bd) ? bd : NumberLimits.parseBigDecimal(other.getAsString());
                return thisBigDecimal.compareTo(otherBigDecimal) == 0;
            } else {
                // Mixed or floating numbers compare as doubles, so Integer 1 equals Double 1.0.
                double a = getAsDouble();
                double b = other.getAsDouble();
                // Use double comparison, treating NaN as equal to NaN
                return (a == b) || (Double.isNaN(a) && Double.isNaN(b));
            }
        } else {
            // Strings and Booleans use their own equals, so the string "1" never equals the number
            // 1.
            return value.equals(other.value);
        }

        return false;
    }

    @Override
    public float getAsFloat() {
        if (value instanceof Number) {
            return getAsNumber().floatValue();
        }
        return Float.parseFloat(getAsString());
    }

    public BigInteger getAsBigInteger() {
        if (value instanceof BigInteger) {
            return (BigInteger) value;
        }
        if (isIntegral(this)) {
            return BigInteger.valueOf(getAsNumber().longValue());
        }
        String s = getAsString();
        // A non-integral value such as Double 2.5 goes through its string, which is length-checked
        // and then must parse as an integer, so "2.5" throws NumberFormatException.
        NumberLimits.checkNumberStringLength(s);
        return new BigInteger(s);
    }

    @Override
    public int getAsInt() {
        if (value instanceof Number) {
            return getAsNumber().intValue();
        }
        return Integer.parseInt(getAsString());
    }

    @Override
    public int hashCode() {
        // Hashing follows the equality branches: integral values by their long, other numbers by
        // their double bits, the rest by their own hash.
        if (value == null) {
            return 31;
        }
        long value;
        if (isIntegral(this)) {
            value = getAsNumber().longValue();
        } else {
            if (this.value instanceof Number) {
                value = Double.doubleToLongBits(getAsNumber().doubleValue());
            } else {
                return this.value.hashCode();
            }
        }
        // Folds 64 bits to 32 by XOR of the two halves, as Long.hashCode does; 1 hashes to 1.
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public long getAsLong() {
        if (value instanceof Number) {
            return getAsNumber().longValue();
        }
        return Long.parseLong(getAsString());
    }

    @Override
    public Number getAsNumber() {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            // A string is wrapped in a LazilyParsedNumber instead of being parsed here.
            return new LazilyParsedNumber((String) value);
        }
        // Only a Boolean or null value reaches this branch.
        Logger3.fail("Primitive is neither a number nor a string");
        return null;
    }

    @Override
    public String getAsString() {
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Number) {
            return getAsNumber().toString();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).toString();
        }
        throw new AssertionError("Unexpected value type: " + value.getClass());
    }

    public JsonPrimitive(Boolean bool) {
        Objects.requireNonNull(bool);
        value = bool;
    }

    public JsonPrimitive(Number number) {
        value = number;
    }
}
