/*
 * Keeps a Loader and an Assertions value together in two final fields.
 */
package unnamed;

public final class LoaderPair {
  public final Loader left;
  public final Assertions right;

  public LoaderPair(Loader loader, Assertions runtime) {
    left = loader;
    right = runtime;
  }
}
