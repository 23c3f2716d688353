package ly.img.android.pesdk.backend.frame;

import androidx.annotation.NonNull;

/**
 * This layout describe where the group images should be placed.
 * This implementation have the top and the bottom image align on the inside.
 *
 * @see CustomPatchLayout
 */
@SuppressWarnings("WeakerAccess")
public class CustomPatchLayoutVerticalInside extends CustomPatchLayout {

    private CustomPatchFrameAsset configuration;

    /**
     * @param configuration the configuration of this frame
     */
    public CustomPatchLayoutVerticalInside(CustomPatchFrameAsset configuration) {
        this.configuration = configuration;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public CustomPatchLayoutGroup calculateTopGroup() {
        return calculateHorizontal(configuration.topImageGroup, 0);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public CustomPatchLayoutGroup calculateLeftGroup() {
        return calculateVertical(configuration.leftImageGroup, 0);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public CustomPatchLayoutGroup calculateRightGroup() {
        return calculateVertical(configuration.rightImageGroup, size.width() - guide);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public CustomPatchLayoutGroup calculateBottomGroup() {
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
            FrameImageGroup group,
            float y) {

        CustomPatchLayoutGroup newImageGroup = new CustomPatchLayoutGroup();

        // The left and right groups are computed and cached before any early return, because the
        // band widths depend on them.
        CustomPatchLayoutGroup leftGroup = getLeftGroup();
        CustomPatchLayoutGroup rightGroup = getRightGroup();

        if (group == null || group.midImageTile == null) {
            return newImageGroup;
        }

        // The horizontal bands fit between the left and right columns. The widths used come from
        // the mid rects of those columns.
        float spaceRemaining = size.width() - leftGroup.midImageRect.width() - rightGroup.midImageRect.width();
        float scale = guide / group.midImageTile.size().height;

        float offset = leftGroup.midImageRect.width();

        if (group.startImageTile != null && group.endImageTile != null) {
            int startWidth = (int) Math.floor((group.startImageTile.size().width * scale));
            int endWidth = (int) Math.floor((group.endImageTile.size().width * scale));

            spaceRemaining -= startWidth;
            spaceRemaining -= endWidth;

            offset += startWidth;

            newImageGroup.startImageRect = createRectFromSize(guide, y, startWidth, guide);
            newImageGroup.endImageRect = createRectFromSize(size.width() - guide - endWidth, y, endWidth, guide);
        }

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
            FrameImageGroup group,
            float x) {

        CustomPatchLayoutGroup newImageGroup = new CustomPatchLayoutGroup();

        // The vertical sides here span the full height, and the horizontal bands fit between them.
        float spaceRemaining = size.height();
        float offset = 0;

        if (group == null || group.startImageTile == null || group.endImageTile == null) {
            newImageGroup.midImageRect = createRectFromSize(x, offset, guide, spaceRemaining);
            return newImageGroup;
        }

        // The cap height is scaled so its width equals the guide, keeping its aspect ratio, then
        // floored. For example, an 80x40 tile with a guide of 60 gives a height of 30.
        int startHeight = (int)Math.floor(group.startImageTile.size().height * guide / group.startImageTile.size().width);
        int endHeight = (int)Math.floor(group.endImageTile.size().height * guide / group.endImageTile.size().width);

        spaceRemaining -= startHeight;
        spaceRemaining -= endHeight;

        offset = startHeight;

        newImageGroup.startImageRect = createRectFromSize(x, 0, guide, startHeight);
        newImageGroup.endImageRect = createRectFromSize(x, size.height() - endHeight, guide, endHeight);
        newImageGroup.midImageRect = createRectFromSize(x, offset, guide, spaceRemaining);

        return newImageGroup;
    }
}
