/*
 * Holds one shared constant, built once at class load from STRING twice and an empty string.
 */
package unnamed;

public abstract class EmptyValueHolder
{
    public static final dramerex.ek1 EMPTY_STRING;

    static
    {
        ValueKind stringType = dramerex.tn3.STRING;
        EMPTY_STRING = new dramerex.ek1(stringType, stringType, "");
    }
}
