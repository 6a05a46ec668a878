/*
 * Composable body that draws a shadow-coloured, shape-clipped box around a child slot. When the
 * shadow colour equals the theme surface and tinting is on, the colour becomes the surface blended
 * with a tint whose strength grows with elevation. It then chains content, an optional layer, a
 * background and a clip, adds remembered semantics and pointer handling, and emits a layout node
 * whose children come from child. The whole group is skipped when the composer reports nothing
 * changed.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import java.util.concurrent.atomic.AtomicInteger;

public final class ShadowBoxLambda implements BinaryFunction2 {

    public final HostState content;

    public final OutlineShape shape;

    public final long shadowColor;

    public final float elevation;

    public final float cornerRadius;

    public final ComposeScope child;

    public ShadowBoxLambda(HostState content, OutlineShape shape, long shadowColor, float elevation, float cornerRadius, ComposeScope child) {
        this.content = content;
        this.shape = shape;
        this.shadowColor = shadowColor;
        this.elevation = elevation;
        this.cornerRadius = cornerRadius;
        this.child = child;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        int $changed = ((Number) arg2).intValue();
        ComposerCore $composer = (ComposerCore) composer;
        Unit unit = Unit.INSTANCE;
        // The body runs when shouldExecute accepts the $changed bits; its second argument is false
        // only when the low two bits equal 2. Otherwise the group is skipped at the end.
        if ($composer.shouldExecute($changed & 1, ($changed & 3) != 2)) {
            ThemeColors shadowColors = (ThemeColors) $composer.consume(ThemeLocals.COLORS);
            boolean isDarkTheme = (Boolean) $composer.consume(ThemeLocals.TINT_ENABLED);
            long bg = shadowColors.surface;
            int i = ColorOps.COMPANION;
            long derivedShadowColor = this.shadowColor;
            // Only a shadow colour equal to the surface, with TINT_ENABLED set, is replaced; any
            // other colour is used as given.
            if (ColorValues.same(derivedShadowColor, bg) && isDarkTheme) {
                if (!DpValues.same(this.elevation, 0.0f)) {
                    // Overlay strength grows logarithmically: elevation 1 gives ln 2 ≈ 0.693 and
                    // mixPercent ≈ 5.12, so the tint alpha is about 0.0512. Elevation 0 skips
                    // blending and keeps the plain surface colour.
                    float progress = (float) Math.log(this.elevation + 1.0f);
                    float mixPercent = progress * 4.5f + 2.0f;
                    long mixed = ColorOps.convert(ColorOps.withAlpha(shadowColors.surfaceTint, mixPercent / 100.0f), ColorOps.colorSpace(bg));
                    // Composite the tinted overlay over the background colour
                    float srcA = ColorOps.alpha(bg);
                    float dstA = ColorOps.alpha(mixed);
                    // Source-over with bg at the bottom: with an opaque bg and overlay alpha 0.05,
                    // srcWeight is 0.95 and outA is 0.95 + 0.05 = 1, so each channel is 95%
                    // surface and 5% tint.
                    float srcWeight = 1.0f - dstA;
                    float outA = srcA * srcWeight + dstA;
                    // Channels are divided by outA, so a fully transparent result is set to 0
                    // instead of dividing by zero.
                    float outR = outA == 0.0f ? 0.0f : (ColorOps.red(bg) * srcA * srcWeight + ColorOps.red(mixed) * dstA) / outA;
                    float outG = outA != 0.0f ? (ColorOps.green(bg) * srcA * srcWeight + ColorOps.green(mixed) * dstA) / outA : 0.0f;
                    float outB = outA == 0.0f ? 0.0f : (ColorOps.blue(bg) * srcA * srcWeight + ColorOps.blue(mixed) * dstA) / outA;
                    bg = ColorFactory.create(outR, outG, outB, outA, ColorOps.colorSpace(bg));
                }
                derivedShadowColor = bg;
            }
            PixelDensity density = (PixelDensity) $composer.consume(UiLocals.DENSITY);
            float radiusPx = density.toPx(this.cornerRadius);
            EmptyHostState empty = EmptyHostState.INSTANCE;
            OutlineShape outlineShape = this.shape;
            HostState glow;
            // A layer built with radiusPx, the shape and ShadowDefaults.COLOR for both colour
            // arguments is added only for a positive pixel radius; zero or below keeps the empty
            // modifier.
            if (radiusPx > 0.0f) {
                long ambientColor = ShadowDefaults.COLOR;
                glow = LayerModifiers.layer(empty, 1.0f, 1.0f, 1.0f, radiusPx, TransformOrigins.CENTER, outlineShape, false, ambientColor, ambientColor);
            } else {
                glow = empty;
            }
            HostState shadowModifier = Backgrounds.background(this.content.then(glow).then(empty), derivedShadowColor, outlineShape);
            HostState modifierChain = ComposeOps.clip(shadowModifier, outlineShape);

            Object rememberedPlacement = $composer.rememberedValue();
            EmptyMarker emptyMarker = ComposerDefaults.EMPTY;
            // The placement lambda is created on first composition, when the slot holds the empty
            // marker, and is read back from the slot afterwards.
            if (rememberedPlacement == emptyMarker) {
                rememberedPlacement = new SemanticsLambda(2);
                $composer.updateRememberedValue(rememberedPlacement);
            }
            UnaryFunction1 placement = (UnaryFunction1) rememberedPlacement;

            AtomicInteger counter = SemanticsIds.COUNTER;
            HostState propagatingModifier = modifierChain.then(new SemanticsElement(placement, false));

            Object rememberedHandler = $composer.rememberedValue();
            if (rememberedHandler == emptyMarker) {
                // Same remember pattern for the shared pointer handler; because it is keyed on
                // Unit, a key change never restarts the pointer input.
                rememberedHandler = ShadowBoxPointerInput.INSTANCE;
                $composer.updateRememberedValue(rememberedHandler);
            }
            HostState finalContentBox = PointerInputs.pointerInput(propagatingModifier, unit, (PointerInputEventHandler) rememberedHandler);
            LayoutPolicy innerContent = BoxPolicies.boxPolicy(AppAnalytics.TOP_START, true);
            int compositeKeyHash = CompositionKeys.currentKeyHash($composer);
            LocalMap updatedMod = $composer.currentLocals();
            HostState combinedModifier = CommonUtils.materialize($composer, finalContentBox);

            UiNode.COMPANION.getClass();
            NodeFactory constructor = UiNodeOps.CONSTRUCTOR;
            $composer.startReusableNode();
            // A new node is created when inserting; otherwise the existing node at this position
            // is reused.
            if ($composer.inserting) {
                $composer.createNode(constructor);
            } else {
                $composer.useNode();
            }
            ComposeOps.set($composer, UiNodeOps.SET_LAYOUT_POLICY, innerContent);
            ComposeOps.set($composer, UiNodeOps.SET_LOCALS, updatedMod);
            KeyHashSetter setCompositeKeyHash = UiNodeOps.SET_KEY_HASH;
            // The key hash is pushed to the node only when inserting or when it differs from the
            // remembered one.
            if ($composer.inserting || !Checks.areEqual($composer.rememberedValue(), compositeKeyHash)) {
                $composer.updateRememberedValue(compositeKeyHash);
                $composer.apply(compositeKeyHash, setCompositeKeyHash);
            }
            ComposeOps.set($composer, UiNodeOps.SET_MODIFIER, combinedModifier);
            // child composes inside the open node, so whatever it emits becomes the node's
            // children before end closes it.
            this.child.invoke($composer, 0);
            $composer.end(true);
            return unit;
        }
        $composer.skipToGroupEnd();
        return unit;
    }
}
