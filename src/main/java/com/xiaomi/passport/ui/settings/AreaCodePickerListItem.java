/*
 * A list row that shows one area's name and code, with an optional section header above it.
 * onFinishInflate caches the four child views by id, so bind works only on a row inflated from a
 * layout that holds those ids.
 */
package com.xiaomi.passport.ui.settings;

import app.passport.IdRes;
import app.passport.settings.area.AreaCodes;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AreaCodePickerListItem extends LinearLayout {
    public TextView areaName;
    public TextView areaCode;
    public TextView sectionHeader;
    public View sectionHeaderLayout;

    public AreaCodePickerListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(AreaCodes.AreaItem areaItem, String headerStr) {
        areaName.setText(areaItem.name);
        areaCode.setText(areaItem.code);
        // A null or empty header hides the whole header layout. Binding the same row with "A" and
        // then with null shows the header and then hides it, so no stale header stays.
        if (!TextUtils.isEmpty(headerStr)) {
            sectionHeader.setText(headerStr);
            sectionHeaderLayout.setVisibility(VISIBLE);
        } else {
            sectionHeaderLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        areaName = findViewById(IdRes.area);
        areaCode = findViewById(IdRes.area_code);
        sectionHeader = findViewById(IdRes.section_header);
        sectionHeaderLayout = findViewById(IdRes.section_header_layout);
    }
}
