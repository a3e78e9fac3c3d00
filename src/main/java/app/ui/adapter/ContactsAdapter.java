/*
 * Shows a contact list in a RecyclerView where a row gets a letter header whenever its sort letter
 * differs from the row before it. getItemViewType compares neighbouring keys through
 * CommonUtils.getSortLetter and returns 1 for a titled row or 0 for a plain one.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the KeyValue at that
 * position to the holder. Callers fill contactList directly and set helpClickListener; the holders
 * read that listener only when tapped, so it can be set after binding.
 */
package app.ui.adapter;

import app.base.KeyValue;
import app.log.Logger;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import com.xiaomi.mitime.R;

import miuix.animation.Folme;
import miuix.animation.IFolme;
import miuix.animation.ITouchStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.FolmeTouch;

import java.util.ArrayList;
import java.util.List;

// 通讯录adapter

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String tag = "ContactsAdapter";

    /**
     * Sort letter whose titled rows hide the spacer above them; it is static, so every adapter
     * instance shares it.
     */
    public static char otherTitle = 'A';


    /**
     * Filled by the caller: key is shown as the name and drives the letter header, value is what
     * the help listener receives.
     */
    public List<KeyValue> contactList = new ArrayList<>();

    public OnHelpClickListener helpClickListener;


    @Override
    public int getItemCount() {
        return contactList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View type 0 is a plain row and 1 a row with a letter header, as returned by
        // getItemViewType; any other value returns null.
        switch (i) {
            case 0:
                View view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact, viewGroup, false);
                return new ContactHolder(view1);
            case 1:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact_with_title, viewGroup, false);
                return new TitledContactHolder(view);
            default:
                break;
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // TitledContactHolder is tested first because it is also a ContactHolder; in the reverse
        // order titled rows would bind without their label.
        if (holder instanceof TitledContactHolder) {
            if (contactList != null && contactList.size() > 0) {
                // A position past the end of the list skips binding and leaves the holder showing
                // its previous content.
                if (contactList.size() <= position) {
                    return;
                }
                KeyValue info = contactList.get(position);
                if (info != null) {
                    ((TitledContactHolder) holder).bind(info);
                } else {
                    Logger.e(tag, "onBindViewHolder info with title is null");
                }
            } else {
                Logger.e(tag, "onBindViewHolder contactList with title is null");
            }
        } else if (holder instanceof ContactHolder) {
            if (contactList != null && contactList.size() > 0) {
                if (contactList.size() <= position) {
                    return;
                }
                KeyValue info = contactList.get(position);
                if (info != null) {
                    ((ContactHolder) holder).bind(info);
                } else {
                    Logger.e(tag, "onBindViewHolder info is null");
                }
            } else {
                Logger.e(tag, "onBindViewHolder contactList is null");
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first row always gets a header. Example: keys whose sort letters are A, A, B give
        // view types 1, 0, 1.
        if (position == 0) return 1;
        else if (position > 0) {
            // Only neighbours are compared, so if entries with the same letter are not adjacent,
            // that letter's header appears more than once.
            String firstTitle = String.valueOf(CommonUtils.getSortLetter(contactList.get(position - 1).key));
            String secondTitle = String.valueOf(CommonUtils.getSortLetter(contactList.get(position).key));
            Logger.d(tag, "firstTitle: " + firstTitle + "  secondTitle:" + secondTitle);
            if (!TextUtils.isEmpty(firstTitle) && !TextUtils.isEmpty(secondTitle)) {
                if (!secondTitle.equals(firstTitle)) {
                    return 1;
                }
            }
        }
        return 0;
    }


    public class ContactHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView forHelpText;

        public ContactHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.contact_name);
            forHelpText = view.findViewById(R.id.for_help);
        }

        public void bind(KeyValue contact) {
            nameText.setText(contact.key);
            // Each bind replaces the listener, so a recycled row reports the contact it now shows
            // rather than an earlier one.
            forHelpText.setOnClickListener(v -> {
                // Rapid repeated taps are dropped before any animation or callback.
                if (CommonUtils.isFastClick()) return;
                // 点击缩放动效
                ITouchStyle touchStyle = ((IFolme) Folme.useAt(new View[]{})).touch();
                FolmeTouch touch = (FolmeTouch) touchStyle;
                touch.setScale(1.0F, new ITouchStyle.TouchType[0]);
                touch.handleTouchOf(forHelpText, new AnimConfig[0]);
                if (helpClickListener == null) {
                    Logger.e(tag, "bind helpClickListener is null");
                } else {
                    helpClickListener.onHelpClick(itemView, contact.value);
                }
            });
        }
    }

    public class TitledContactHolder extends ContactHolder {
        //标签
        public TextView label;
        public LinearLayout spaceLayout;

        public TitledContactHolder(View view) {
            super(view);
            label = view.findViewById(R.id.label);
            spaceLayout = view.findViewById(R.id.space);
        }

        @Override
        public void bind(KeyValue contact) {
            super.bind(contact);
            label.setText(String.valueOf(CommonUtils.getSortLetter(contact.key)));
            // The spacer is shown for every letter except otherTitle and hidden for otherTitle.
            if (CommonUtils.getSortLetter(contact.key) != otherTitle) {
                spaceLayout.setVisibility(View.VISIBLE);
            } else {
                spaceLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Receives the row view and the contact's value, which the parameter calls name.
     */
    public interface OnHelpClickListener {
        void onHelpClick(View view, String name);
    }

}
