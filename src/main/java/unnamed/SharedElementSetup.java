/*
 * Computes a one-argument lambda over a StateSegment for a VisibilityTransition. Case 0 returns a
 * MotionSpec, and each of its paths ends with TransitionDefaults.DEFAULT_SPEC. The other case
 * returns a scale origin. For PreEnter to Visible it takes the origin from the transition's enter
 * data, and for Visible to PostExit from its exit data. It falls back to DEFAULT_ORIGIN when the
 * matching scale is null or the segment is neither.
 */
package unnamed;

public final class SharedElementSetup extends LambdaBase implements FieldTransform {
  // Selects which value the lambda computes.
  public final int kind;
  public final VisibilityTransition transition;

  public SharedElementSetup(VisibilityTransition transition, int i) {
    // The argument 1 matches the single parameter that invoke takes.
    super(1);
    this.kind = i;
    this.transition = transition;
  }

  @Override
  public final Object invoke(Object obj) {
    int i = this.kind;
    VisibilityTransition transition = this.transition;
    VisibilityPhase postExit = VisibilityPhase.PostExit;
    VisibilityPhase visible = VisibilityPhase.Visible;
    VisibilityPhase preEnter = VisibilityPhase.PreEnter;
    switch (i) {
      case 0:
        StateSegment changeSize = (StateSegment) obj;
        MotionSpec spec = null;
        if (!changeSize.isTransition(preEnter, visible)) {
          if (changeSize.isTransition(visible, postExit)) {
            ExitSpec data = (ExitSpec) transition.exit;
            TransitionInfo info = data.info;
          } else {
            spec = TransitionDefaults.DEFAULT_SPEC;
          }
        }
        if (spec == null) {
          spec = TransitionDefaults.DEFAULT_SPEC;
        }
        return spec;
      default:
        StateSegment state = (StateSegment) obj;
        Object origin;
        // Enter is checked before exit. A segment matching neither pair skips both scale lookups.
        if (state.isTransition(preEnter, visible)) {
          EnterSpec data2 = (EnterSpec) transition.enter;
          ScaleInfo scale = data2.info.scale;
          if (scale != null) {
            origin = scale.origin;
          } else {
            origin = TransitionDefaults.DEFAULT_ORIGIN;
          }
        } else if (state.isTransition(visible, postExit)) {
          ExitSpec data3 = (ExitSpec) transition.exit;
          ScaleInfo scale = data3.info.scale;
          if (scale != null) {
            origin = scale.origin;
          } else {
            origin = TransitionDefaults.DEFAULT_ORIGIN;
          }
        } else {
          origin = TransitionDefaults.DEFAULT_ORIGIN;
        }
        return origin;
    }
  }
}
