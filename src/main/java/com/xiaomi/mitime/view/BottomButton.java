/*
 * Text button that shares one background selector, takes its text colour from buttonStyle and its
 * text size from a dimension resource read in pixels. Style 0, 1 or 2 picks one of three colours;
 * any other value leaves the current colour. The button is drawn at half opacity while disabled.
 */
package com.xiaomi.mitime.view;

import app.base.StyleAttrs;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.xiaomi.mitime.R;

import androidx.appcompat.widget.AppCompatTextView;

public class BottomButton extends AppCompatTextView {

    public int buttonStyle = 0;
    public int position = 0;

    public BottomButton(Context context) {
        super(context);
        updateTextColor();
        setBackgroundResource(R.drawable.selector_bg_btn);
        switch (position) {
            default:
                break;
            case 0:
                break;
            case 1:
                if (!isInEditMode()) {
                    getPaint().setFakeBoldText(false);
                }
                break;
            case 2:
                if (!isInEditMode()) {
                    getPaint().setFakeBoldText(true);
                }
                break;
        }
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.view_dimen_46));
    }

    public void setButtonStyle(int style) {
        // Colour and background are set again so that a later style change takes effect on a
        // button that already exists.
        buttonStyle = style;
        updateTextColor();
        setBackgroundResource(R.drawable.selector_bg_btn);
    }

    public BottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.BottomButton);
        // Attribute index 1 of the styleable is the style, defaulting to 0.
        buttonStyle = typedArray.getInteger(1, 0);
        typedArray.getInteger(0, 0);
        updateTextColor();
        setBackgroundResource(R.drawable.selector_bg_btn);
        switch (position) {
            default:
                break;
            case 0:
                break;
            case 1:
                if (!isInEditMode()) {
                    getPaint().setFakeBoldText(false);
                }
                break;
            case 2:
                if (!isInEditMode()) {
                    getPaint().setFakeBoldText(true);
                }
                break;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.view_dimen_46));
        // Recycled only after the last read from the array.
        typedArray.recycle();
    }

    public void setPosition(int pPosition) {
    }

    public final void updateTextColor() {
        int colorRes;
        switch (buttonStyle) {
            default:
                // An unknown style returns before setTextColor, so, for example, style 5 keeps
                // whatever colour the text already had.
                return;
            case 0:
                // colorRes holds the resolved colour value from getColor, which setTextColor takes
                // directly.
                colorRes = getResources().getColor(R.color.color_black_trans_70);
                break;
            case 1:
                colorRes = getResources().getColor(R.color.color_btn_text_emphasize);
                break;
            case 2:
                colorRes = getResources().getColor(R.color.color_btn_text_emphasize_2);
                break;
        }
        setTextColor(colorRes);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on each drawable state change, so toggling enabled updates the alpha at once: 1
        // when enabled, 0.5 when disabled.
        setAlpha(isEnabled() ? 1f : 0.5f);
    }
}
