/*
 * Parcelable option set for the crop screen: public fields with defaults are set by the caller,
 * sent through an Intent, and read back by the Parcel constructor in the same order writeToParcel
 * wrote them. Values are checked only when validate is called; neither parceling step calls it.
 */
package app.crop2;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.mitime.cropImage.CropImageView;

/**
 * How the crop screen crops: crop window (guidelines, shape, fixed aspect ratio, largest result),
 * the start state (crop rect, rotation) and the output (where, format, quality, requested size).
 * Travels to CropImageActivity as the extra "CROP_IMAGE_EXTRA_OPTIONS".
 */
public class CropOptions implements Parcelable {

    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    public boolean fixAspectRatio;
    /**
     * Ratio parts only take effect while fixAspectRatio is true; 1:1 is the default.
     */
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public boolean multiTouchEnabled;
    public boolean autoZoomEnabled = true;
    /**
     * Largest crop result, in pixels of the original picture; 0 = no limit.
     */
    public int maxWidth;
    public int maxHeight;
    /**
     * Uri.EMPTY instead of null as the default.
     */
    public Uri outputUri = Uri.EMPTY;
    public Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.JPEG;
    public int outputCompressQuality = 90;
    /**
     * Request sizes of 0, the default, mean no request: CropImageUtils.resize returns the bitmap
     * unchanged for them.
     */
    public int outputRequestWidth;
    public int outputRequestHeight;
    public CropImageView.RequestSizeOptions outputRequestSizeOptions = CropImageView.RequestSizeOptions.NONE;
    public boolean noOutputImage;
    /**
     * Null means no start rect; writeParcelable and readParcelable carry null through.
     */
    public Rect initialCropRect;
    /**
     * -1 = keep the picture's own rotation.
     */
    public int initialRotation = -1;

    public CropOptions() {
    }

    protected CropOptions(Parcel in) {
        // Enums are read back by ordinal, so both ends need the same constant order; an ordinal
        // out of range throws ArrayIndexOutOfBoundsException.
        guidelines = CropImageView.Guidelines.values()[in.readInt()];
        cropShape = CropImageView.CropShape.values()[in.readInt()];
        // Booleans come back from one byte each, any non-zero value being true.
        fixAspectRatio = in.readByte() != 0;
        aspectRatioX = in.readInt();
        aspectRatioY = in.readInt();
        multiTouchEnabled = in.readByte() != 0;
        autoZoomEnabled = in.readByte() != 0;
        maxWidth = in.readInt();
        maxHeight = in.readInt();
        outputUri = in.readParcelable(Uri.class.getClassLoader());
        // CompressFormat travels by name, not ordinal; valueOf throws for a name this side does
        // not know.
        outputCompressFormat = Bitmap.CompressFormat.valueOf(in.readString());
        outputCompressQuality = in.readInt();
        outputRequestWidth = in.readInt();
        outputRequestHeight = in.readInt();
        outputRequestSizeOptions = CropImageView.RequestSizeOptions.values()[in.readInt()];
        noOutputImage = in.readByte() != 0;
        initialCropRect = in.readParcelable(Rect.class.getClassLoader());
        initialRotation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field for field; a new field goes in at
        // the same place in both.
        dest.writeInt(guidelines.ordinal());
        dest.writeInt(cropShape.ordinal());
        dest.writeByte((byte) (fixAspectRatio ? 1 : 0));
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
        dest.writeByte((byte) (multiTouchEnabled ? 1 : 0));
        dest.writeByte((byte) (autoZoomEnabled ? 1 : 0));
        dest.writeInt(maxWidth);
        dest.writeInt(maxHeight);
        dest.writeParcelable(outputUri, flags);
        dest.writeString(outputCompressFormat.name());
        dest.writeInt(outputCompressQuality);
        dest.writeInt(outputRequestWidth);
        dest.writeInt(outputRequestHeight);
        dest.writeInt(outputRequestSizeOptions.ordinal());
        dest.writeByte((byte) (noOutputImage ? 1 : 0));
        dest.writeParcelable(initialCropRect, flags);
        dest.writeInt(initialRotation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropOptions> CREATOR = new Creator<CropOptions>() {
        @Override
        public CropOptions createFromParcel(Parcel in) {
            return new CropOptions(in);
        }

        @Override
        public CropOptions[] newArray(int size) {
            return new CropOptions[size];
        }
    };

    /**
     * Throws IllegalArgumentException for a value the crop screen can't work with.
     */
    public void validate() {
        // Both ratio parts must be at least 1 even while fixAspectRatio is false.
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        if (maxWidth < 0 || maxHeight < 0) {
            throw new IllegalArgumentException("Cannot set max crop result size to a number < 0.");
        }
        // 0..100 is the quality range Bitmap.compress accepts.
        if (outputCompressQuality < 0 || outputCompressQuality > 100) {
            throw new IllegalArgumentException("Cannot set output quality outside 0..100.");
        }
        if (outputRequestWidth < 0 || outputRequestHeight < 0) {
            throw new IllegalArgumentException("Cannot set request width/height value to a number < 0.");
        }
        // -1 (keep) and 0..360 pass; e.g. 450 or -90 throw.
        if (initialRotation < -1 || initialRotation > 360) {
            throw new IllegalArgumentException("Cannot set rotation degrees value to a number < -1 or > 360.");
        }
    }
}
