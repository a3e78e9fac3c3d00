/*
 * Drives the home screen dial pad through real clicks to check how the number is built and edited.
 * Each action button hands the listener the current number together with a tag set on the pad.
 * Digit keys append to the number view and delete removes the last digit. A long press on delete,
 * or clearInput(), empties the number.
 */
package com.xiaomi.mitime.dial;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.xiaomi.mitime.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J8: the home screen's dial pad builds the number and hands it on with the chosen action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemDialTest {

    @Test
    public void digitsBuildTheNumberAndActionsTagThePad() {
        ItemDial dial = new ItemDial(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        // The listener records "tag:number", so one list shows both which action fired and what
        // number it carried.
        dial.setPadListener((itemDial, number) -> calls.add(itemDial.getTag() + ":" + number));

        dial.findViewById(R.id.dial_key_1).performClick();
        dial.findViewById(R.id.dial_key_0).performClick();
        dial.findViewById(R.id.dial_key_7).performClick();
        dial.findViewById(R.id.dial_key_7).performClick();
        // Pressing 1, 0, 7 and 7 gives "1077", and one delete drops the last digit, leaving "107".
        dial.findViewById(R.id.dial_delete).performClick();
        assertEquals("107", dial.numberView.getText().toString());

        dial.findViewById(R.id.dial_audio_call).performClick();
        dial.findViewById(R.id.dial_video_call).performClick();
        dial.findViewById(R.id.dial_hide).performClick();
        // Audio call, video call and hide each tag the pad 0, 1 and 2 in turn, and each hands on
        // the same unchanged "107", so none of them clears the input.
        assertEquals("[0:107, 1:107, 2:107]", calls.toString());

        // A long press on delete clears the whole number, unlike the single click above.
        dial.findViewById(R.id.dial_delete).performLongClick();
        assertEquals("", dial.numberView.getText().toString());
        dial.findViewById(R.id.dial_key_5).performClick();
        // clearInput empties the number typed after the long press ("5").
        dial.clearInput();
        assertEquals("", dial.numberView.getText().toString());
        // The number field stays visible after clearing.
        assertEquals(View.VISIBLE, dial.findViewById(R.id.dial_number).getVisibility());
    }
}
