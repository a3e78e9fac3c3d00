/*
 * Builds the list view in code, fills it from AreaCodes.list and draws a letter header on the
 * first row of each letter. The header test compares each row with the one above it. It therefore
 * relies on the list being sorted by name without regard to case.
 */
package app.passport.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xiaomi.passport.ui.settings.AreaCodePickerListItem;

import java.util.List;

import app.account.passport.ui.R;
import app.passport.settings.area.AreaCodes;

/**
 * The list of regions with their calling codes, one section per first letter. A tap answers the activity's
 * caller with "area_code" and "area_name".
 */
public class AreaCodePickerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setId(R.id.passport_area_list);
        List<AreaCodes.AreaItem> items = AreaCodes.list();
        listView.setAdapter(new ArrayAdapter<AreaCodes.AreaItem>(getActivity(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The row layout's root must be an AreaCodePickerListItem for this cast to work;
                // recycled rows are reused as they are.
                AreaCodePickerListItem row = (AreaCodePickerListItem) (convertView != null ? convertView
                        : inflater.inflate(R.layout.passport_area_code_list_item, parent, false));
                AreaCodes.AreaItem item = getItem(position);
                String letter = item.name.isEmpty() ? "" : item.name.substring(0, 1).toUpperCase();
                // For example, with "Canada" above "China" the letter "C" matches, so China gets
                // no header. An empty name gives the letter "", and every name starts with "", so
                // that row gets a header only when it is the first row.
                boolean firstOfSection = position == 0
                        || !getItem(position - 1).name.toUpperCase().startsWith(letter);
                row.bind(item, firstOfSection ? letter : null);
                return row;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            AreaCodes.AreaItem item = items.get(position);
            Activity activity = getActivity();
            activity.setResult(Activity.RESULT_OK, new Intent()
                    .putExtra("area_code", item.code)
                    .putExtra("area_name", item.name));
            activity.finish();
        });
        return listView;
    }
}
