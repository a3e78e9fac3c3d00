/*
 * Array adapter for dialog choice rows. On top of the default row view, it picks a background by
 * the row's place in the list. It can also set a per-row text size in pixels from
 * params.itemWeights, and it sets a text color from params.itemIds or a default.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;
import com.xiaomi.mitime.view.MyAlertController;

public class ChoiceArrayAdapter extends ArrayAdapter<CharSequence> {

    public final MyAlertController.AlertParams params;

    public ChoiceArrayAdapter(MyAlertController.AlertParams params, Context context,
                              int layout, int textViewResourceId, CharSequence[] objects) {
        super(context, layout, textViewResourceId, objects);
        this.params = params;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);
        // A single row always gets the plain item background, whether or not there is a title.
        if (getCount() == 1) {
            view.setBackgroundResource(R.drawable.dialog_list_item_bg);
        } else {
            // Row 0 gets the first-item background only when the dialog has no title. With a
            // title, row 0 falls through to the middle or last case; for example, with 3 rows and
            // a title, rows 0 and 1 get the plain background and row 2 the last one.
            if (position == 0 && TextUtils.isEmpty(params.title)) {
                view.setBackgroundResource(R.drawable.dialog_list_item_first_bg);
            } else if (position < getCount() - 1) {
                view.setBackgroundResource(R.drawable.dialog_list_item_bg);
            } else {
                view.setBackgroundResource(R.drawable.dialog_list_item_last_bg);
            }
        }
        if (params.itemWeights != null) {
            TextView textView = (TextView) view.findViewById(R.id.text1);
            // Rows past the end of itemWeights reuse its last entry; with weights [40, 30], row 4
            // gets 30 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    position < params.itemWeights.length
                            ? params.itemWeights[position] : params.itemWeights[params.itemWeights.length - 1]);
        }

        TextView textView = (TextView) view.findViewById(R.id.text1);
        // The default color is set on every call, so a reused convertView does not keep an earlier
        // row's override; a nonzero itemIds entry then replaces it.
        textView.setTextColor(App.getAppContext().getResources().getColor(R.color.color_black_trans_70));
        // A zero entry, or a position beyond itemIds, keeps the default color.
        if (params.itemIds != null && position < params.itemIds.length && params.itemIds[position] != 0) {
            textView.setTextColor(App.getAppContext().getResources().getColor(params.itemIds[position]));
        }
        return view;
    }
}
