package unnamed;

/** Abstract base that passes {@code null} to its superclass constructor. */
public abstract class BaseCoordinator extends BaseLayout implements LayoutListener {

  public static final int DEFAULT_FLAGS;

  static {
    DEFAULT_FLAGS = 0;
  }

  protected BaseCoordinator() {
    // Every subclass reaches the superclass with a null argument.
    super(null);
  }
}
