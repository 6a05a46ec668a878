package unnamed;

/**
 * The SansSerif font family.
 */
public final class SansSerifFontFamily extends GenericFamily {

  /**
   * The name is fixed because the family carries no state.
   */
  @Override
  public final String toString() {
    return "FontFamily.SansSerif";
  }
  
}
