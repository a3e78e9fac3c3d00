/*
 * Once permission is granted, reads every phone entry from the contacts provider into the
 * AssistanceObjectActivity's contacts list as name/number KeyValue pairs. It then hands the list
 * to the activity's adapter if one exists. Only showRationale and onPermissionGranted do any work.
 */
package app.crop;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import app.base.KeyValue;
import app.ui.adapter.AssistanceContactAdapter;
import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;

import com.xiaomi.mitime.activity.AssistanceObjectActivity;

import java.util.ArrayList;

public class ContactLoadCallback implements FileUtils.PermissionCallback {
    public final AssistanceObjectActivity activity;

    public ContactLoadCallback(AssistanceObjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showRationale() {
        PrivacyCallbackUtils.onPrivacyStart(this);
    }

    @Override
    public void requestPermission(Context context) {
    }

    @Override
    public void onPermissionDenied() {
    }

    @Override
    public void onPermissionGranted() {
        // The list is created on first use and cleared on each grant, so a repeated grant rebuilds
        // it rather than appending duplicates.
        if (this.activity.contacts == null) {
            this.activity.contacts = new ArrayList();
        }

        this.activity.contacts.clear();
        Cursor cursor = null;

        try {
            // Phone.CONTENT_URI gives one row per phone number, so a contact with two numbers
            // yields two entries with the same name.
            cursor = this.activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // display_name and data1 hold the contact's name and number; a failure while
                    // reading is caught below and leaves the list partly filled.
                    String name = cursor.getString(cursor.getColumnIndex("display_name"));
                    String number = cursor.getString(cursor.getColumnIndex("data1"));
                    this.activity.contacts.add(new KeyValue(name, number));
                }
                // The adapter is updated only when the cursor is non-null; with a null cursor the
                // list stays empty and the adapter keeps its old data.
                AssistanceContactAdapter adapter = this.activity.adapter;
                if (adapter != null) {
                    adapter.setContacts(this.activity.contacts);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released even when reading throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
