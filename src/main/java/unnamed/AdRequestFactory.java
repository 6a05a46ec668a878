package unnamed;

/**
 * Factory for creating {@link AdRequest} objects.
 */
public interface AdRequestFactory {

  /**
   * Creates and returns a new AdRequest object.
   */
  public AdRequest createRequest(dramerex.px2 adRequest, dramerex.a2 requestSettings);
}
