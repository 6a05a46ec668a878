/*
 * Names a single document field path: its text form, its proto encoding, its equality and its hash
 * all come from the wrapped FieldName, and evaluation is handed to TransformImpl variant 18.
 */
package unnamed;

import com.google.firestore.v1.Value;

public final class FieldReference extends FieldExpression {
    public final String canonicalName;
    public final FieldName fieldPath;

    /**
     * Shared instance for the primary path, created when the class loads.
     */
    public static final FieldReference ROOT = new FieldReference(FieldName.PRIMARY_PATH);

    // The other two paths are also wrapped at class load, without keeping the instances.
    static {
        new FieldReference(FieldName.SECONDARY_PATH);
        new FieldReference(FieldName.TERTIARY_PATH);
    }

    public FieldReference(FieldName fieldName) {
        this.fieldPath = fieldName;
        // canonicalName is computed once here, but describe and toProtoValue read the path again
        // instead of using it.
        this.canonicalName = fieldName.canonicalString();
    }

    @Override
    public final String describe() {
        return "fld(" + this.fieldPath.canonicalString() + ")";
    }

    @Override
    public final FieldTransform toExpression(EvalContext evalContext) {
        return new TransformImpl(18, this, evalContext);
    }

    @Override
    public final Value toProtoValue(CodedOutput codedOutput) {
        ValueBuilder newBuilder = Value.newBuilder();
        // The proto form stores only the canonical path string, as a field reference value.
        newBuilder.setFieldReferenceValue(this.fieldPath.canonicalString());
        return (Value) ((com.google.protobuf.x) newBuilder.build());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so this check accepts only FieldReference objects.
        if (!(obj instanceof FieldReference)) {
            return false;
        }
        FieldReference fieldReference = (FieldReference) obj;
        FieldName other = fieldReference.fieldPath;
        // Equality uses the path alone, which keeps it consistent with hashCode below.
        return this.fieldPath.equals(other);
    }

    @Override
    public final int hashCode() {
        return this.fieldPath.hashCode();
    }
}
