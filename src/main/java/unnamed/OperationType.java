/*
 * Lists the operation kinds, with OPERATION_NOT_SET for when none applies.
 */
package unnamed;

public enum OperationType {
    UPDATE,
    DELETE,
    VERIFY,
    TRANSFORM,
    OPERATION_NOT_SET;
    OperationType(){}
}
