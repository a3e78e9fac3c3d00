/*
 * Title bar with a back image button and a more image button, inflated from miui_back_title_bar in
 * the constructor. Both buttons are looked up in onFinishInflate, and the getters return those
 * lookups without changing their visibility.
 */
package com.xiaomi.mitime.view;

import app.ui.dialog.TitleBarLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.mitime.R;

public class MiUIBackTitleBar extends TitleBarLayout {
    public ImageView backBtn;
    public ImageView moreBtn;

    public ImageView getBackBtn() {
        return backBtn;
    }

    public ImageView getMoreBtn() {
        return moreBtn;
    }

    public MiUIBackTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(context, R.layout.miui_back_title_bar, this);
        // Attributes are applied after the layout's children are added.
        applyAttributes(attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        backBtn = findViewById(R.id.back_iv);
        moreBtn = findViewById(R.id.more);
    }
}
