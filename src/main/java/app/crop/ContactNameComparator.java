/*
 * Comparator for sorting KeyValue contacts: each comparison turns both keys into sort keys again
 * and ranks first by group ('#' or not), then by plain string order.
 */
package app.crop;

import app.base.KeyValue;
import app.util.CommonUtils;

import com.xiaomi.mitime.activity.AllContactsActivity;

import java.util.Comparator;

/**
 * Orders contacts by the pinyin of their names' first character (CommonUtils.getSortKey), with the
 * names that sort under '#' (digits, symbols, blank) last.
 */
public class ContactNameComparator implements Comparator<KeyValue> {
    public final AllContactsActivity activity;

    public ContactNameComparator(AllContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(KeyValue first, KeyValue second) {
        String firstKey = CommonUtils.getSortKey(first.key);
        String secondKey = CommonUtils.getSortKey(second.key);
        boolean firstOther = firstKey.startsWith("#");
        boolean secondOther = secondKey.startsWith("#");
        // A mixed pair is decided by group alone, e.g. "#" against "b" gives 1; two keys in one
        // group fall through to compareTo.
        if (firstOther != secondOther) {
            return firstOther ? 1 : -1;
        }
        return firstKey.compareTo(secondKey);
    }
}
