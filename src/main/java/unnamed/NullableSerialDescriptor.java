/*
 * Wraps a descriptor so it reports nullable and a serial name ending in '?', while element queries
 * go to the wrapped descriptor. The name and the element-name set are computed once in the
 * constructor. Equality and hashing depend only on the wrapped descriptor, with the hash
 * multiplied by 31.
 */
package unnamed;

import java.util.List;
import java.util.Set;

/**
 * A descriptor wrapping another descriptor and marking it nullable.
 * All functions return the same results as the wrapped descriptor,
 * except for the serial name and nullability.
 */

final class NullableDescriptor implements TypeDescriptor, NameCache {

    public final TypeDescriptor delegate;
    public final String nullableName;
    /**
     * Filled once from ByteStringBase.elementNamesOf(descriptor) and returned by getNames.
     */
    public final Set elementNames;

    public NullableDescriptor(TypeDescriptor descriptor) {
        this.delegate = descriptor;
        // A delegate named "Point" yields "Point?".
        this.nullableName = delegate.getSerialName() + '?';
        this.elementNames = ByteStringBase.elementNamesOf(descriptor);
    }

    @Override
    public final Set getNames() {
        return this.elementNames;
    }

    @Override
    public final boolean isNullable() {
        // True whether or not the delegate is nullable.
        return true;
    }

    @Override
    public final int getElementIndex(String name) {
        return this.delegate.getElementIndex(name);
    }

    @Override
    public final DescriptorKind getKind() {
        return this.delegate.getKind();
    }

    @Override
    public final int getElementsCount() {
        return this.delegate.getElementsCount();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A wrapper equals only another wrapper, never the bare descriptor, and two wrappers are
        // equal when their delegates are.
        if (!(obj instanceof NullableDescriptor)) {
            return false;
        }
        TypeDescriptor descriptor = ((NullableDescriptor) obj).delegate;
        return ObjectChecks.areEqual(this.delegate, descriptor);
    }

    @Override
    public final String getElementName(int i) {
        return this.delegate.getElementName(i);
    }

    @Override
    public final List getElementAnnotations(int i) {
        return this.delegate.getElementAnnotations(i);
    }

    @Override
    public final List getAnnotations() {
        return this.delegate.getAnnotations();
    }

    @Override
    public final TypeDescriptor getElementDescriptor(int i) {
        return this.delegate.getElementDescriptor(i);
    }

    @Override
    public final int hashCode() {
        // Multiplying the delegate hash keeps equal wrappers hashing alike; a delegate hash of 5
        // gives 155.
        return this.delegate.hashCode() * 31;
    }

    @Override
    public final String getSerialName() {
        return this.nullableName;
    }

    @Override
    public final boolean isInline() {
        return this.delegate.isInline();
    }

    @Override
    public final boolean isElementOptional(int i) {
        return this.delegate.isElementOptional(i);
    }

    @Override
    public final String toString() {
        // Built from the delegate's toString, not its serial name, so it can differ from
        // getSerialName.
        return this.delegate + "?";
    }
}
