/*
 * Forwards scroll events from the contact RecyclerView to the activity's indexer: each scroll step
 * calls e(), and each change of scroll state passes the new state to b(newState).
 */
package app.crop;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.mitime.activity.AllContactsActivity;

public class ContactsScrollListener extends RecyclerView.OnScrollListener {
    public final AllContactsActivity activity;

    public ContactsScrollListener(AllContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.activity.indexer.e();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        this.activity.indexer.b(newState);
    }
}
