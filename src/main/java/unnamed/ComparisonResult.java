/*
 * Four outcomes of comparing two values, one of them for values whose types differ.
 */
package unnamed;

public enum ComparisonResult {
    LESS_THAN,
    EQUAL,
    GREATER_THAN,
    TYPE_MISMATCH
}
