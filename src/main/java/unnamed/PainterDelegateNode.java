/*
 * A layout node that delegates to a ScrollingNode, created on first attach, and to an optional
 * overscroll effect node. The effect comes either from a fixed effect or from one tied to a
 * locally provided factory, chosen by useLocalEffect. A reversed flag is derived from layout
 * direction, orientation and reverseDirection. Whenever parameters, the layout direction or the
 * provided factory change, the effect node is re-delegated as needed and the scrolling node
 * receives the current effect and settings.
 */
package unnamed;

public final class PainterDelegateNode extends DelegatingNodeBase implements LocalChangeListener, LayoutAwareNode {

    public ScrollingNode scrollingNode;

    public BehaviorConfig behavior;

    public NodeAlignment alignment;
    public NodeShape shape;

    public ScrollOrientation orientation;

    public boolean enabled;

    public ScrollEffect effect;

    public ScrollEffect localEffect;

    public boolean reverseDirection;

    public boolean useLocalEffect;

    /**
     * The effect node currently delegated to. After onDetach it keeps its reference, so the next
     * attach can re-delegate the same node.
     */
    public DelegateNode effectNode;

    public EffectFactory effectFactory;
    /**
     * The cached result of isReversed. It is compared on layout-direction changes to skip work
     * when nothing flipped.
     */
    public boolean reversed;

    /**
     * Used on attach and after any effect change. When no effect node is held, this picks the
     * local or fixed effect and delegates to its node, unless that node is already attached
     * elsewhere. A held but detached node is simply re-delegated.
     */
    public final void attachEffectNode() {
        DelegateNode node = this.effectNode;
        if (node == null) {
            if (this.useLocalEffect) {
                // In local mode, reads made inside the deferred action are observed, so a change
                // in the values it reads can trigger the node's change handling.
                ObserverUtils.observeReads(this, new DeferredAction(this, 26));
            }
            ScrollEffect currentEffect;
            if (this.useLocalEffect) {
                currentEffect = this.localEffect;
            } else {
                currentEffect = this.effect;
            }
            if (currentEffect != null) {
                Node effectRoot = currentEffect.node;
                if (!effectRoot.node.isAttached) {
                    delegate(effectRoot);
                    this.effectNode = effectRoot;
                    return;
                }
            }
        } else if (!((Node) node).node.isAttached) {
            delegate(node);
        }
    }

    @Override
    public final void onLayoutDirectionChange() {
        boolean zIsReversed = isReversed();
        if (this.reversed != zIsReversed) {
            this.reversed = zIsReversed;
            NodeShape currentShape = this.shape;
            ScrollOrientation currentOrientation = this.orientation;
            boolean z = this.useLocalEffect;
            // A direction flip re-applies the current parameters so the scrolling node gets the
            // new reversed value. Effect and mode are unchanged, so the effect node is not
            // rebuilt.
            applyParams(currentShape, currentOrientation, z, z ? this.localEffect : this.effect, this.enabled, this.reverseDirection, this.behavior, this.alignment);
        }
    }

    @Override
    public final boolean shouldAutoInvalidate() {
        return false;
    }

    @Override
    public final void onLocalsChanged() {
        // The node reacts only to a different factory instance. The local effect is dropped and
        // the effect node is rebuilt from scratch.
        EffectFactory factory = (EffectFactory) LocalsAccess.currentValueOf(this, OverscrollLocals.FACTORY);
        if (!EqualityUtils.areEqual(factory, this.effectFactory)) {
            this.effectFactory = factory;
            this.localEffect = null;
            DelegateNode node = this.effectNode;
            if (node != null) {
                undelegate(node);
            }
            this.effectNode = null;
            attachEffectNode();
            ScrollingNode scrolling = this.scrollingNode;
            if (scrolling != null) {
                scrolling.update(this.useLocalEffect ? this.localEffect : this.effect, this.behavior, this.alignment, this.orientation, this.shape, this.enabled, this.reversed);
            }
        }
    }

    @Override
    public final void onAttach() {
        // Reversed is computed before the scrolling node is built, so that node starts with the
        // real layout direction.
        this.reversed = isReversed();
        attachEffectNode();
        // The scrolling node is created once and kept across detach and reattach.
        if (this.scrollingNode == null) {
            NodeShape currentShape = this.shape;
            ScrollEffect currentEffect = this.useLocalEffect ? this.localEffect : this.effect;
            BehaviorConfig currentBehavior = this.behavior;
            ScrollOrientation currentOrientation = this.orientation;
            boolean z = this.enabled;
            boolean z2 = this.reversed;
            NodeAlignment currentAlignment = this.alignment;
            ScrollingNode scrolling = new ScrollingNode(currentEffect, currentBehavior, currentAlignment, currentOrientation, currentShape, z, z2);
            delegate(scrolling);
            this.scrollingNode = scrolling;
        }
    }

    @Override
    public final void onDetach() {
        DelegateNode node = this.effectNode;
        if (node != null) {
            // The reference is kept, so attachEffectNode re-delegates this node on the next
            // attach.
            undelegate(node);
        }
    }

    /**
     * While detached, left-to-right is assumed. The result is reverseDirection only for
     * right-to-left with a non-vertical orientation, and its negation otherwise. For example, in
     * LTR with reverseDirection false, the result is true, while in RTL horizontal with
     * reverseDirection false, it is false.
     */
    public final boolean isReversed() {
        LayoutDirectionType direction = this.isAttached ? MathUtils.requireLayoutNode(this).layoutDirection : LayoutDirectionType.Ltr;
        ScrollOrientation currentOrientation = this.orientation;
        boolean reverse = this.reverseDirection;
        boolean z = !reverse;
        if (direction == LayoutDirectionType.Rtl && currentOrientation != ScrollOrientation.Vertical) {
            return reverse;
        }
        return z;
    }

    public final void applyParams(NodeShape shape, ScrollOrientation orientation, boolean z, ScrollEffect newEffect, boolean z2, boolean z3, BehaviorConfig newBehavior, NodeAlignment alignment) {
        this.shape = shape;
        this.orientation = orientation;
        boolean modeChanged;
        boolean effectChanged = true;
        if (this.useLocalEffect != z) {
            this.useLocalEffect = z;
            modeChanged = true;
        } else {
            modeChanged = false;
        }
        if (!EqualityUtils.areEqual(this.effect, newEffect)) {
            this.effect = newEffect;
        } else {
            effectChanged = false;
        }
        // The effect node is rebuilt when the mode flips, or when the fixed effect changed while
        // in fixed mode. A changed fixed effect is ignored for delegation while in local mode.
        if (modeChanged || effectChanged && !z) {
            DelegateNode node = this.effectNode;
            if (node != null) {
                undelegate(node);
            }
            this.effectNode = null;
            attachEffectNode();
        }
        this.enabled = z2;
        this.reverseDirection = z3;
        this.behavior = newBehavior;
        this.alignment = alignment;
        // This is computed after reverseDirection and orientation are stored, so it reflects the
        // new parameters.
        boolean zIsReversed = isReversed();
        this.reversed = zIsReversed;
        ScrollingNode scrolling = this.scrollingNode;
        if (scrolling != null) {
            scrolling.update(this.useLocalEffect ? this.localEffect : this.effect, newBehavior, alignment, orientation, shape, z2, zIsReversed);
        }
    }
}
