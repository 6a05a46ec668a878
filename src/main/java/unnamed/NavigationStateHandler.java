/*
 * Acts as a one-argument function whose behaviour depends on kind, which each of the three
 * constructors fixes. Kind 0 sets scale, alpha and transform origin on a drawing layer from press
 * state. Kind 1 marks two flags and then navigates to the given back-stack entry. Kind 2 handles a
 * pointer event on a text field. The four object fields change type with kind and invoke casts
 * them back, so fields and kind must come from the same constructor.
 */
package unnamed;

import androidx.navigation.NavBackStackEntry;

public final class NavigationStateHandler implements FieldTransform
{
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * Kind 0 uses this to choose fixed press values over animated ones, kind 1 passes it to
     * navigate, and kind 2 needs it for any cursor or drag work.
     */
    public final boolean condition;
    public final Object third;
    public final Object fourth;

    public NavigationStateHandler(FlagHolder handler1, FlagHolder handler2, NavigationDispatcher dispatcher,
                                  boolean prev, NavOptions navOptions) {
        this.kind = 1;
        this.first = handler1;
        this.second = handler2;
        this.third = dispatcher;
        this.condition = prev;
        this.fourth = navOptions;
    }


    @Override
    public final Object invoke(Object o)
    {

        switch (kind)
        {
            case 0:
                return NavigationStateHandler.applyPressTransform((PressScope) first, condition, (NodePath) second, (AnimatedValue) third, (AnimatedValue) fourth, (DrawScope) o);
            case 1:
                NavBackStackEntry backStackEntry = (NavBackStackEntry)o;
                ((FlagHolder)first).flag = true;
                ((FlagHolder)second).flag = true;
                ((NavigationDispatcher)third).navigate(backStackEntry, condition, (NavOptions)fourth);
                return UnitValue.INSTANCE;
            default:
                PointerEvent p = (PointerEvent)o;

                // A disabled field only requests focus, while an enabled field first cancels any
                // pending cancellable.
                if (!((TextFieldController)first).isEnabled()) {
                    FocusHandler.request((FocusHandler)second);
                } else {
                    CancelHolder cc = ((TextFieldController)first).cancel;
                    if (cc != null) {
                        ((Cancellable2)cc).cancel();
                    }
                }

                // Cursor placement needs both an enabled field and condition. In selection mode
                // the event goes to the drag handler instead.
                if (((TextFieldController)first).isEnabled() && condition) {
                    if (((TextFieldController)first).getMode() == SelectionMode.Selection) {
                        ((DragHandler)third).onDrag(p);
                    } else {
                        TextLayoutResult layoutResult = ((TextFieldController)first).getLayout();
                        if (layoutResult != null) {
                            long px = p.position;
                            NavigationAction tfs = ((TextFieldController)first).navigation;
                            ValueListener vcc = ((TextFieldController)first).onValueChange;

                            // Maps the pointer position to a character offset and collapses the
                            // selection there. Offset 4 gives TextRange(4, 4), which is tracked
                            // and then sent through onValueChange.
                            int offset2 = layoutResult.getOffsetForPosition(px, true);

                            ((OffsetTracker)fourth).track(offset2);
                            vcc.invoke(TextFieldValue.copy((TextFieldValue)tfs.value, null, TextRange.create(offset2, offset2), 5));

                            AnnotatedText annotated = (AnnotatedText) ((TextFieldController)first).textHolder.value;
                            // Empty text keeps the current mode; any non-empty text switches the
                            // mode to Cursor.
                            if (annotated.text.length() > 0) {
                                ((TextFieldController)first).modeState.setValue(SelectionMode.Cursor);
                            }
                        }
                    }
                }
                return UnitValue.INSTANCE;
        }

    }

    public NavigationStateHandler(boolean prev, PressScope pressScope, NodePath nodePath, AnimatedValue animated, AnimatedValue animated2) {
        this.kind = 0;
        this.condition = prev;
        this.first = pressScope;
        this.second = nodePath;
        this.third = animated;
        this.fourth = animated2;
    }

    public NavigationStateHandler(TextFieldController tfs, FocusHandler ff, boolean prev, DragHandler prevController, OffsetTracker changedCallback) {
        this.kind = 2;
        this.first = tfs;
        this.second = ff;
        this.condition = prev;
        this.third = prevController;
        this.fourth = changedCallback;
    }

    /**
     * When scale is true, press state alone decides: pressed gives scale 1 and alpha 1, and
     * released gives scale 0.8 and alpha 0. When scale is false, the value passed as alpha sets
     * both scale axes and scale2 sets alpha.
     */
    private static final UnitValue applyPressTransform(PressScope pressScope, boolean scale, NodePath value, AnimatedValue alpha, AnimatedValue scale2, DrawScope scope)
    {
        float scaleX;
        float scaleY;
        float alpha2;

        StateValue pressed = (StateValue)pressScope.pressedState;
        scaleX = (float)(!scale ? ((Number)alpha.getValue()).floatValue() : ((Boolean)pressed.getValue()).booleanValue() ? 1.0F : 0.8F);
        LayerScope layer = (LayerScope)scope;
        layer.setScaleX(scaleX);

        scaleY = (float)(!scale ? ((Number)alpha.getValue()).floatValue() : ((Boolean)pressed.getValue()).booleanValue() ? 1.0F : 0.8F);
        layer.setScaleY(scaleY);

        alpha2 = (float)(!scale ? ((Number)scale2.getValue()).floatValue() : ((Boolean)pressed.getValue()).booleanValue() ? 1.0F : 0.0F);
        layer.setAlpha(alpha2);
        layer.setTransformOrigin(((TransformOrigin)value.getValue()).packedValue);
        return UnitValue.INSTANCE;
    }

}
