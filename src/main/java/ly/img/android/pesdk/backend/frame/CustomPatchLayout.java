package ly.img.android.pesdk.backend.frame;

import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.CallSuper;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

/**
 * This layout describe where the group images should be placed.
 *
 * @see CustomPatchLayoutHorizontalInside
 * @see CustomPatchLayoutVerticalInside
 */
@SuppressWarnings("WeakerAccess")
public abstract class CustomPatchLayout {

    private CustomPatchLayoutGroup topGroup;
    private CustomPatchLayoutGroup leftGroup;
    private CustomPatchLayoutGroup rightGroup;
    private CustomPatchLayoutGroup bottomGroup;

    protected final Rect size = new Rect();
    protected float shortSide;
    protected float guide;

    /**
     *
     * @return top group
     */
    public CustomPatchLayoutGroup getTopGroup() {
        // Each group is computed lazily and cached until the next setSize call clears it.
        return topGroup = topGroup != null ? topGroup : calculateTopGroup();
    }

    /**
     *
     * @return left group
     */
    public CustomPatchLayoutGroup getLeftGroup() {
        return leftGroup = leftGroup != null ? leftGroup : calculateLeftGroup();
    }

    /**
     *
     * @return right group
     */
    public CustomPatchLayoutGroup getRightGroup() {
        return rightGroup = rightGroup != null ? rightGroup : calculateRightGroup();
    }

    /**
     *
     * @return bottom group
     */
    public CustomPatchLayoutGroup getBottomGroup() {
        return bottomGroup = bottomGroup != null ? bottomGroup : calculateBottomGroup();
    }

    /**
     *
     * @param x then left position used to creat the {@link RectF}
     * @param y then top position used to creat the {@link RectF}
     * @param width then width position used to creat the {@link RectF}
     * @param height then height position used to creat the {@link RectF}
     *
     * @return a {@link RectF} with the given position and size
     */
    protected static RectF createRectFromSize(float x, float y, float width, float height) {
        // This converts position plus size into left/top/right/bottom. For example, (10, 20, 30,
        // 40) becomes the rect 10, 20, 40, 60.
        return new RectF(x, y, x + width, y + height);
    }

    /**
     * Calculate the top group
     *
     * @return top group
     */
    @NonNull
    public abstract CustomPatchLayoutGroup calculateTopGroup();

    /**
     * Calculate the left group
     *
     * @return left group
     */
    @NonNull
    public abstract CustomPatchLayoutGroup calculateLeftGroup();

    /**
     * Calculate the right group
     *
     * @return right group
     */
    @NonNull
    public abstract CustomPatchLayoutGroup calculateRightGroup();

    /**
     * Calculate the bottom group
     *
     * @return bottom group
     */
    @NonNull
    public abstract CustomPatchLayoutGroup calculateBottomGroup();

    /**
     * Set the size.
     * The groups are cached internally; every call resets the cache.
     *
     * @param size          absolute size of the parent
     * @param relativeScale relative scale
     */
    @CallSuper
    public synchronized void setSize(
            Rect size,
            @FloatRange(from = 0f, to = 1f, fromInclusive = false) float relativeScale) {

        // The rect is copied, so the caller may reuse or recycle its own Rect afterwards.
        this.size.set(size);
        // The frame thickness follows the shorter side, so portrait and landscape regions get the
        // same border width.
        shortSide = Math.min(size.width(), size.height());
        // The guide is the border thickness in pixels, rounded up. For example, with a 1000x600
        // region and scale 0.1, shortSide is 600 and the guide is 60.
        guide = (float) Math.ceil(relativeScale * shortSide);

        // Clearing the cache forces all groups to be recomputed against the new size and guide.
        bottomGroup = rightGroup = leftGroup = topGroup = null;
    }
}
