package unnamed;

/** Holds a shared default {@link ObjectPool}. */
public abstract class Defaults3 {

  public static final              ObjectPool DEFAULT_POOL;

  static {
    // One pool instance is shared by every user of this field.
    DEFAULT_POOL =  new ObjectPool(15);
  }
}
