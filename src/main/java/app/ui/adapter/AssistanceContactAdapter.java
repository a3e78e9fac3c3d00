/*
 * Backs a RecyclerView for asking for help. Row 0 holds a number field, followed by up to three
 * contact rows. A "more" row appears when there are over three contacts, and a final row appears
 * only when the WeChat app is installed. getItemCount and getItemViewType must agree on this
 * layout; both read contacts and showMore, which setContacts keeps in step. Every click goes to
 * the single helpClickListener, with a view tag ("help", "wechat" or "more") and a key string that
 * tell the listener which row fired.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xiaomi.mitime.R;
import com.xiaomi.mitime.activity.AssistanceObjectActivity;

import app.base.KeyValue;
import app.log.Logger;

import miuix.animation.Folme;
import miuix.animation.IFolme;
import miuix.animation.ITouchStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.FolmeTouch;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AssistanceContactAdapter extends RecyclerView.Adapter {
    /**
     * Receives the clicks of every row kind; while it is null, a click is only logged and nothing
     * else happens beyond the touch animation.
     */
    public OnHelpClickListener helpClickListener;

    public interface OnHelpClickListener {
        void onHelpClick(View view, String key);
    }

    /**
     * Refills the adapter's own list instead of keeping the caller's, so later changes to items do
     * not reach the adapter; a null items leaves it empty. showMore is recomputed here: 5 contacts
     * give true, so 3 contacts and a more row show; 3 contacts give false and all 3 show.
     */
    public void setContacts(List<KeyValue> items) {
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        contacts.clear();
        if (items != null) {
            contacts.addAll(items);
        }
        showMore = contacts.size() > 3;
        Logger.debug("AssistanceContactAdapter", "setContacts");
        notifyDataSetChanged();
    }

    /**
     * View type ids returned by getItemViewType; onCreateViewHolder branches on them, and
     * TYPE_HELP_CONTACT is its fall-through case.
     */
    private int TYPE_INPUT = 1;
    private int TYPE_HELP_CONTACT = 2;
    private int TYPE_MORE_CONTACT = 3;
    private int TYPE_HELP_OTHER = 4;

    public List<KeyValue> contacts = new LinkedList<>();
    public boolean showMore = false; //当前显示更多

    @Override
    public int getItemCount() {
        int count;
        IWXAPI wxApi = AssistanceObjectActivity.wxApi;
        // wxApi is a static field of the activity; while it is null the WeChat row is left out,
        // the same as when the app is not installed.
        if (wxApi != null && wxApi.isWXAppInstalled()) {
            Logger.info("AssistanceObjectActivity", "isWXAvailable");
            count = 1;
        } else {
            count = 0;
            Logger.info("AssistanceObjectActivity", "not install WX");
        }
        //如果无法获取数据 直接显示求助text View
        if (contacts == null || contacts.size() == 0) {
            // Only the input row, plus the WeChat row when it is available.
            return 1 + count;
        }

        //有三个联系人
        if (showMore) {
            // The input row, three contacts and the more row make 5; contacts past the third get
            // no row.
            return 5 + count;
        }
        // For example, 2 contacts with WeChat give 1 + 2 + 1 = 4 rows, positions 0 to 3.
        return 1 + contacts.size() + count;
    }


    @Override
    public int getItemViewType(int position) {
        //输入焦点
        if (position == 0) {
            return TYPE_INPUT;
        }

        if (contacts.size() > 0) {
            //有三个联系人
            int contactSize = Math.min(contacts.size(), 3);

            // Positions 1 to min(size, 3) are contacts, and ContactViewHolder.bind maps each one
            // to contacts[position - 1].
            if (position <= contactSize) {
                return TYPE_HELP_CONTACT;
            } else if (showMore && position == contactSize + 1) {
                return TYPE_MORE_CONTACT;
            }
        }

        // Any row past the contacts and the more row is the WeChat row; with 2 contacts that is
        // position 3, and with no contacts it is position 1.
        return TYPE_HELP_OTHER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_INPUT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistance_input, parent, false);
            return new InputViewHolder(view);
        }
        if (viewType == TYPE_MORE_CONTACT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistance_more, parent, false);
            return new MoreViewHolder(view);
        }
        if (viewType == TYPE_HELP_OTHER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistance_wechat, parent, false);
            return new WechatViewHolder(view);
        }

        //Assistance Contact
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistance_contact, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Contact rows get a new click listener bound to the current item on each bind; the other
        // rows reattach a listener that calls their holder's handler.
        if (holder instanceof ContactViewHolder) {
            ((ContactViewHolder) holder).bind(contacts, position);
        } else if (holder instanceof MoreViewHolder) {
            MoreViewHolder moreHolder = (MoreViewHolder) holder;
            moreHolder.moreView.setOnClickListener(v -> moreHolder.onMoreClick(v));
        } else if (holder instanceof WechatViewHolder) {
            WechatViewHolder wechatHolder = (WechatViewHolder) holder;
            wechatHolder.wechatView.setOnClickListener(v -> wechatHolder.onWechatClick(v));
        } else if (holder instanceof InputViewHolder) {
            InputViewHolder inputHolder = (InputViewHolder) holder;
            inputHolder.helpView.setOnClickListener(v -> inputHolder.onHelpClick(v));
        }
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView helpView;

        public ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.contact_name);
            helpView = itemView.findViewById(R.id.for_help);
        }

        /**
         * Runs only for TYPE_HELP_CONTACT positions 1 to 3, so pos - 1 indexes the list: position
         * 1 reads data.get(0), and position 3 reads data.get(2).
         */
        public void bind(List<KeyValue> data, int pos) {
            if (data == null || data.size() <= 0) {
                return;
            }
            //减去输入项
            KeyValue item = data.get(pos - 1);
            nameView.setText(item.key);

            helpView.setOnClickListener(v -> {
                // press feedback animation on the help button
                ITouchStyle touchStyle = ((IFolme) Folme.useAt(new View[]{})).touch();
                // The touch style is built again on every click, with scale 1.0, and attached to
                // helpView.
                FolmeTouch touch = (FolmeTouch) touchStyle;
                touch.setScale(1.0F, new ITouchStyle.TouchType[0]);
                touch.handleTouchOf(helpView, new AnimConfig[0]);

                if (helpClickListener == null) {
                    Logger.error("AssistanceContactAdapter", "bind helpClickListener is null in contact");
                } else {
                    // The input row uses the same "help" tag; the key tells them apart, since this
                    // row sends the contact's value and the input row sends the typed text.
                    v.setTag("help");
                    helpClickListener.onHelpClick(v, item.value);
                }
            });
        }
    }

    public class WechatViewHolder extends RecyclerView.ViewHolder {
        public TextView wechatView;

        public WechatViewHolder(@NonNull View itemView) {
            super(itemView);
            wechatView = itemView.findViewById(R.id.for_help_wechat);
            TextView wechatView2 = itemView.findViewById(R.id.for_help_wechat2);
        }

        public void onWechatClick(View target) {
            // press feedback animation on the wechat button
            ITouchStyle touchStyle = ((IFolme) Folme.useAt(new View[]{})).touch();
            FolmeTouch touch = (FolmeTouch) touchStyle;
            touch.setScale(1.0F, new ITouchStyle.TouchType[0]);
            touch.handleTouchOf(wechatView, new AnimConfig[0]);

            if (helpClickListener == null) {
                Logger.error("AssistanceContactAdapter", "bind helpClickListener is null in wechat");
            } else {
                // This row has no contact, so it passes an empty key with the "wechat" tag.
                target.setTag("wechat");
                helpClickListener.onHelpClick(target, "");
            }
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        public TextView moreView;

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);

            moreView = itemView.findViewById(R.id.more_contact);
        }

        public void onMoreClick(View target) {
            if (helpClickListener == null) {
                Logger.error("AssistanceContactAdapter", "bind helpClickListener is null in more");
            } else {
                // Unlike the other rows, this one runs no touch animation; it only sets the tag
                // and passes an empty key.
                target.setTag("more");
                helpClickListener.onHelpClick(target, "");
            }
        }
    }


    public class InputViewHolder extends RecyclerView.ViewHolder {
        public EditText inputField;
        public TextView helpView;

        public InputViewHolder(@NonNull View itemView) {
            super(itemView);

            inputField = itemView.findViewById(R.id.input_num);
            helpView = itemView.findViewById(R.id.for_help);
        }

        public void onHelpClick(View target) {

            // press feedback animation on the help button
            ITouchStyle touchStyle = ((IFolme) Folme.useAt(new View[]{})).touch();
            FolmeTouch touch = (FolmeTouch) touchStyle;
            touch.setScale(1.0F, new ITouchStyle.TouchType[0]);
            touch.handleTouchOf(helpView, new AnimConfig[0]);


            if (helpClickListener == null) {
                Logger.error("AssistanceContactAdapter", "bind helpClickListener is null in input");
            } else {
                // The text is read at click time, so the listener gets whatever is typed then,
                // possibly an empty string.
                String phoneText = inputField.getText().toString();
                target.setTag("help");
                helpClickListener.onHelpClick(target, phoneText);
            }
        }
    }
}
