/*
 * Checks that the contacts picker orders and sections the phone's contacts and that "ask for help"
 * sends an SMS. It signs in a device and feeds the contacts provider a fixed table. It then starts
 * the activity and reads its lists, its section tables and the first row's help button. The
 * section tables are checked as two maps: section index to its first row, and row to its section.
 */
package com.xiaomi.mitime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.ContactsContract;

import androidx.recyclerview.widget.RecyclerView;

import app.drariro.LocalBackend;

import com.xiaomi.channel.voipsdk.proto.Account.DeviceLoginC2sRsp;
import com.xiaomi.mitime.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J23: the contacts picker sorts the phone's contacts by the pinyin of their first letter, '#'
 * last, builds the letter sections (the last contact included), and "ask for help" opens an SMS
 * with this user's help link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AllContactsActivityTest extends LocalBackend {

    /**
     * The signed-in device's id, which must end the SMS body.
     */
    private long uuid;

    @Before
    public void setUp() throws Exception {
        CallUiFixture.install();
        DeviceLoginC2sRsp me = registerDevice(8401);
        // Stores the registered account so the activity starts as a signed-in user.
        storeAccount(me, me.passToken);
        uuid = me.uuid;
        // The phone's contacts, as ContactsContract's phone table gives them.
        provide(ContactsContract.AUTHORITY, projection -> {
            // The projection is ignored, and every query gets the same two columns and six rows.
            MatrixCursor cursor = new MatrixCursor(new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The rows arrive unsorted and hold two names under A, a Chinese name and a name made
            // of digits, so ordering, pinyin and the '#' bucket are all exercised.
            for (String[] row : new String[][]{{"Bob", "201"}, {"Alice", "202"}, {"张伟", "203"},
                    {"Carl", "204"}, {"123", "205"}, {"Anna", "206"}}) {
                cursor.addRow(row);
            }
            return cursor;
        });
    }

    @Test
    public void contactsAreSortedIntoLetterSectionsAndAskForHelpSendsTheLink() {
        AllContactsActivity activity = Robolectric.buildActivity(AllContactsActivity.class).setup().get();

        StringBuilder names = new StringBuilder();
        for (app.base.KeyValue contact : activity.contacts) {
            names.append(contact.key).append(',');
        }
        // A before B and C; 张伟 takes Z from its pinyin, and "123" has no letter, so it falls in
        // '#' after every letter.
        assertEquals("Alice,Anna,Bob,Carl,张伟,123,", names.toString());
        assertEquals(Arrays.asList("A", "B", "C", "Z", "#"), activity.sectionTitles);
        // Each section's first row: A at 0 (Alice, Anna), B at 2, C at 3, Z at 4, and '#' at 5,
        // the last contact, which still gets its own section.
        int[] starts = {0, 2, 3, 4, 5};
        for (int section = 0; section < starts.length; section++) {
            assertEquals(starts[section], activity.sectionPositions.get(section));
        }
        // Row-to-section map: rows 0 and 1 share section 0 (A), and each later row starts a
        // section of its own.
        int[] sections = {0, 0, 1, 2, 3, 4};
        for (int position = 0; position < sections.length; position++) {
            assertEquals(sections[position], activity.positionSections.get(position));
        }

        RecyclerView list = activity.contactList;
        // Without a measure and a layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Row 0 is Alice, whose number is 202, hence "smsto:202".
        first.itemView.findViewById(R.id.for_help).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:202", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").endsWith("targetid=" + uuid));
    }
}
