package ly.img.android.pesdk.backend.frame;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * This layout describe where the group images should be placed.
 * This implementation have the left and the right image align on the inside.
 *
 * @see CustomPatchLayout
 */
@SuppressWarnings("WeakerAccess")
public class CustomPatchLayoutHorizontalInside extends CustomPatchLayout {

    private CustomPatchFrameAsset configuration;

    /**
     * @param configuration the configuration of this frame
     */
    public CustomPatchLayoutHorizontalInside(CustomPatchFrameAsset configuration) {
        this.configuration = configuration;
    }

    /**
     * Calculate the top group
     *
     * @return top group
     */
    @NonNull
    @Override
    public CustomPatchLayoutGroup calculateTopGroup() {
        // The top side sits at y = 0 and spans the full width.
        return calculateHorizontal(configuration.topImageGroup, 0);
    }

    /**
     * Calculate the left group
     *
     * @return left group
     */
    @NonNull
    @Override
    public CustomPatchLayoutGroup calculateLeftGroup() {
        return calculateVertical(configuration.leftImageGroup, 0);
    }

    /**
     * Calculate the right group
     *
     * @return right group
     */
    @NonNull
    @Override
    public CustomPatchLayoutGroup calculateRightGroup() {
        // The right side's left edge is one guide thickness in from the right edge.
        return calculateVertical(configuration.rightImageGroup, size.width() - guide);
    }

    /**
     * Calculate the bottom group
     *
     * @return bottom group
     */
    @NonNull
    @Override
    public CustomPatchLayoutGroup calculateBottomGroup() {
        // The bottom side's top edge is one guide thickness up from the bottom edge.
        return calculateHorizontal(configuration.bottomImageGroup, size.height() - guide);
    }

    /**
     * Takes an {@link FrameImageGroup} and calculates all position information.
     * The Mid image has a relative unit size. The mid image tile can be repeated.
     *
     * The image will be placed along the x axes.
     *
     * @param group the {@link FrameImageGroup} witch should has the position information
     * @param y the y position of the horizontal layout
     * @return a {@link CustomPatchLayoutGroup} with all information about the mid, start and end tile positions.
     */
    @NonNull
    private CustomPatchLayoutGroup calculateHorizontal(
            @Nullable FrameImageGroup group,
            float y) {

        CustomPatchLayoutGroup newImageGroup = new CustomPatchLayoutGroup();

        float spaceRemaining = size.width();
        float offset = 0;

        // Without both end caps, the mid rect covers the whole side and the start and end rects
        // stay empty.
        if (group == null || group.startImageTile == null || group.endImageTile == null) {
            newImageGroup.midImageRect = createRectFromSize(offset, y, spaceRemaining, guide);
            return newImageGroup;
        }

        // The cap width is scaled so its height equals the guide, keeping its aspect ratio, then
        // floored. For example, a 40x80 tile with a guide of 60 gives a width of 30.
        int startWidth = (int)Math.floor(group.startImageTile.size().width * guide / group.startImageTile.size().height);
        int endWidth = (int)Math.floor(group.endImageTile.size().width * guide / group.endImageTile.size().height);

        spaceRemaining -= startWidth;
        spaceRemaining -= endWidth;

        offset = startWidth;

        newImageGroup.startImageRect = createRectFromSize(0, y, startWidth, guide);
        newImageGroup.endImageRect = createRectFromSize(size.width() - endWidth, y, endWidth, guide);
        // The mid rect fills whatever lies between the two caps. It can become negative if the
        // caps are wider than the side.
        newImageGroup.midImageRect = createRectFromSize(offset, y, spaceRemaining, guide);

        return newImageGroup;
    }

    /**
     * Takes an {@link FrameImageGroup} and calculate all position information.
     * The Mid image has a relative unit size. The mid image tile can be repeated.
     *
     * The image will be placed along the y axes.
     *
     * @param group the {@link FrameImageGroup} witch should has the position information
     * @param x the x position of the vertical layout
     * @return a {@link CustomPatchLayoutGroup} with all information about the mid, start and end tile positions.
     */
    @NonNull
    private CustomPatchLayoutGroup calculateVertical(
            @Nullable FrameImageGroup group,
            float x) {

        // The vertical sides depend on the heights of the top and bottom groups, so those are
        // computed and cached first.
        CustomPatchLayoutGroup topGroup = getTopGroup();
        CustomPatchLayoutGroup bottomGroup = getBottomGroup();

        CustomPatchLayoutGroup newImageGroup = new CustomPatchLayoutGroup();
        if (group == null || group.midImageTile == null) {
            return newImageGroup;
        }

        // The vertical sides fit between the top and bottom bands. The heights used come from the
        // mid rects of those bands.
        float spaceRemaining = size.height() - topGroup.midImageRect.height() - bottomGroup.midImageRect.height();
        // This factor scales tile widths to the guide. It is based on the mid tile's width and is
        // applied to the start and end heights.
        float scale = guide / group.midImageTile.size().width;

        float offset = topGroup.midImageRect.height();

        if (group.startImageTile != null && group.endImageTile != null) {
            int startHeight = (int) Math.floor((group.startImageTile.size().height * scale));
            int endHeight = (int) Math.floor((group.endImageTile.size().height * scale));

            spaceRemaining -= startHeight;
            spaceRemaining -= endHeight;

            offset += startHeight;

            newImageGroup.startImageRect = createRectFromSize(x, guide, guide, startHeight);
            newImageGroup.endImageRect = createRectFromSize(x, size.height() - guide - endHeight, guide, endHeight);
        }

        newImageGroup.midImageRect = createRectFromSize(x, offset, guide, spaceRemaining);

        return newImageGroup;
    }
}
