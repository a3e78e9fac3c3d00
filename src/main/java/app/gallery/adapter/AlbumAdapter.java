/*
 * Binds the album cursor from MediaLoader to plain text rows. NewView builds each row in code with
 * no layout file. BindView reads the current cursor row through AlbumInfoParser, so the cursor
 * must carry AlbumInfoParser's columns.
 */
package app.gallery.adapter;

import app.gallery.model.AlbumInfoParser;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.CursorAdapter;

import com.xiaomi.mitime.R;

/**
 * Rows of the album list popup: album name and picture count.
 */
public class AlbumAdapter extends CursorAdapter {

    public AlbumAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        TextView row = new TextView(context);
        // Converts 16dp to pixels for the screen density; for example, 48 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(ContextCompat.getColor(context, R.color.color_black_trans_90));
        row.setBackgroundColor(0xFFFFFFFF);
        return row;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // CursorAdapter has already moved the cursor to this row's position, so fromCursor reads
        // this row's album.
        AlbumInfoParser album = AlbumInfoParser.fromCursor(cursor);
        ((TextView) view).setText(context.getString(R.string.gallery_album_row, album.getName(), album.count));
    }
}
