/*
 * Abstract base for a stroked shape inside an animated composition. The constructor turns the
 * opacity, width, dash and offset values, plus the layer's blur when present, into keyframe
 * animations. It registers each on the layer and subscribes this object, so any value change
 * invalidates the drawable. setContents groups path sources by the trim path that applies to them,
 * getBounds measures their union widened by the stroke, and draw sets up the paint from current
 * values and strokes each group, trimmed or whole. The path, bounds, tempPath and pathMeasure
 * fields are scratch state reused by every call, so overlapping calls would clobber each other.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public abstract class StrokeContent implements ValueChangeListener, KeyPathTarget, DrawingContent {
    public final ArrayList contents;
    public final DrawingLayer layer;
    public final Path path;
    public final RectF bounds;
    /**
     * Reused each draw to hold the clamped dash values; same length as dashes.
     */
    public final float[] dashArray;
    public final ArrayList dashes;
    /**
     * Blur radius applied at the previous draw, used to skip rebuilding the mask filter when it
     * has not changed.
     */
    public float lastBlurRadius;
    public final CompositionDrawable drawable;
    public final ContentPaint paint;
    public final PathMeasure pathMeasure;
    public final Path tempPath;
    public final FloatKeyframeAnimation widthAnimation;
    /**
     * Set only through addValueCallback; null means no color filter is applied.
     */
    public CallbackKeyframeAnimation colorFilter;
    public KeyframeAnimation blurAnimation;
    /**
     * Null when no dash offset was given; the dash phase is then 0.
     */
    public final FloatKeyframeAnimation offsetAnimation;
    public final IntKeyframeAnimation opacityAnimation;

    public StrokeContent(CompositionDrawable drawable, DrawingLayer layer, Paint.Cap cap, Paint.Join join, float miterLimit, AnimatableInt opacityValue, AnimatableFloat widthValue, ArrayList list, AnimatableFloat offsetValue) {
        int index = 0;
        pathMeasure = new PathMeasure();
        path = new Path();
        tempPath = new Path();
        bounds = new RectF();
        contents = new ArrayList();
        paint = new ContentPaint(1, 0);
        lastBlurRadius = 0.0F;
        this.drawable = drawable;
        this.layer = layer;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(cap);
        paint.setStrokeJoin(join);
        paint.setStrokeMiter(miterLimit);
        opacityAnimation = (IntKeyframeAnimation) opacityValue.createAnimation();
        widthAnimation = widthValue.createAnimation();
        if (offsetValue == null) {
            offsetAnimation = null;
        } else {
            offsetAnimation = offsetValue.createAnimation();
        }
        // dashes and dashArray share the list's size, so indices line up during draw; an empty
        // list disables dashing.
        dashes = new ArrayList(list.size());
        dashArray = new float[list.size()];
        for (int i = 0; i < list.size(); i++) {
            dashes.add(((AnimatableFloat) list.get(i)).createAnimation());
        }
        // Each created animation is added to the layer and, below, gets this object as listener,
        // so its changes reach onValueChanged.
        layer.addAnimation(opacityAnimation);
        layer.addAnimation(widthAnimation);
        for (int i2 = 0; i2 < dashes.size(); i2++) {
            layer.addAnimation((KeyframeAnimation) dashes.get(i2));
        }
        if (offsetAnimation != null) {
            layer.addAnimation(offsetAnimation);
        }
        opacityAnimation.addListener(this);
        widthAnimation.addListener(this);
        while (index < list.size()) {
            ((KeyframeAnimation) dashes.get(index)).addListener(this);
            index++;
        }
        if (offsetAnimation != null) {
            offsetAnimation.addListener(this);
        }

        // Blur is wired only when the layer carries a blur effect at construction;
        // addValueCallback can add it later.
        if (layer.getBlurEffect() != null) {
            blurAnimation = ((AnimatableFloat) layer.getBlurEffect().blurriness).createAnimation();
            blurAnimation.addListener(this);
            layer.addAnimation(blurAnimation);
        }
    }

    @Override
    public final void onValueChanged() {
        // Invalidates the drawable so the next frame redraws with the new values.
        drawable.invalidateSelf();
    }

    @Override
    public final void setContents(List list, List list2) {
        // The backward scan overwrites on each match, so the type-2 trim path nearest the front of
        // list is kept.
        TrimPath trimPathContent = null;
        int index = list.size() - 1;
        while (index >= 0) {
            ContentItem content = (ContentItem) list.get(index);
            if (content instanceof TrimPath) {
                TrimPath candidate = (TrimPath) content;
                if (candidate.type == 2) {
                    trimPathContent = candidate;
                }
            }

            index--;
        }

        if (trimPathContent != null) {
            trimPathContent.registerListener(this);
        }

        // list2 is walked from its end: path sources join the current group, and each type-2 trim
        // path closes that group and opens a new one tied to itself.
        int position = list2.size() - 1;
        PathGroup group = null;
        while (true) {

            if (position < 0) {
                break;
            }
            ContentItem item = (ContentItem) list2.get(position);
            TrimPath trimPath;
            // Example: list2 = [P1, T, P2] with T of type 2 gives contents [group(outer trim){P2},
            // group(T){P1}], so a trim path governs the paths before it in list2.
            if (item instanceof TrimPath && (trimPath = (TrimPath) item).type == 2) {
                if (group != null) {
                    contents.add(group);
                }
                PathGroup newGroup = new PathGroup(trimPath);
                trimPath.registerListener(this);
                group = newGroup;
            } else if (item instanceof PathSource) {
                if (group == null) {
                    // Paths met before any local trim path fall back to the outer trim, which may
                    // be null.
                    group = new PathGroup(trimPathContent);
                }
                group.paths.add((PathSource) item);
            }

            position--;
        }

        if (group != null) {
            ArrayList target = contents;
            target.add(group);
        }
    }

    @Override
    public final void resolveKeyPath(PropertyPath keyPath, int depth, ArrayList list, PropertyPath currentPartialKeyPath) {
        MiscHelper.resolveKeyPath(keyPath, depth, list, currentPartialKeyPath, this);
    }

    @Override
    public void addValueCallback(PropertyCallback callback, Object property) {
        // Properties are matched by reference, so only the exact same keys select a branch;
        // anything else is ignored.
        if (property == Integer.valueOf(4)) {
            opacityAnimation.setCallback(callback);
        } else if (property == AnimProperties.STROKE_WIDTH) {
            widthAnimation.setCallback(callback);

        } else if (property == AnimProperties.COLOR_FILTER) {
            DrawingLayer owner = layer;
            CallbackKeyframeAnimation previous = colorFilter;

            // A previous color-filter animation is removed from the layer first so only one stays
            // registered.
            if (previous != null) {
                owner.removeAnimation(previous);
            }

            colorFilter = new CallbackKeyframeAnimation(callback, null);
            colorFilter.addListener(this);
            owner.addAnimation(colorFilter);

        } else if (property == AnimProperties.BLUR_RADIUS) {

            // An existing blur animation just swaps its callback; otherwise a callback-driven one
            // is created and registered like the others.
            KeyframeAnimation blur = blurAnimation;
            if (blur != null) {
                blur.setCallback(callback);
                return;
            }

            blurAnimation = new CallbackKeyframeAnimation(callback, null);
            blurAnimation.addListener(this);
            layer.addAnimation(blurAnimation);
        }
    }

    @Override
    public final void getBounds(RectF rect, Matrix matrix, boolean applyParents) {
        // Builds the union into the shared path, with each source path transformed by matrix.
        path.reset();
        int i = 0;
        while (i < contents.size()) {
            PathGroup group = (PathGroup) contents.get(i);
            for (int j = 0; j < group.paths.size(); j++) {
                path.addPath(((PathSource) group.paths.get(j)).getPath(), matrix);
            }
            i++;
        }
        path.computeBounds(bounds, false);
        float width = widthAnimation.getFloatValue();
        // Half the stroke width lies outside the path on each side, then one more unit of margin
        // is added: a path spanning 0..10 with width 4 gives -2..12, then -3..13.
        bounds.set(bounds.left - (width / 2.0f), bounds.top - (width / 2.0f), bounds.right + (width / 2.0f), bounds.bottom + (width / 2.0f));
        rect.set(bounds);
        rect.set(rect.left - 1.0f, rect.top - 1.0f, rect.right + 1.0f, rect.bottom + 1.0f);
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, int parentAlpha, ShadowEffect shadow) {
        float[] points = (float[]) PathHelper.pointsBuffer.get();
        points[0] = 0.0f;
        points[1] = 0.0f;
        points[2] = 37394.73f;
        points[3] = 39575.234f;
        matrix.mapPoints(points);
        // Nothing is drawn when the matrix collapses an axis.
        if (points[0] != points[2] && points[1] != points[3]) {
            // Opacity is a percentage: parent alpha 255 at 50 gives 127.5, truncated to 127 before
            // clampAlpha.
            float opacity = ((Integer) opacityAnimation.getValue()).intValue() / 100.0f;
            paint.setAlpha(MiscHelper.clampAlpha((int) (parentAlpha * opacity)));
            paint.setStrokeWidth(widthAnimation.getFloatValue());

            // A zero or negative width draws nothing, and canvas.save is not reached, so no
            // restore is owed.
            if (!(paint.getStrokeWidth() <= 0.0f)) {

                if (!dashes.isEmpty()) {
                    int i2 = 0;
                    while (i2 < dashes.size()) {
                        float floatValue = ((Float) ((KeyframeAnimation) dashes.get(i2)).getValue()).floatValue();
                        dashArray[i2] = floatValue;

                        // Even entries are dash lengths kept at least 1, odd entries are gaps kept
                        // at least 0.1; e.g. [0.5, 0, 4, 2] becomes [1, 0.1, 4, 2].
                        if (i2 % 2 == 0) {
                            if (floatValue < 1.0f) {
                                dashArray[i2] = 1.0f;
                            }
                        } else if (floatValue < 0.1f) {
                            dashArray[i2] = 0.1f;
                        }

                        i2++;
                    }

                    FloatKeyframeAnimation offset = offsetAnimation;
                    paint.setPathEffect(new DashPathEffect(dashArray, offset == null ? 0.0f : ((Float) offset.getValue()).floatValue()));
                }

                CallbackKeyframeAnimation filterAnimation = colorFilter;
                if (filterAnimation != null) {
                    paint.setColorFilter((ColorFilter) filterAnimation.getValue());
                }

                KeyframeAnimation blur = blurAnimation;
                if (blur != null) {
                    float blurRadius = ((Float) blur.getValue()).floatValue();
                    // A zero radius clears any mask filter; an unchanged nonzero radius keeps the
                    // filter already on the paint.
                    if (blurRadius == 0.0f) {
                        paint.setMaskFilter(null);
                    } else if (blurRadius != lastBlurRadius) {
                        // The layer caches the last mask filter by radius.
                        BlurMaskFilter filter;
                        if (layer.blurMaskFilterRadius == blurRadius) {
                            filter = layer.blurMaskFilter;
                        } else {
                            filter = layer.blurMaskFilter = new BlurMaskFilter(blurRadius / 2.0f, BlurMaskFilter.Blur.NORMAL);
                            layer.blurMaskFilterRadius = blurRadius;
                        }
                        paint.setMaskFilter(filter);
                    }
                    lastBlurRadius = blurRadius;
                }
                // Shadow alpha uses only this content's opacity scaled to 0..255, not the parent
                // alpha.
                if (shadow != null) {
                    shadow.apply((int) (opacity * 255.0f), paint);
                }
                // Concatenating matrix lets paths be drawn in their own coordinates; the matching
                // restore happens once all groups are drawn.
                canvas.save();
                canvas.concat(matrix);
                int i3 = 0;
                while (true) {
                    if (i3 < contents.size()) {

                        PathGroup group = (PathGroup) contents.get(i3);
                        TrimPath trimPath = group.trimPath;
                        ArrayList paths = group.paths;
                        // Paths were added to each group in reverse, so iterating from the end
                        // restores list order.
                        if (trimPath != null) {
                            path.reset();
                            for (int size = paths.size() - 1; size >= 0; size--) {
                                path.addPath(((PathSource) paths.get(size)).getPath());
                            }
                            float start = ((Float) trimPath.start.getValue()).floatValue() / 100.0f;
                            float end = ((Float) trimPath.end.getValue()).floatValue() / 100.0f;
                            float offset = ((Float) trimPath.offset.getValue()).floatValue() / 360.0f;
                            // Start and end within 1 percent of the full range draw the path
                            // untrimmed.
                            if (start < 0.01f && end > 0.99f) {
                                canvas.drawPath(path, paint);
                            } else {
                                pathMeasure.setPath(path, false);
                                float length = pathMeasure.getLength();
                                while (pathMeasure.nextContour()) {
                                    length += pathMeasure.getLength();
                                }

                                // Offset is in degrees of a full turn: 90 shifts both ends by a
                                // quarter of the length.
                                float offsetLength = offset * length;
                                float startLength = (start * length) + offsetLength;
                                // The end is capped so the visible span stays just under one full
                                // length.
                                float endLength = Math.min((end * length) + offsetLength, startLength + length - 1.0f);
                                float currentLength = 0.0f;
                                // Each source path is measured alone and copied into tempPath so
                                // trimming never alters the source; currentLength tracks where it
                                // starts along the total.
                                for (int size2 = paths.size() - 1; size2 >= 0; size2--) {
                                    Path segment = ((PathSource) paths.get(size2)).getPath();
                                    tempPath.set(segment);
                                    pathMeasure.setPath(tempPath, false);
                                    float segmentLength = pathMeasure.getLength();
                                    float wrappedEnd;
                                    // The trimmed range wraps past the end of the whole path.
                                    if (endLength > length && (wrappedEnd = endLength - length) < currentLength + segmentLength && currentLength < wrappedEnd) {
                                        // Example: length 100 split 50/50, start 50, end 90,
                                        // offset 90 gives startLength 75 and endLength 115; the
                                        // first segment gets fraction 0 to 0.3 here, the second
                                        // 0.5 to 1 below.
                                        PathHelper.trimPath(tempPath, startLength > length ? (startLength - length) / segmentLength : 0.0f,
                                                Math.min(wrappedEnd / segmentLength, 1.0f), 0.0f);
                                        canvas.drawPath(tempPath, paint);
                                    } else {
                                        float segmentEnd = currentLength + segmentLength;
                                        // Segments wholly before startLength or after endLength
                                        // are skipped.
                                        if (!(segmentEnd < startLength) && !(currentLength > endLength)) {
                                            if (segmentEnd <= endLength && startLength < currentLength) {
                                                canvas.drawPath(tempPath, paint);
                                            } else {
                                                // Otherwise fractions of this segment are cut: with
                                                // length 100 split 50/50, start 20 and end 60, the
                                                // first segment keeps 0.4 to 1 and the second 0 to
                                                // 0.2.
                                                PathHelper.trimPath(tempPath, startLength < currentLength ? 0.0f : (startLength - currentLength) / segmentLength,
                                                        endLength > segmentEnd ? 1.0f : (endLength - currentLength) / segmentLength, 0.0f);
                                                canvas.drawPath(tempPath, paint);
                                            }
                                        }
                                    }
                                    currentLength += segmentLength;
                                }
                            }
                        } else {
                            path.reset();
                            for (int size3 = paths.size() - 1; size3 >= 0; size3--) {
                                path.addPath(((PathSource) paths.get(size3)).getPath());
                            }
                            canvas.drawPath(path, paint);
                        }
                        i3++;
                    } else {
                        canvas.restore();
                        return;
                    }
                }
            }
        }
    }
}
