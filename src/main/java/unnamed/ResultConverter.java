/*
 * Declares conversions of ad results, error results, signals and booleans into plain Object
 * values.
 */
package unnamed;

public interface ResultConverter {
    Object convertAdResult(dramerex.dr2 result);

    Object convertErrorResult(ErrorResult result);

    Object convertSignal(Signal signal);

    Object unwrapBoolean(boolean result);

    Object wrapBoolean(boolean value);
}
