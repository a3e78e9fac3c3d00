/*
 * Vertical pair of title and subtitle text views inflated from center_text_view. initViews binds
 * both views and leaves each paint with only the anti-alias flag. It runs once in the constructor
 * and again on every size change.
 */
package com.xiaomi.mitime.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mitime.R;

public class CenterTextView extends LinearLayout {

    public TextView titleView;
    public TextView subTitleView;

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.center_text_view, this, true);
        initViews();
    }

    public final void initViews() {
        titleView = findViewById(R.id.title);
        subTitleView = findViewById(R.id.sub_title);
        // setFlags replaces the paint's whole flag set, so any other flag already on it is cleared
        // rather than anti-alias just being added.
        if (titleView.getPaint() != null)
            titleView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        if (subTitleView.getPaint() != null)
            subTitleView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    public TextView getSubTitleView() {
        return subTitleView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initViews();
    }

    public void setSubTitle(CharSequence text) {
        // Unlike setTitle, this also makes its view visible.
        subTitleView.setVisibility(VISIBLE);
        subTitleView.setText(text);
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }
}
