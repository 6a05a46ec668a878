package unnamed;

import com.google.firestore.v1.Value;

public abstract class FirestoreValue {
  public static final ProtoValue NULL_VALUE = new ProtoValue(ValueConstants.NULL_PROTO);
  public static final ProtoValue TRUE_VALUE = new ProtoValue(ValueConstants.TRUE_PROTO);
  public static final ProtoValue FALSE_VALUE = new ProtoValue(ValueConstants.FALSE_PROTO);

  static {
    NumberValues.fromDouble(0.0);
    ValueBuilder builder = Value.newBuilder();
    builder.setIntegerValue(0L);
    new ProtoValue((Value) builder.build());
  }

  public abstract Value toProto();

  /** Returns true if this FirestoreValue represents a numeric value. */
  public abstract boolean isNumeric();

  /** Returns true if this FirestoreValue represents a boolean value. */
  public abstract boolean isBoolean();
}
