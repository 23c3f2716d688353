/*
 * Stand-in for the editor core's GL wrapper: there is no GPU here. The rect keeps the shape, region
 * and program it was given, and the last rect drawn is kept for a run to read back.
 */
package ly.img.android.opengl.canvas;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.Nullable;

public class GlRect {
    private static GlRect lastDrawn;

    private final RectF shape = new RectF();
    private final RectF region = new RectF();
    private GlProgram program;

    /**
     * @param shape          where to draw, in the coordinates of {@code region}
     * @param transformation maps the shape first, where given
     * @param region         the part of the target that is rendered
     */
    public void setShape(RectF shape, @Nullable Matrix transformation, RectF region) {
        this.shape.set(shape);
        if (transformation != null) {
            transformation.mapRect(this.shape);
        }
        this.region.set(region);
    }

    public void enable(GlProgram program) {
        this.program = program;
    }

    public void draw() {
        lastDrawn = this;
    }

    /** Nothing is bound in this stand-in. */
    public void disable() {
    }

    public static GlRect getLastDrawn() {
        return lastDrawn;
    }

    public RectF getShape() {
        return shape;
    }

    public RectF getRegion() {
        return region;
    }

    public GlProgram getProgram() {
        return program;
    }
}
