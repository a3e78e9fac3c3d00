/*
 * Holds a media-store row as an immutable value that can pass between components in a Parcel or
 * Intent. fromCursor reads one row, and the Parcel constructor and writeToParcel mirror each
 * other. equals and hashCode treat two items as the same when their id and path match.
 */
package app.gallery.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * One picture of the media store; id -1 is the camera cell.
 */
public class MediaItem implements Parcelable {

    public static final long CAMERA_ID = -1;

    public final long id;
    public final String path;
    public final String mimeType;

    public MediaItem(long id, String path, String mimeType) {
        this.id = id;
        this.path = path;
        this.mimeType = mimeType;
    }

    /**
     * Reads the current row only, so the cursor must already be positioned; a missing column makes
     * getColumnIndexOrThrow throw.
     */
    public static MediaItem fromCursor(Cursor cursor) {
        return new MediaItem(
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other mixes up id, path and type.
     */
    protected MediaItem(Parcel in) {
        id = in.readLong();
        path = in.readString();
        mimeType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(mimeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaItem)) return false;
        MediaItem other = (MediaItem) o;
        // mimeType is left out, so two items with the same id and path are equal whatever their
        // type; hashCode uses the same two fields to stay consistent.
        return id == other.id && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id) * 31 + (path == null ? 0 : path.hashCode());
    }
}
