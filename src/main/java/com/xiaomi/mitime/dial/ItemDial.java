/*
 * Keeps the typed number in one StringBuilder and copies it into the number view after every
 * change. Digit keys append to it, the delete key trims it, and the action keys report it. The pad
 * is reported to the listener with its tag set to the pressed action, and the number is kept after
 * reporting.
 */
package com.xiaomi.mitime.dial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mitime.R;

/**
 * The home screen's dial pad: digit keys build the number (an account id) shown on top, the
 * delete key takes the last digit off (a long press clears it), and the bottom keys act on it.
 * An action key tags the pad with its action (0 audio call, 1 video call, 2 hide the pad) and
 * hands the pad and the number to the PadListener.
 */
public class ItemDial extends LinearLayout {

    public interface PadListener {
        void onItemAction(View itemDial, String phoneNumber);
    }

    /**
     * The array index is the digit a key types: the constructor turns position i into the text i,
     * so reordering these ids changes what each key enters.
     */
    public static final int[] DIGIT_KEYS = {
            R.id.dial_key_0, R.id.dial_key_1, R.id.dial_key_2, R.id.dial_key_3, R.id.dial_key_4,
            R.id.dial_key_5, R.id.dial_key_6, R.id.dial_key_7, R.id.dial_key_8, R.id.dial_key_9
    };

    public PadListener padListener;
    public TextView numberView;
    /**
     * One buffer shared by every key listener; the number view only ever shows a copy of it.
     * action() leaves it as it is, so it is emptied only by a long press on delete or by
     * clearInput().
     */
    public final StringBuilder number = new StringBuilder();

    public ItemDial(Context context) {
        this(context, null);
    }

    public ItemDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaching the layout to this view lets findViewById below reach the keys; if any of
        // these ids is missing from the layout, the call on the null result throws.
        LayoutInflater.from(context).inflate(R.layout.item_dial_pad, this, true);
        numberView = findViewById(R.id.dial_number);
        for (int i = 0; i < DIGIT_KEYS.length; i++) {
            // A separate final copy per pass gives each lambda its own digit, e.g. the key at
            // index 7 appends "7".
            final String digit = String.valueOf(i);
            findViewById(DIGIT_KEYS[i]).setOnClickListener(v -> {
                number.append(digit);
                numberView.setText(number);
            });
        }
        View delete = findViewById(R.id.dial_delete);
        delete.setOnClickListener(v -> {
            // On an empty number a click does nothing, since deleteCharAt(-1) would throw.
            if (number.length() > 0) {
                number.deleteCharAt(number.length() - 1);
                numberView.setText(number);
            }
        });
        delete.setOnLongClickListener(v -> {
            clearInput();
            // Returning true consumes the long press, so the same gesture does not also fire the
            // single-character delete.
            return true;
        });
        findViewById(R.id.dial_audio_call).setOnClickListener(v -> action(0));
        findViewById(R.id.dial_video_call).setOnClickListener(v -> action(1));
        findViewById(R.id.dial_hide).setOnClickListener(v -> action(2));
    }

    public final void action(int action) {
        // The tag is set before the callback, so the listener can read getTag() (a boxed Integer)
        // to learn which key was pressed.
        setTag(action);
        // With no listener set, an action key only changes the tag.
        if (padListener != null) {
            padListener.onItemAction(this, number.toString());
        }
    }

    public void setPadListener(PadListener listener) {
        this.padListener = listener;
    }

    public void clearInput() {
        number.setLength(0);
        numberView.setText(number);
    }
}
