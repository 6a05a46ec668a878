/*
 * Captures an owner, an action, a text sink, a tag string and a direction mode. On invoke,
 * forwards the last four to the owner's dispatch and returns the unit result.
 */
package unnamed;

public final class DelegatingCallback extends BaseLambda implements Action {
    public final Action callback;
    public final LayoutNode2 owner;
    public final TextSink sink;
    public final String tag;
    public final DirectionMode options;

    public DelegatingCallback(LayoutNode2 owner, Action utf8ReturnString, TextSink stringOutput, String utf8TextId, DirectionMode builder) {
        super(0);
        this.owner = owner;
        this.callback = utf8ReturnString;
        this.sink = stringOutput;
        this.tag = utf8TextId;
        this.options = builder;
    }

    @Override
    public final Object invoke() {
        String utf8TextId = this.tag;
        DirectionMode builder = this.options;
        this.owner.dispatch(this.callback, this.sink, utf8TextId, builder);
        return UnitResult.INSTANCE;
    }
}
