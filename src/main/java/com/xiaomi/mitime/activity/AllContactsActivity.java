/*
 * Loads every phone entry from the contacts provider as name/number pairs, sorts them by name, and
 * builds maps between list positions and letter sections. The section indexer, alphabet listener
 * and scroll listener are built from this activity. The list adapter gets its own copy of the
 * sorted entries. Each row's help action opens the SMS composer with an invite text made of the
 * user's nickname, id and a link carrying the uuid. All loading happens once in onCreate, and
 * onResume does not reload.
 */
package com.xiaomi.mitime.activity;

import app.call.AppRuntime;
import app.base.BaseActivity;
import app.base.KeyValue;
import app.ui.adapter.ContactsAdapter;
import app.crop.AlphabetIndexerListener;
import app.crop.ContactNameComparator;
import app.crop.ContactSectionIndexer;
import app.crop.ContactsScrollListener;
import app.util.CommonUtils;
import app.voip.core.AccountManagerImpl;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.view.MiUIBackTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miuix.miuixbasewidget.widget.AlphabetIndexer;

public class AllContactsActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AllContactsActivity.class);
        context.startActivity(intent);
    }

    static {
        String[] sections = {"A", "B", "C", "D", "E", "F", "G",
                "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
                "T", "U", "V", "W", "X", "Y", "Z", "#"};
    }

    /**
     * sectionTitles holds the section letters in order of first appearance. positionSections maps
     * each list position to its section index. sectionPositions maps each section index to the
     * first position in that section.
     */
    public ArrayList sectionTitles;
    public SparseIntArray positionSections;
    public SparseIntArray sectionPositions;

    public MiUIBackTitleBar titleBar;
    public RecyclerView contactList;
    public List<KeyValue> contacts = new ArrayList<>();

    public ContactsAdapter contactsAdapter;
    public AlphabetIndexer indexer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_contacts);

        if (contacts == null){
            contacts = new ArrayList<>();
        }
        // Clearing first means the list holds only rows from this query, even if it was filled
        // before.
        contacts.clear();

        Cursor cursor = null;
        try {
            // A null projection returns all columns. The Phone URI yields one row per number, so a
            // contact with two numbers becomes two entries.
            cursor = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,null,null,null);
            if (cursor != null){
                while (cursor.moveToNext()){
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));//获取姓名
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));//获取电话号码
                    contacts.add(new KeyValue(name, number));
                }
                // The comparator sorts by name, and the section pass below relies on that order so
                // that equal letters sit next to each other.
                if (contacts.size() > 0) {
                    Collections.sort(contacts, new ContactNameComparator(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        sectionPositions = new SparseIntArray();
        positionSections = new SparseIntArray();
        // Seeding 0→0 in both maps gives position 0 and section 0 a mapping even when there are no
        // contacts.
        sectionPositions.put(0,0);
        positionSections.put(0,0);
        sectionTitles = new ArrayList<String>();
        int count = 0;
        // Section k starts at the first contact whose letter differs from the one before it.
        for (int i = 0, size = contacts.size(); i < size; i++) {
            // Trace with letters A, A, B. At i=0, count is -1, so "A" is added and maps section
            // 0→0 and position 0→0. At i=1 the letter matches, so position 1→0. At i=2 "B"
            // differs, so section 1→2 and position 2→1.
            count = sectionTitles.size() - 1;
            String c = CommonUtils.getSortLetter(contacts.get(i).key) + "";
            if (count < 0 || (sectionTitles.get(count) != null && !sectionTitles.get(count).equals(c))) {
                sectionTitles.add(c);
                sectionPositions.put(++count, i);
            }
            // Every position records its section, not only the first position of each section.
            positionSections.put(i, count);
        }

        titleBar = findViewById(R.id.title_bar);
        titleBar.getBackBtn().setOnClickListener(v -> onBackPressed());
        contactList = findViewById(R.id.contact_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        contactList.setLayoutManager(layoutManager);
        contactsAdapter = new ContactsAdapter();
        contactList.setAdapter(contactsAdapter);
        ContactsAdapter adapter = contactsAdapter;
        // The adapter's list is cleared and refilled, so it holds the same entries as contacts in
        // a separate list.
        if (adapter.contactList == null) {
            adapter.contactList = new ArrayList<>();
        }
        adapter.contactList.clear();
        adapter.contactList.addAll(contacts);
        if (adapter.contactList.size() > 0) {
            // otherTitle is static, so this first contact's letter is shared by every
            // ContactsAdapter.
            ContactsAdapter.otherTitle = CommonUtils.getSortLetter(adapter.contactList.get(0).key);
        }
        adapter.notifyDataSetChanged();
        contactsAdapter.helpClickListener = (v, account)-> {
            // account is the row's phone number, so the smsto URI addresses the composer to that
            // number.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + account));
            StringBuilder builder = new StringBuilder();
            // The msg_content format takes the nickname and then the id. The assistance link with
            // the uuid is appended after the formatted text.
            builder.append(String.format(getResources().getString(R.string.msg_content),
                    ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getNickname(),
                    ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getXiaomiId()));
            builder.append("https://service.appvendor.example/remote_assistance/index.html?targetid=");
            builder.append(((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid());
            intent.putExtra("sms_body", builder.toString());
            startActivity(intent);
        };
        indexer = findViewById(R.id.indexer);
        indexer.setVisibility(View.VISIBLE);
        indexer.setSectionIndexer(new ContactSectionIndexer(this));
        indexer.a(new AlphabetIndexerListener(this, layoutManager));
        contactList.addOnScrollListener(new ContactsScrollListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
