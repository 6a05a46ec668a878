/*
 * Implements ParameterizedType with the owner, raw type and arguments canonicalized through
 * RandomUtils at construction, so instances that describe the same type compare and hash alike.
 * The constructor validates everything before storing it, equals defers to RandomUtils.typesEqual,
 * and toString renders the form raw<arg1, arg2>.
 */
package unnamed;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

public final class ParameterizedTypeImpl implements ParameterizedType {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Type ownerType, Class<?> rawType, Type... typeArguments) {
        // A null raw type throws NullPointerException before any other check runs.
        Objects.requireNonNull(rawType);
        // Require an owner type if the raw type needs it
        if (ownerType == null && !Modifier.isStatic(rawType.getModifiers())
                && rawType.getDeclaringClass() != null) {
            // An inner class must have an owner type. A top-level class has no declaring class,
            // and a static nested class is exempt.
            Errors.illegalArgument(rawType, "Must specify owner type for ");
            // throw null makes this path end in an exception even if the helper returns.
            throw null;
        }

        this.ownerType = ownerType != null ? RandomUtils.canonicalize(ownerType) : null;
        this.rawType = RandomUtils.canonicalize(rawType);
        // Cloning stops later changes to the caller's varargs array from reaching this instance,
        // and getActualTypeArguments clones again on the way out.
        this.typeArguments = typeArguments.clone();
        int length = this.typeArguments.length;
        for (int t = 0; t < length; t++) {
            // Each argument is null-checked and validated before its canonical form is stored back
            // in the same slot.
            Objects.requireNonNull(this.typeArguments[t]);
            RandomUtils.validateTypeArgument(this.typeArguments[t]);
            this.typeArguments[t] = RandomUtils.canonicalize(this.typeArguments[t]);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ParameterizedType && RandomUtils.typesEqual(this, (ParameterizedType) o);
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments.clone();
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public int hashCode() {
        // Combines the three parts with XOR, treating a missing owner as 0.
        return Arrays.hashCode(typeArguments) ^ rawType.hashCode() ^
                (ownerType != null ? ownerType.hashCode() : 0);
    }

    @Override
    public String toString() {
        int length = typeArguments.length;

        // With no arguments the result is just the raw type, with no angle brackets.
        if (length == 0) {
            return RandomUtils.typeToString(rawType);
        }
        // Reserves about 30 characters per type, so two arguments reserve 90.
        StringBuilder stringBuilder = new StringBuilder((length + 1) * 30);
        stringBuilder.append(RandomUtils.typeToString(rawType));
        stringBuilder.append("<").append(RandomUtils.typeToString(typeArguments[0]));

        for (int i = 1; i < length; i++) {
            stringBuilder.append(", ").append(RandomUtils.typeToString(typeArguments[i]));
        }
        return stringBuilder.append(">").toString();
    }
}
