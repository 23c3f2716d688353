/*
 * Stand-in for the editor core: a touch event with the difference of its points to those at the last
 * checkpoint (the first finger down, or a change of finger count). The host has one touch stream, so
 * the checkpoint is kept here. Points are taken as they come, with no view transformation.
 */
package ly.img.android.pesdk.utils;

import android.view.MotionEvent;

import java.util.Arrays;

public class TransformedMotionEvent {
    private static float[] checkpointPoints = new float[0];

    private final float[] points;
    private final boolean checkpoint;
    private final boolean release;

    public TransformedMotionEvent(MotionEvent event) {
        int action = event.getActionMasked();
        release = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        checkpoint = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP;
        // A finger that goes up is not part of the gesture that follows.
        int leaving = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float[] all = new float[4];
        int count = 0;
        for (int i = 0; i < event.getPointerCount() && count < 4; i++) {
            if (i != leaving) {
                all[count++] = event.getX(i);
                all[count++] = event.getY(i);
            }
        }
        points = Arrays.copyOf(all, count);
        if (checkpoint) {
            checkpointPoints = points;
        }
    }

    public boolean isCheckpoint() {
        return checkpoint;
    }

    public boolean isRelease() {
        return release;
    }

    /** The move of the points' centre, and for two fingers the change of their distance and angle. */
    public TransformDiff obtainTransformDifference() {
        TransformDiff diff = new TransformDiff();
        float[] start = checkpointPoints;
        if (points.length == 0 || points.length != start.length) {
            return diff;
        }
        diff.xDiff = centre(points, 0) - centre(start, 0);
        diff.yDiff = centre(points, 1) - centre(start, 1);
        if (points.length == 4) {
            diff.scale = (float) (Math.hypot(points[2] - points[0], points[3] - points[1])
                    / Math.hypot(start[2] - start[0], start[3] - start[1]));
            diff.angleDiff = (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0])
                    - Math.atan2(start[3] - start[1], start[2] - start[0]));
        }
        return diff;
    }

    private static float centre(float[] points, int axis) {
        return points.length == 4 ? (points[axis] + points[2 + axis]) / 2f : points[axis];
    }

    public static class TransformDiff {
        public float xDiff;
        public float yDiff;
        public float scale = 1f;
        public float angleDiff;

        /** Nothing is pooled in this stand-in. */
        public void recycle() {
        }
    }
}
