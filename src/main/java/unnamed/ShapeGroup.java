/*
 * Named list of shapes, flagged closed or not, that converts into a GroupContent for drawing.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * A group of shapes.
 */
public final class ShapeGroup implements ContentModel {
    public final List shapes;
    public final String name;
    public final boolean closed;

    public ShapeGroup(String name, List shapes, boolean closed) {
        this.name = name;
        this.shapes = shapes;
        this.closed = closed;
    }

    @Override
    public Content toContent(AnimatedDrawable drawable, AnimationComposition layer, DrawingLayer layerDrawable) {
        // The argument order differs from the parameters: layerDrawable comes before this and
        // layer.
        return new GroupContent(drawable, layerDrawable, this, layer);
    }

    @Override
    public String toString() {
        // The closed flag is left out of the string; each shape prints through its own toString.
        return "ShapeGroup{" +
                "name='" + name +
                "' Shapes: " + Arrays.toString(shapes.toArray()) +
                '}';
    }
}
