/*
 * Holds the content of an alert dialog and builds it into the dialog's window. Setters store the
 * title, message, icon, custom view and button texts; the title, message, icon and positive-colour
 * setters also update their view once installContent has bound it. installContent puts alertLayout
 * in the window and binds each part, hiding any part with nothing to show. A button click sends
 * that button's stored Message, whose handling calls its listener, and then a second message that
 * dismisses the dialog; ButtonHandler runs both in queue order. AlertParams is a plain holder of
 * builder values, with defaults set in its constructor.
 */
package com.xiaomi.mitime.view;

import app.ui.dialog.MyAlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xiaomi.mitime.R;

import java.lang.ref.WeakReference;

public class MyAlertController {
    public final Context context;
    public final DialogInterface dialog;
    public final Window window;
    public View view;
    public int alertLayout;
    public int selectLayout;
    public int listItemLayout;

    public ListView listView;
    public View customPanel;
    public ScrollView scrollView;
    public Drawable icon;
    public ImageView iconView;

    public int iconId;
    public int iconAttrId;

    public CharSequence title;
    public TextView titleView;

    public CharSequence message;
    public TextView messageView;

    public TextView positiveButton;
    public CharSequence positiveButtonText;
    public Message positiveMessage;

    public CharSequence negativeButtonText;
    public Message negativeMessage;
    public TextView negativeButton;

    public TextView neutralButton;
    public CharSequence neutralButtonText;
    public Message neutralMessage;

    public ListAdapter adapter;

    public Handler buttonHandler;
    /**
     * -1 means no position.
     */
    public int selectedPosition = -1;
    public int checkedItem;

    /**
     * Used only when a message is shown; setupContent applies it.
     */
    public int messageGravity = Gravity.CENTER;

    public boolean hasTitleBar = false;

    public int listItemHeight;
    public int scrollViewHeight = 0;

    /**
     * The title row is shown only when this is true and title is non-empty.
     */
    public boolean hasCustomTitle;

    /**
     * The item to check and scroll to in the list; -1 or less means none.
     */
    public int checkedIndexHint = -1;
    /**
     * When true, every button click also dismisses the dialog after the listener's message; when
     * false, the dialog stays open.
     */
    public boolean buttonsEnabled = true;
    public boolean forceInverseBackground;

    /** Replaces the title row (icon and title) when set. */
    public View customTitleView;
    /** Text colour of the positive button; 0 keeps the layout's. */
    public int positiveButtonColor;
    /** Set by setView(View,int,int,int,int): the custom view is padded by the four values. */
    public boolean viewSpacingSpecified;
    public int viewSpacingLeft;
    public int viewSpacingTop;
    public int viewSpacingRight;
    public int viewSpacingBottom;

    public MyAlertController(Context context, DialogInterface dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        // Handler() binds to the Looper of the constructing thread, so button messages are handled
        // on that thread, which must have a Looper.
        this.buttonHandler = new ButtonHandler(dialog);
        this.alertLayout = R.layout.my_alert_dialog;
        this.selectLayout = R.layout.my_select_dialog;
        this.listItemLayout = R.layout.my_select_dialog_item;
    }

    public View getView() {
        return view;
    }

    /**
     * A listener is wrapped into a Message whose what is the button constant and whose obj is the
     * listener. A given msg wins over the listener, and with neither, the button only dismisses.
     * The text is read in installContent, so calls made after it do not change the buttons on
     * screen. Any value other than the three button constants throws, for example 0.
     */
    public void setButton(int ok, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        if (msg == null && listener != null) {
            msg = buttonHandler
                    .obtainMessage(ok, listener);
        }

        switch (ok) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveButtonText = text;
                positiveMessage = msg;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                negativeButtonText = text;
                negativeMessage = msg;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                neutralButtonText = text;
                neutralMessage = msg;
                break;

            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        // Before installContent only the field is set; after it, the view changes too, but a title
        // row hidden at install time stays hidden.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * An icon resource (non-zero) wins over an icon drawable, whichever was set last. Before the
     * icon view is bound, the value is only stored.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
        if (iconView != null) {
            showIcon();
        }
    }

    public void setIcon(int resId) {
        this.iconId = resId;
        if (iconView != null) {
            showIcon();
        }
    }

    private void showIcon() {
        // Needs iconView to be bound; with neither an id nor a drawable, the icon view is hidden.
        if (iconId != 0) {
            iconView.setImageResource(iconId);
            iconView.setVisibility(View.VISIBLE);
        } else if (icon != null) {
            iconView.setImageDrawable(icon);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        // As with the title, a message view that was hidden at install because the message was
        // null stays hidden.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /** Text colour of the positive button. */
    public void setButtonTextColor(int color) {
        // Stored so that setupButtons applies it when the buttons are bound later.
        positiveButtonColor = color;
        if (positiveButton != null) {
            positiveButton.setTextColor(color);
        }
    }

    /**
     * Only stored: my_alert_dialog has a single background, so there is no inverse one to switch
     * to.
     */
    public void setForceInverseBackground(boolean forceInverseBackground) {
        this.forceInverseBackground = forceInverseBackground;
    }

    /** The custom view shown below the message, without extra padding. */
    public void setView(View view) {
        this.view = view;
        // Cleared so that padding from an earlier call is not applied to this view.
        viewSpacingSpecified = false;
    }

    /** The custom view, padded by left, top, right and bottom pixels. */
    public void setView(View view, int left, int top, int right, int bottom) {
        this.view = view;
        viewSpacingSpecified = true;
        viewSpacingLeft = left;
        viewSpacingTop = top;
        viewSpacingRight = right;
        viewSpacingBottom = bottom;
    }

    /**
     * Called from the dialog's onCreate: puts alertLayout into the window and binds what was set
     * so far. A part with nothing to show (title, message or list, custom view, buttons) is
     * hidden. The message wins over a list, as in the platform AlertDialog.
     */
    public void installContent() {
        // Must come first: every lookup in the setup steps reads from this layout.
        window.setContentView(alertLayout);
        // The input method is offered only to a dialog whose custom view can take text.
        if (view == null || !hasTextEditor(view)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        setupTitle();
        setupContent();
        setupCustomView();
        boolean hasButtons = setupButtons();
        // The whole panel goes when no button has text, for example when all three texts are null.
        window.findViewById(R.id.alert_button_panel).setVisibility(hasButtons ? View.VISIBLE : View.GONE);
    }

    private void setupTitle() {
        View titleTemplate = window.findViewById(R.id.alert_title_template);
        iconView = window.findViewById(R.id.alert_icon);
        titleView = window.findViewById(R.id.alert_title);
        if (customTitleView != null) {
            ViewGroup parentPanel = window.findViewById(R.id.alert_parent_panel);
            // Added at index 0 so it sits above the rest of the panel; iconView and titleView stay
            // bound but sit inside the hidden template.
            parentPanel.addView(customTitleView, 0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            titleTemplate.setVisibility(View.GONE);
            return;
        }
        // hasCustomTitle carries AlertParams.showTitle.
        if (!hasCustomTitle || TextUtils.isEmpty(title)) {
            titleTemplate.setVisibility(View.GONE);
            return;
        }
        titleView.setText(title);
        showIcon();
    }

    private void setupContent() {
        LinearLayout contentPanel = window.findViewById(R.id.alert_content_panel);
        scrollView = window.findViewById(R.id.alert_scroll_view);
        scrollView.setFocusable(false);
        messageView = window.findViewById(R.id.alert_message);
        // A non-null message wins: the list is never attached and the scroll view keeps the
        // message.
        if (message != null) {
            messageView.setText(message);
            messageView.setGravity(messageGravity);
            return;
        }
        messageView.setVisibility(View.GONE);
        // With neither a message nor a list, the whole content panel is hidden.
        if (listView == null) {
            contentPanel.setVisibility(View.GONE);
            return;
        }
        // The list takes the scroll view's place in the panel.
        contentPanel.removeView(scrollView);
        contentPanel.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (adapter != null) {
            listView.setAdapter(adapter);
            // The hint is applied only when there is an adapter; for a hint of 2, item 2 is
            // checked and the list scrolls to it.
            if (checkedIndexHint > -1) {
                listView.setItemChecked(checkedIndexHint, true);
                listView.setSelection(checkedIndexHint);
            }
        }
    }

    private void setupCustomView() {
        customPanel = window.findViewById(R.id.alert_custom_panel);
        if (view == null) {
            customPanel.setVisibility(View.GONE);
            return;
        }
        FrameLayout custom = window.findViewById(R.id.alert_custom);
        custom.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewSpacingSpecified) {
            // The padding goes on the FrameLayout that holds the view, not on the view itself.
            custom.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
        }
        customPanel.setVisibility(View.VISIBLE);
    }

    /** Returns whether any button has text. */
    private boolean setupButtons() {
        // All three buttons are bound, hidden ones included, so the click listener can compare the
        // clicked view against each of them.
        positiveButton = bindButton(R.id.alert_button_positive, positiveButtonText);
        negativeButton = bindButton(R.id.alert_button_negative, negativeButtonText);
        neutralButton = bindButton(R.id.alert_button_neutral, neutralButtonText);
        // Applied after bindButton so it overrides the layout's colour; only the positive button
        // takes it.
        if (positiveButtonColor != 0) {
            positiveButton.setTextColor(positiveButtonColor);
        }
        return !TextUtils.isEmpty(positiveButtonText) || !TextUtils.isEmpty(negativeButtonText)
                || !TextUtils.isEmpty(neutralButtonText);
    }

    /** A button is shown only when it has text. */
    private TextView bindButton(int id, CharSequence text) {
        TextView button = window.findViewById(id);
        // Set before the text check, so every button shares the same listener whether it is shown
        // or not.
        button.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            styleButton(button);
        }
        return button;
    }

    /** Lets the keys scroll a long message; true when the scroll view used the key. */
    public boolean onKeyMyAlertDown(int keyCode, KeyEvent event) {
        // Returns false before installContent, when there is no scroll view yet; otherwise the key
        // event is handed to the scroll view.
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public boolean onKeyMyAlertUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Message m = null;
            if (v == positiveButton && positiveMessage != null) {
                // Message.obtain(m) sends a copy because a sent Message is recycled; the stored
                // one stays usable for later clicks.
                m = Message.obtain(positiveMessage);
            } else if (v == negativeButton && negativeMessage != null) {
                m = Message.obtain(negativeMessage);
            } else if (v == neutralButton && neutralMessage != null) {
                m = Message.obtain(neutralMessage);
            }
            if (m != null) {
                m.sendToTarget();
            }

            if (buttonsEnabled) {
                // Post a message so we dismiss after the above handlers are executed
                buttonHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, dialog)
                        .sendToTarget();
            }
        }
    };

    /**
     * Holds the dialog weakly, and each listener receives dialogRef.get(), which is null once the
     * dialog has been collected.
     */
    public static final class ButtonHandler extends Handler {
        // Button clicks have Message.what as the BUTTON{1,2,3} constant
        private static final int MSG_DISMISS_DIALOG = 1;

        public WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // obj is the listener that setButton put into the message.
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                    break;

                // The platform's button constants are negative, so 1 does not clash with them.
                case MSG_DISMISS_DIALOG:
                    ((DialogInterface) msg.obj).dismiss();
            }
        }
    }

    public static class AlertParams {
        public final Context context;
        public final LayoutInflater inflater;

        public int iconId = 0;
        public int iconAttrId;
        public Drawable icon;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public CharSequence neutralText;
        public boolean cancelable;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener neutralListener;

        public CharSequence[] items;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener itemClickListener;
        public Cursor cursor;
        public String labelColumn;
        public boolean isSingleChoice;
        /**
         * -1 means no item is checked.
         */
        public int checkedItem = -1;
        public int[] itemIds;
        public int selectedItem;
        public AdapterView.OnItemSelectedListener itemSelectedListener;
        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        public boolean[] checkedItems;
        public float[] itemWeights;
        public MyAlertDialog.DismissCallback listOptions;
        public View view;
        public View customView;
        public int theme;
        public boolean checkable;
        public boolean checkableFlag = false;
        public boolean forceInverse = true;
        public int listLayout;
        public int listItemLayout;
        public boolean hasCustomViewFlag = false;
        public boolean showTitle = true;
        public DialogInterface.OnKeyListener keyListener;
        /** Text colour of the positive button; 0 keeps the layout's. */
        public int positiveColor;
        /** Replaces the title row (title and icon) when set. */
        public View customTitleView;
        /**
         * When true, create() pads view by listLayout, listItemLayout, selectedItem and iconAttrId
         * (left, top, right, bottom).
         */
        public boolean recycleOnMeasure;
        /** Whether a touch outside a cancelable dialog cancels it, as for a platform dialog. */
        public boolean hasCustomView = true;

        /**
         * Defaults: cancelable and checkable are true; the inflater comes from the given context.
         */
        public AlertParams(Context context) {
            this.cancelable = true;
            this.checkable = true;
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

    }

    /**
     * Depth-first search for any view that reports itself as a text editor, checking children from
     * last to first and stopping at the first hit. For example, a LinearLayout holding a TextView
     * and then an EditText returns true on the first child it checks, the EditText; an empty
     * ViewGroup that is not an editor itself returns false.
     */
    public static boolean hasTextEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        } else if (!(view instanceof ViewGroup)) {
            return false;
        } else {
            ViewGroup vg = (ViewGroup)view;
            int i = vg.getChildCount();

            do {
                if (i <= 0) {
                    return false;
                }

                --i;
            } while(!hasTextEditor(vg.getChildAt(i)));

            return true;
        }
    }

    public final void styleButton(TextView button) {
        // The cast requires the buttons to sit in a LinearLayout; with weight 0.5 each, two
        // visible buttons split the row evenly.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.weight = 0.5f;
        button.setLayoutParams(layoutParams);
        button.setBackgroundResource(R.drawable.selector_bg_btn);
    }

    /**
     * ListView carrying a recycleOnMeasure flag; its constructors only pass through to ListView.
     */
    public static class RecycleListView extends ListView {

        public boolean recycleOnMeasure;

        public RecycleListView(final Context context) {
            super(context);
        }

        public RecycleListView(final Context context, final AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(
                final Context context, final AttributeSet attrs, final int defStyle) {
            super(context, attrs, defStyle);
        }
    }
}
