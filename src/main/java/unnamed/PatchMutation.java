/*
 * A mutation that writes only the fields named in its mask, taking their values from a stored
 * object value, together with any field transforms. Both apply methods first check the document
 * key and the precondition. They then write the masked values from getPatchMap and the transform
 * results into the document's data. The local path resets the document version and widens the mask
 * it returns. The remote path takes the server's version and, when the precondition fails,
 * replaces the data with an empty value at that version.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class PatchMutation extends MutationBase {
    public final DocObjectValue value;
    public final FieldMaskSet mask;

    public PatchMutation(DocKey docKey, DocObjectValue objectValue, FieldMaskSet fieldMask, WritePrecondition writePrecondition) {
        this(docKey, objectValue, fieldMask, writePrecondition, new ArrayList());
    }

    public PatchMutation(DocKey docKey, DocObjectValue objectValue, FieldMaskSet fieldMask, WritePrecondition writePrecondition, List<FieldTransformSpec> list) {
        super(docKey, writePrecondition, list);
        this.value = objectValue;
        this.mask = fieldMask;
    }

    @Override
    public final FieldMaskSet applyToLocalView(MutableDoc doc, FieldMaskSet previousMask, LocalWriteTime localWriteTime) {
        FieldMaskSet result;
        verifyKeyMatches(doc);
        if (!precondition.isValidFor(doc)) {
            // A failed precondition leaves the document untouched and passes the earlier mask
            // through unchanged.
            return previousMask;
        }
        HashMap transformResults = localTransformResults(localWriteTime, doc);
        HashMap value = getPatchMap();
        DocObjectValue data = doc.data;
        // Patch values are written before transform results, so a field that is both masked and
        // transformed ends up holding its transform result.
        data.setAll(value);
        data.setAll(transformResults);
        doc.convertToFoundDocument(doc.version, doc.data);
        doc.documentState = 1;
        doc.version = SnapshotVersionValue.NONE;
        // A null previous mask gives a null result. Otherwise the result is the union of the
        // previous mask, this mask and every transformed field path; for example, previous {a},
        // mask {b} and a transform on c give {a, b, c}.
        if (previousMask == null) {
            result = null;
        } else {
            HashSet hashSet = new HashSet(previousMask.fields);
            hashSet.addAll(this.mask.fields);
            ArrayList arrayList = new ArrayList();
            for (FieldTransformSpec transform : (List<FieldTransformSpec>) this.fieldTransforms) {
                arrayList.add(transform.fieldPath);
            }
            hashSet.addAll(arrayList);
            result = new FieldMaskSet(hashSet);
        }
        return result;
    }

    @Override
    public final void applyToRemoteDocument(MutableDoc doc, MutationOutcome mutationResult) {
        verifyKeyMatches(doc);
        if (!precondition.isValidFor(doc)) {
            // Even when the precondition fails, the server path records the server's version, but
            // with empty data.
            doc.version = mutationResult.version;
            doc.documentType = 4;
            doc.data = new DocObjectValue();
            doc.documentState = 2;
            return;
        }
        // Here the transform results come from the server's mutation result, not from a local
        // computation.
        HashMap transformResults = serverTransformResults(doc, mutationResult.transformResults);
        DocObjectValue data = doc.data;
        data.setAll(getPatchMap());
        data.setAll(transformResults);
        doc.convertToFoundDocument(mutationResult.version, doc.data);
        doc.documentState = 2;
    }

    @Override
    public final FieldMaskSet getFieldMask() {
        return this.mask;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class c = o.getClass();
            if (PatchMutation.class == c) {
                PatchMutation patchMutation = (PatchMutation) o;
                // Two patches are equal when key, precondition, value and field transforms all
                // match. hashCode draws only on the value plus key and precondition, so equal
                // objects still get equal hashes.
                return hasSameKeyAndPrecondition(patchMutation) && this.value.equals(patchMutation.value) && this.fieldTransforms.equals(patchMutation.fieldTransforms);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode() + (keyAndPreconditionHash() * 31);
    }

    public final HashMap getPatchMap() {
        HashMap hashMap = new HashMap();
        for (FieldPathRef path : (HashSet<FieldPathRef>) this.mask.fields) {
            // Empty paths are skipped, so the mask can never replace the document root. Every
            // other masked path maps to its value taken from the stored object.
            if (!path.isEmpty()) {
                hashMap.put(path, this.value.get(path));
            }
        }
        return hashMap;
    }

    @Override
    public final String toString() {
        return "PatchMutation{" + keyAndPreconditionString() + ", mask=" + this.mask + ", value=" + this.value + "}";
    }
}
