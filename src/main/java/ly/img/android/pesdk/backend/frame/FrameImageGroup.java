package ly.img.android.pesdk.backend.frame;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * All data of a border side with different {@link ImageTile} for startImageTile, midImageTile and endImageTile.
 * This class is part of a {@link CustomPatchFrameAsset}
 *
 * @see CustomPatchFrameAsset
 * @see ImageTile
 */
@SuppressWarnings("WeakerAccess")
public class FrameImageGroup implements Parcelable {

    /**
     * The default mode is Repeat. The constructors that take a mode can override it, including
     * with null.
     */
    FrameTileMode midImageMode = FrameTileMode.Repeat;

    /**
     * A null start or end tile makes the layouts skip the caps and give the whole side to the mid
     * tile.
     */
    @Nullable ImageTile startImageTile;
    @Nullable ImageTile midImageTile;
    @Nullable ImageTile endImageTile;

    /**
     * The relative scale compared to mid image size.
     */
    @FloatRange(from = 0f, to = 1f, fromInclusive = false)
    float relativeScale = 0.2f;

    /**
     * Creates a new {@link FrameImageGroup}.
     */
    public FrameImageGroup() {
        this.startImageTile = null;
        this.midImageTile = null;
        this.endImageTile = null;
    }

    /**
     * Creates a new {@link FrameImageGroup}.
     *
     * @param startImageTile {@link ImageSource} for the start tile
     * @param midImageTile {@link ImageSource} for the middle tile
     * @param midImageMode on how to apply the middle tile
     *                     {@link FrameTileMode#Repeat} or {@link FrameTileMode#Stretch}
     * @param endImageTile {@link ImageSource} for the end tile
     * @param relativeScale the relative scale compared to mid image size
     */
    public FrameImageGroup(
            ImageSource startImageTile,
            ImageSource midImageTile,
            FrameTileMode midImageMode,
            ImageSource endImageTile,
            @FloatRange(from = 0f, to = 1f, fromInclusive = false) float relativeScale) {
        this.midImageMode = midImageMode;
        // The ImageSource arguments may be null; a null source leaves the corresponding tile null
        // rather than wrapping it.
        this.startImageTile = startImageTile != null ? new ImageTile(startImageTile) : null;
        this.midImageTile = midImageTile != null ? new ImageTile(midImageTile) : null;
        this.endImageTile = endImageTile != null ? new ImageTile(endImageTile) : null;

        this.relativeScale = relativeScale;
    }

    /**
     * Creates a new {@link FrameImageGroup}.
     *
     * A relative scale of {@code 0.2} will be used
     *
     * @param startImageTile {@link ImageSource} for the start tile
     * @param midImageTile {@link ImageSource} for the middle tile
     * @param midImageMode on how to apply the middle tile
     *                     {@link FrameTileMode#Repeat} or {@link FrameTileMode#Stretch}
     * @param endImageTile {@link ImageSource} for the end tile
     */
    public FrameImageGroup(
            ImageSource startImageTile,
            ImageSource midImageTile,
            FrameTileMode midImageMode,
            ImageSource endImageTile) {
        // This constructor keeps the default relative scale of 0.2.
        this.midImageMode = midImageMode;
        this.startImageTile = startImageTile != null ? new ImageTile(startImageTile) : null;
        this.midImageTile = midImageTile != null ? new ImageTile(midImageTile) : null;
        this.endImageTile = endImageTile != null ? new ImageTile(endImageTile) : null;
    }

    /**
     * Creates a new {@link FrameImageGroup}.
     *
     * The {@code startImageTile} and {@code endImageTile} will not be initialized.
     *
     * @param midImageTile {@link ImageSource} for the middle tile
     * @param midImageMode on how to apply the middle tile
     *                     {@link FrameTileMode#Repeat} or {@link FrameTileMode#Stretch}
     * @param relativeScale the relative scale compared to mid image size
     */
    public FrameImageGroup(
            ImageSource midImageTile,
            FrameTileMode midImageMode,
            @FloatRange(from = 0f, to = 1f, fromInclusive = false) float relativeScale) {
        this.midImageMode = midImageMode;
        this.startImageTile = null;
        this.midImageTile = midImageTile != null ? new ImageTile(midImageTile) : null;
        this.endImageTile = null;

        this.relativeScale = relativeScale;
    }

    /**
     * Creates a new {@link FrameImageGroup}.
     *
     * The {@code startImageTile} and {@code endImageTile} will not be initialized.
     * A relative scale of {@code 0.2} will be used.
     *
     * @param midImageTile {@link ImageSource} for the middle tile
     * @param midImageMode on how to apply the middle tile
     *                     {@link FrameTileMode#Repeat} or {@link FrameTileMode#Stretch}
     */
    public FrameImageGroup(
            ImageSource midImageTile,
            FrameTileMode midImageMode) {
        // This constructor keeps the default relative scale of 0.2, and both caps stay null.
        this.midImageMode = midImageMode;
        this.startImageTile = null;
        this.midImageTile = midImageTile != null ? new ImageTile(midImageTile) : null;
        this.endImageTile = null;
    }

    /**
     * Sets the start (left) image.
     * This source will be used for the start of the top or the bottom border
     * or start of the left or the right border.
     *
     * @param startImageTile the top left image source
     * @return this group
     */
    public FrameImageGroup setStartImageTile(ImageSource startImageTile) {
        // Each call creates a new ImageTile, replacing any tile that was already set.
        this.startImageTile = new ImageTile(startImageTile);
        return this;
    }


    /**
     * Sets the end (bottom) image.
     * This source will be used for the end of the top or the bottom border
     * or end of the left or the right border.
     *
     * @param endImageTile the top right image source
     * @return this group
     */
    public FrameImageGroup setEndImageTile(ImageSource endImageTile) {
        this.endImageTile = new ImageTile(endImageTile);
        return this;
    }

    /**
     * Set the tile image.
     * This source will be used for any horizontal or vertical border part.
     * The mid image can be resized if {@link #setMidImageMode(FrameTileMode)} is set to
     * {@link FrameTileMode#Stretch}.
     *
     * @param midImageTile the middle (top, bottom, left or right) image source
     * @return this group
     */
    public FrameImageGroup setMidImageTile(ImageSource midImageTile) {
        this.midImageTile = new ImageTile(midImageTile);
        return this;
    }

    /**
     * Set the tile mode of the mid image.
     * The mode tells a {@link CustomPatchFrameDrawer} how to handle a middle image.
     *
     * @param midImageMode on how to apply the middle tile
     *                     {@link FrameTileMode#Repeat} or {@link FrameTileMode#Stretch}
     * @return this group
     */
    public FrameImageGroup setMidImageMode(FrameTileMode midImageMode) {
        this.midImageMode = midImageMode;
        return this;
    }

    /**
     * Set the relative scale of the mid image.
     *
     * @param relativeScale the relative scale compared to mid image size
     * @return this group
     */
    public FrameImageGroup setRelativeScale(
            @FloatRange(from = 0, to = 1, fromInclusive = false) float relativeScale) {
        this.relativeScale = relativeScale;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The mode is written as its ordinal, with -1 standing for null. Reordering the
        // FrameTileMode constants would change how stored parcels are read back.
        dest.writeInt(this.midImageMode == null ? -1 : this.midImageMode.ordinal());
        dest.writeParcelable(this.startImageTile, flags);
        dest.writeParcelable(this.midImageTile, flags);
        dest.writeParcelable(this.endImageTile, flags);
        dest.writeFloat(this.relativeScale);
    }

    /**
     * Fields must be read in the same order they were written: mode, start, mid, end, scale.
     */
    protected FrameImageGroup(Parcel in) {
        int tmpMidImageMode = in.readInt();
        this.midImageMode = tmpMidImageMode == -1 ? null : FrameTileMode.values()[tmpMidImageMode];
        this.startImageTile = in.readParcelable(ImageTile.class.getClassLoader());
        this.midImageTile = in.readParcelable(ImageTile.class.getClassLoader());
        this.endImageTile = in.readParcelable(ImageTile.class.getClassLoader());
        this.relativeScale = in.readFloat();
    }

    public static final Creator<FrameImageGroup> CREATOR = new Creator<FrameImageGroup>() {
        @Override
        public FrameImageGroup createFromParcel(Parcel source) {
            return new FrameImageGroup(source);
        }

        @Override
        public FrameImageGroup[] newArray(int size) {
            return new FrameImageGroup[size];
        }
    };
}
