/*
 * Scrolls the contact list so the row at a given position sits at the top of its
 * LinearLayoutManager; the other two indexer callbacks do nothing or return 0.
 */
package app.crop;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.xiaomi.mitime.activity.AllContactsActivity;

import miuix.miuixbasewidget.widget.AlphabetIndexer;

public class AlphabetIndexerListener implements AlphabetIndexer.b {
    public final LinearLayoutManager layoutManager;

    public AlphabetIndexerListener(AllContactsActivity activity, LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void b() {
    }

    public int a() {
        return 0;
    }

    public void a(int position) {
        // An offset of 0 puts the chosen row flush with the list's top edge.
        this.layoutManager.scrollToPositionWithOffset(position, 0);
    }
}
