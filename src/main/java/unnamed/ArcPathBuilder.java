/*
 * Records a path as straight segments while tracking a pen position and a heading in degrees, so
 * each new line also produces an arc command and, when the direction changes, a rotation command.
 * The constructor calls reset, which places the pen at (0, startY) and empties both lists. lineTo
 * then appends to segments and commands and advances the pen. drawTo replays only segments onto an
 * Android Path.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class ArcPathBuilder {

    public float startY;

    public float currentX;

    public float currentY;

    public float heading;

    public float endAngle;

    /**
     * Holds the LineSegment objects that drawTo replays; it is typed as Object, so every use casts
     * it to ArrayList.
     */
    public Object segments;

    /**
     * Holds ArcCommand and ArcSegment entries in the order they were produced; nothing in this
     * class reads them back.
     */
    public Object commands;

    public ArcPathBuilder() {
        this.segments = new ArrayList();
        this.commands = new ArrayList();
        this.reset(0f, 270f, 0f);
    }

    public void rotateTo(float newHeading) {
        if (heading != newHeading) {
            float diff = newHeading - heading;
            // Normalises the turn into a positive sweep: turning from heading 0 to 270 gives diff
            // 270 and sweep 270, while turning from 270 to 0 gives diff -270 and sweep 90.
            float sweep = (diff + 360) % 360;

            // A sweep over 180 degrees is dropped entirely and heading stays unchanged, so only
            // turns of at most 180 degrees are recorded.
            if (sweep > 180) return;

            // A rotation happens in place, so the arc starts and ends at the current point.
            ArcParams params = new ArcParams(currentX, currentY, currentX, currentY);
            params.startHeading = heading;
            params.sweep = sweep;
            ((ArrayList)commands).add(new ArcCommand(params));

            heading = newHeading;
        }
    }

    public void drawTo(Matrix matrix, Path path) {
        for (PathCommand segment : ((ArrayList<PathCommand>)segments)) {
            segment.draw(matrix, path);
        }
    }

    public void lineTo(float x, float y) {
        LineSegment segment = new LineSegment();
        segment.x = x;
        segment.y = y;
        ((ArrayList)segments).add(segment);

        // Built before currentX and currentY move, so the arc runs from the old pen position to
        // the new point.
        ArcSegment arc = new ArcSegment(segment, currentX, currentY);
        float startHeading = 270f + arc.getStartHeading();
        float endHeading = 270f + arc.getStartHeading();
        // Called while heading still holds the previous direction, so any rotation command covers
        // the turn from the old direction to the new segment's direction.
        rotateTo(startHeading);
        ((ArrayList)commands).add(arc);
        heading = endHeading;

        currentX = x;
        currentY = y;
    }

    public void reset(float startY, float startHeading, float sweep) {
        this.startY = startY;
        this.currentX = 0.0f;
        this.currentY = startY;
        this.heading = startHeading;
        // With the constructor's values, reset(0, 270, 0) puts the pen at (0, 0) facing 270 and
        // sets endAngle to 270.
        this.endAngle = (startHeading + sweep) % 360.0f;
        ((ArrayList)segments).clear();
        ((ArrayList)commands).clear();
    }

    /**
     * Leaves every field at its Java default: no lists are created and reset is not called.
     */
    public ArcPathBuilder(int unused) {}
}
