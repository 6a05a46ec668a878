/*
 * Named hash algorithm values. Each constant is a shared instance, and toString returns its stored
 * name, for example "SHA256".
 */
package unnamed;

public final class HashAlgorithm {
    public static final HashAlgorithm SHA1 = new HashAlgorithm("SHA1");
    public static final HashAlgorithm SHA224 = new HashAlgorithm("SHA224");
    public static final HashAlgorithm SHA256 = new HashAlgorithm("SHA256");
    public static final HashAlgorithm SHA384 = new HashAlgorithm("SHA384");
    public static final HashAlgorithm SHA512 = new HashAlgorithm("SHA512");
    public final String name;

    /**
     * The constructor is public, so more instances can be made. Without an equals override, two
     * instances with the same name are not equal.
     */
    public HashAlgorithm(String str) {
        this.name = str;
    }

    public String toString() {
        return this.name;
    }
}
