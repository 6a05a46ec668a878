/*
 * Builds and updates a shaped button's background as a RippleDrawable. Its content is an
 * InsetDrawable around a two-layer LayerDrawable, with the background at index 0 and the
 * foreground at index 1, and it has a separate mask layer. rebuildBackground creates the whole
 * tree from the current fields and installs it on the view. getMaterialShapeLayer digs the two
 * shape layers back out, and updateShapeAppearance and updateBackgroundColor use them to push new
 * shape or color values without rebuilding. The fields must be set before rebuildBackground, since
 * it reads them only then.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.selrivio.checkers.R;
import com.google.android.material.focus.FocusRingDrawable;

import java.lang.ref.WeakReference;

public final class ButtonBackgroundHelper {
    public CommitContentListener listener;
    public RippleDrawable rippleDrawable;
    /**
     * Ripple mask created in rebuildBackground; updateShapeAppearance reaches it through the
     * ripple's mask layer id rather than this field.
     */
    public ShapeLayerDrawable maskDrawable;
    public final ShapedButton view;
    public ShapeSpec shapeModel;
    public SpringModel shapeOverlay;
    /**
     * The insets pad the shape layers inside the view bounds; cornerSize is written into each
     * shape layer's state.strokeWidth.
     */
    public int insetLeft, insetTop, insetRight, insetBottom, elevation, cornerSize, minSize;
    public PorterDuff.Mode tintMode;
    public ColorStateList rippleColor, fillColor, tintList;
    public boolean useSurfaceColor = false;
    /**
     * When true, setInsets shifts padding without rebuilding the background.
     */
    public boolean paddingSet = false;
    public boolean enabled = false;
    public boolean updated;
    public boolean clipToOutline = true;

    public ButtonBackgroundHelper(ShapedButton view, ShapeSpec shapeModel) {
        this.view = view;
        this.shapeModel = shapeModel;
    }

    /**
     * Walks ripple layer 0, the InsetDrawable, to its inner LayerDrawable and returns the
     * foreground (index 1) or, with invert, the background (index 0). Returns null before
     * rebuildBackground has run; the casts assume the tree that method builds.
     */
    public final ShapeLayerDrawable getMaterialShapeLayer(boolean invert) {
        LayerDrawable layers = rippleDrawable;

        if (layers == null || layers.getNumberOfLayers() <= 0) {
            return null;
        }

        return (ShapeLayerDrawable) ((LayerDrawable) ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!invert ? 1 : 0);
    }

    public final void setInsets(int insetLeft, int insetTop, int insetRight, int insetBottom) {
        ShapedButton v = this.view;
        int padL = v.getPaddingStart();
        int padT = v.getPaddingTop();
        int padR = v.getPaddingEnd();
        int padB = v.getPaddingBottom();

        int oldLeft = this.insetLeft;
        int oldTop = this.insetTop;
        int oldRight = this.insetRight;
        int oldBottom = this.insetBottom;

        this.insetLeft = insetLeft;
        this.insetTop = insetTop;
        this.insetRight = insetRight;
        this.insetBottom = insetBottom;

        if (!paddingSet) {
            rebuildBackground();
        }
        // Padding moves by the change in each inset so content stays clear of it: padding 16 with
        // an inset going from 4 to 6 becomes 18.
        v.setPaddingRelative(padL + insetLeft - oldLeft, padT + insetTop - oldTop, padR + insetRight - oldRight, padB + insetBottom - oldBottom);
    }

    public final void rebuildBackground() {
        ShapeLayerDrawable foreground = new ShapeLayerDrawable(shapeModel);
        int surfaceColor = 0;
        if (shapeOverlay != null) {
            foreground.setSpringModel(shapeOverlay);
        }
        if (listener != null) {
            foreground.listener = listener;
        }
        ShapedButton v = view;
        Context context = v.getContext();
        foreground.attachContext(context);
        foreground.setTintList(tintList);
        PorterDuff.Mode tintMode = this.tintMode;
        if (tintMode != null) {
            foreground.setTintMode(tintMode);
        }
        // Foreground layer: tinted with tintList and tintMode, with cornerSize and fillColor
        // written into its state.
        float radius = cornerSize;
        ColorStateList fillColor = this.fillColor;

        foreground.state.strokeWidth = radius;
        foreground.invalidateSelf();
        ShapeLayerState fillState = foreground.state;
        // Colors are compared by reference; onStateChange runs only when a different object is
        // set, so the new color is resolved for the current drawable state.
        if (fillState.strokeColor != fillColor) {
            fillState.strokeColor = fillColor;
            foreground.onStateChange(foreground.getState());
        }
        ShapeLayerDrawable background = new ShapeLayerDrawable(shapeModel);
        if (shapeOverlay != null) {
            background.setSpringModel(shapeOverlay);
        }
        // Background layer gets tint 0 and, if useSurfaceColor is set, the theme's colorSurface as
        // its color, otherwise 0.
        background.setTint(0);
        float radius1 = cornerSize;
        surfaceColor = useSurfaceColor ? DashboardLogger.resolveColor(R.attr.colorSurface, view) : 0;

        background.state.strokeWidth = radius1;
        background.invalidateSelf();
        ColorStateList surfaceTint = ColorStateList.valueOf(surfaceColor);
        ShapeLayerState backgroundState = background.state;
        if (backgroundState.strokeColor != surfaceTint) {
            backgroundState.strokeColor = surfaceTint;
            background.onStateChange(background.getState());
        }
        maskDrawable = new ShapeLayerDrawable(shapeModel);
        if (shapeOverlay != null) {
            maskDrawable.setSpringModel(shapeOverlay);
        }
        // Tint -1 is opaque white, so the mask covers the whole shape and limits the ripple to it.
        maskDrawable.setTint(-1);
        ColorStateList rippleColor = RippleColorHelper.convert(this.rippleColor);
        Drawable[] layers = {background, foreground};
        LayerDrawable ripple = new LayerDrawable(layers);
        int l = insetLeft;
        int it = insetTop;
        int ir = insetRight;
        int kb = insetBottom;
        // Only the two shape layers are inset; the mask is handed to the ripple unwrapped.
        InsetDrawable insetRipple = new InsetDrawable(ripple, l, it, ir, kb);
        ShapeLayerDrawable mask = maskDrawable;
        RippleDrawable rippleDrawable = new RippleDrawable(rippleColor, insetRipple, mask);
        this.rippleDrawable = rippleDrawable;
        ColorDrawable flag = FocusRingDrawable.p;
        // The focus ring is added only when the theme sets focusRingsEnabled; its callback is the
        // ripple so its invalidations redraw the whole background.
        boolean focusRingsEnabled = ThemeAttrs.getBoolean(context.getTheme(), R.attr.focusRingsEnabled, false);

        if (focusRingsEnabled) {
            ColorDrawable mask1 = FocusRingDrawable.p;
            FocusRingDrawable debugRing = new FocusRingDrawable(context, mask1);
            rippleDrawable.addLayer(debugRing);
            debugRing.setCallback(rippleDrawable);
        }

        v.setInternalBackground(this.rippleDrawable);
        // Elevation and the view's current drawable state go to the foreground layer once it is
        // installed.
        ShapeLayerDrawable shapeDrawable = getMaterialShapeLayer(false);
        if (shapeDrawable != null) {
            shapeDrawable.applyElevation(elevation);
            int[] state = v.getDrawableState();
            shapeDrawable.setState(state);
        }

        // Looks for a FocusRingDrawable in the installed background: directly, inside one
        // DrawableWrapper, or as the first matching layer of a LayerDrawable. When one is found it
        // gets a weak reference to the foreground, so it does not keep that layer alive.
        Drawable bg = v.getBackground();
        FocusRingDrawable ring = null;

        if (bg instanceof FocusRingDrawable) {
            ring = (FocusRingDrawable) bg;
        } else if (bg instanceof DrawableWrapper) {
            Drawable c = ((DrawableWrapper) bg).getDrawable();
            if (c instanceof FocusRingDrawable) {
                ring = (FocusRingDrawable) c;
            }
        } else if (bg instanceof LayerDrawable) {
            LayerDrawable layered = ((LayerDrawable) bg);
            for (int b = 0; b < layered.getNumberOfLayers(); b++) {
                Drawable c1 = layered.getDrawable(b);
                if (c1 instanceof FocusRingDrawable) {
                    ring = (FocusRingDrawable) c1;
                    break;
                }
            }
        }

        if (ring != null) {
            ring.h = new WeakReference<>(shapeDrawable);
        }
    }

    /**
     * Pushes shapeModel and shapeOverlay into both shape layers and the mask without rebuilding;
     * layers that are null are skipped.
     */
    public final void updateShapeAppearance() {
        ShapeLayerDrawable t = getMaterialShapeLayer(false);
        if (t != null) {
            t.setShapeSpec(shapeModel);
            if (shapeOverlay != null) {
                t.setSpringModel(shapeOverlay);
            }
        }
        ShapeLayerDrawable t1 = getMaterialShapeLayer(true);
        if (t1 != null) {
            t1.setShapeSpec(shapeModel);
            if (shapeOverlay != null) {
                t1.setSpringModel(shapeOverlay);
            }
        }
        ShapeAppearanceHolder drawable = null;
        LayerDrawable layered = rippleDrawable;
        // RippleDrawable keeps the mask passed to its constructor under android.R.id.mask.
        Drawable toEdge = layered != null ? layered.findDrawableByLayerId(android.R.id.mask) : null;

        if (toEdge instanceof ShapeAppearanceHolder) {
            drawable = (ShapeAppearanceHolder) toEdge;
        }

        if (drawable != null) {
            ShapeSpec edgeTreatment = shapeModel;

            if (drawable instanceof ShapeLayerDrawable) {
                ShapeLayerDrawable toEdge1 = (ShapeLayerDrawable) drawable;
                toEdge1.setShapeSpec(edgeTreatment);

                SpringModel model = shapeOverlay;
                if (model != null) {
                    toEdge1.setSpringModel(model);
                }
            } else {
                // Holders that are not a ShapeLayerDrawable take only the appearance model;
                // shapeOverlay is not applied to them.
                drawable.setShapeAppearanceModel(edgeTreatment.getShapeAppearanceModel());
            }
        }
    }

    /**
     * Re-applies cornerSize, fillColor and the surface color to the existing layers. The
     * background is updated only when a foreground layer exists, and nothing happens before
     * rebuildBackground.
     */
    public final void updateBackgroundColor() {
        int surfaceColor = 0;
        ShapeLayerDrawable fill = getMaterialShapeLayer(false);
        ShapeLayerDrawable background = getMaterialShapeLayer(true);
        if (fill != null) {
            float radius = cornerSize;
            ColorStateList fillColor = this.fillColor;

            fill.state.strokeWidth = radius;
            fill.invalidateSelf();
            ShapeLayerState fillState = fill.state;
            if (fillState.strokeColor != fillColor) {
                fillState.strokeColor = fillColor;
                fill.onStateChange(fill.getState());
            }
            if (background != null) {
                float radius1 = cornerSize;
                surfaceColor = useSurfaceColor ? DashboardLogger.resolveColor(R.attr.colorSurface, view) : 0;

                background.state.strokeWidth = radius1;
                background.invalidateSelf();
                ColorStateList surfaceTint = ColorStateList.valueOf(surfaceColor);
                ShapeLayerState backgroundState = background.state;
                if (backgroundState.strokeColor != surfaceTint) {
                    backgroundState.strokeColor = surfaceTint;
                    background.onStateChange(background.getState());
                }
            }
        }
    }
}
