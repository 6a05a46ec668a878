// Stand-in for Cloud Firestore's FieldValue: write sentinels (delete, server time, increment, array union/remove).
package com.google.firebase.firestore;

import java.util.Arrays;

public class FieldValue {
    enum Kind { DELETE, SERVER_TIMESTAMP, INCREMENT, ARRAY_UNION, ARRAY_REMOVE }

    final Kind kind;
    final Object operand;

    private FieldValue(Kind kind, Object operand) {
        this.kind = kind;
        this.operand = operand;
    }

    public static FieldValue delete() {
        return new FieldValue(Kind.DELETE, null);
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue(Kind.SERVER_TIMESTAMP, null);
    }

    public static FieldValue increment(long l) {
        return new FieldValue(Kind.INCREMENT, l);
    }

    public static FieldValue increment(double d) {
        return new FieldValue(Kind.INCREMENT, d);
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(Kind.ARRAY_UNION, Arrays.asList(elements));
    }

    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue(Kind.ARRAY_REMOVE, Arrays.asList(elements));
    }
}
