/*
 * Exposes AllContactsActivity's section data through Android's SectionIndexer. Titles come from
 * sectionTitles, and the two lookups read sectionPositions and positionSections by index, so all
 * three must be kept in step with the list rows.
 */
package app.crop;

import android.widget.SectionIndexer;

import com.xiaomi.mitime.activity.AllContactsActivity;

import java.util.ArrayList;

public class ContactSectionIndexer implements SectionIndexer {
    public final AllContactsActivity activity;

    public ContactSectionIndexer(AllContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object[] getSections() {
        ArrayList arrayList = this.activity.sectionTitles;
        // Copied into a new String array on each call.
        return arrayList.toArray(new String[arrayList.size()]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return this.activity.sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return this.activity.positionSections.get(position);
    }
}
