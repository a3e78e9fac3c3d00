/*
 * Cursor adapter for dialog choice rows. After the standard column-to-view binding, it sets the
 * row's text size in pixels from params.itemWeights, indexed by cursor position.
 */
package app.ui.dialog;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.SimpleCursorAdapter;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.view.MyAlertController;

public class CursorChoiceAdapter extends SimpleCursorAdapter {
    public final MyAlertController.AlertParams params;


    public CursorChoiceAdapter(MyAlertController.AlertParams params, Context context, int layout, Cursor c,
                    String[] from, int[] to) {
        super(context, layout, c, from, to);
        this.params = params;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        // The cast requires the row layout to supply a CheckedTextView with id text1.
        CheckedTextView textView = (CheckedTextView)view.findViewById(R.id.text1);
        if (params.itemWeights != null) {
            // Positions inside itemWeights use their own size and also get the single bottom
            // button background; later positions reuse the last size and keep their background.
            if (cursor.getPosition() < params.itemWeights.length) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemWeights[cursor.getPosition()]);

                view.setBackgroundResource(R.drawable.bottom_button_single);

            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemWeights[params.itemWeights.length - 1]);
            }
        }
    }
}
