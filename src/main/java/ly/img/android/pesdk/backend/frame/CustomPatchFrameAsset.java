/*
 * Holds a frame configuration: a layout mode and four side image groups. CustomPatchFrameDrawer
 * and the layout classes read these through package-private fields. The Parcelable methods write
 * and read the fields in one fixed order.
 */
package ly.img.android.pesdk.backend.frame;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * The custom frame asset defines how the frame image groups are
 * combined to one frame.
 */
public class CustomPatchFrameAsset implements Parcelable {

    /**
     * A null argument is replaced with a default, so an object built here never holds a null mode
     * or group. The argument order is top, left, right, bottom, which differs from the parcel
     * order.
     */
    public CustomPatchFrameAsset(
            FrameLayoutMode layoutMode,
            @Nullable FrameImageGroup topImageGroup,
            @Nullable FrameImageGroup leftImageGroup,
            @Nullable FrameImageGroup rightImageGroup,
            @Nullable FrameImageGroup bottomImageGroup) {

        this.layoutMode = layoutMode != null ? layoutMode : FrameLayoutMode.HorizontalInside;
        this.topImageGroup = topImageGroup != null ? topImageGroup : new FrameImageGroup();
        this.leftImageGroup = leftImageGroup != null ? leftImageGroup : new FrameImageGroup();
        this.bottomImageGroup = bottomImageGroup != null ? bottomImageGroup : new FrameImageGroup();
        this.rightImageGroup = rightImageGroup != null ? rightImageGroup : new FrameImageGroup();
    }

    FrameLayoutMode layoutMode;
    FrameImageGroup topImageGroup;
    FrameImageGroup leftImageGroup;
    FrameImageGroup bottomImageGroup;
    FrameImageGroup rightImageGroup;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null mode is written as -1; otherwise the enum ordinal is stored, so reordering
        // FrameLayoutMode changes what stored values mean.
        dest.writeInt(layoutMode == null ? -1 : layoutMode.ordinal());
        // Groups are written top, left, bottom, right, and the parcel constructor must read them
        // in this exact order.
        dest.writeParcelable(topImageGroup, flags);
        dest.writeParcelable(leftImageGroup, flags);
        dest.writeParcelable(bottomImageGroup, flags);
        dest.writeParcelable(rightImageGroup, flags);
    }

    protected CustomPatchFrameAsset(Parcel in) {
        int tmpLayoutMode = in.readInt();
        // -1 restores a null mode; any other value indexes FrameLayoutMode.values() and must be a
        // valid ordinal.
        this.layoutMode = tmpLayoutMode == -1 ? null : FrameLayoutMode.values()[tmpLayoutMode];
        this.topImageGroup = in.readParcelable(FrameImageGroup.class.getClassLoader());
        this.leftImageGroup = in.readParcelable(FrameImageGroup.class.getClassLoader());
        this.bottomImageGroup = in.readParcelable(FrameImageGroup.class.getClassLoader());
        this.rightImageGroup = in.readParcelable(FrameImageGroup.class.getClassLoader());
    }

    public static final Creator<CustomPatchFrameAsset> CREATOR = new Creator<CustomPatchFrameAsset>() {
        @Override
        public CustomPatchFrameAsset createFromParcel(Parcel source) {
            return new CustomPatchFrameAsset(source);
        }

        @Override
        public CustomPatchFrameAsset[] newArray(int size) {
            return new CustomPatchFrameAsset[size];
        }
    };
}
