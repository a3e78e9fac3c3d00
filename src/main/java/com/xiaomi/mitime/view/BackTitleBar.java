/*
 * Title bar whose left text view carries the back icon and also shows the title; the
 * back_title_bar layout is inflated into it in the constructor. onFinishInflate looks up the child
 * views, and the getters and setters depend on those lookups. Most getters also make their view
 * visible, so a screen shows an optional part of the bar just by asking for it. The setters write
 * text, colour or the back icon straight into the views.
 */
package com.xiaomi.mitime.view;

import app.ui.dialog.TitleBarLayout;
import app.util.CommonUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;

public class BackTitleBar extends TitleBarLayout {

    public TextView backBtn;
    public CenterTextView centerTitleView;
    public ImageView firstImageView;
    public ImageView secondImageView;
    public ImageView rightImageBtn;
    public ImageView rightImageBtn2;
    public TextView rightTextBtn;
    public View bottomLine;

    public void setBottomLineColor(int color) {
        // color is used as a resource id and loaded as a drawable through the application's
        // resources, not through this view's context.
        bottomLine.setBackground(App.instance.getResources().getDrawable(color));
    }

    public BackTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(context, R.layout.back_title_bar, this);
        // Attributes are applied after the layout's children are in place.
        applyAttributes(attrs);
    }

    public void hideBottomLine() {
        bottomLine.setVisibility(GONE);
    }

    /**
     * Set-up the plain screens call once their listeners are set: they show the bar without its
     * bottom line (AuthenticationActivity calls hideBottomLine() at the same point).
     */
    public void init() {
        hideBottomLine();
    }

    public TextView getBackBtn() {
        return backBtn;
    }

    /**
     * Both the centre block and its subtitle are made visible, so asking for the subtitle also
     * reveals the centre block even when no title is set.
     */
    public TextView getCenterSubTitleTv() {
        centerTitleView.setVisibility(VISIBLE);
        centerTitleView.getSubTitleView().setVisibility(VISIBLE);
        return centerTitleView.getSubTitleView();
    }

    public TextView getCenterTitleTv() {
        centerTitleView.setVisibility(VISIBLE);
        centerTitleView.getTitleView().setVisibility(VISIBLE);
        return centerTitleView.getTitleView();
    }

    public ImageView getFirstImageView() {
        firstImageView.setVisibility(VISIBLE);
        return firstImageView;
    }

    public ImageView getRightImageBtn() {
        rightImageBtn.setVisibility(VISIBLE);
        return rightImageBtn;
    }

    public ImageView getRightImageBtn2() {
        rightImageBtn2.setVisibility(VISIBLE);
        return rightImageBtn2;
    }

    public TextView getRightTextBtn() {
        rightTextBtn.setVisibility(VISIBLE);
        return rightTextBtn;
    }

    public ImageView getSecondImageView() {
        secondImageView.setVisibility(VISIBLE);
        return secondImageView;
    }

    public TextView getTitleTv() {
        // The title lives on the back text view, the same view getBackBtn returns; both setTitle
        // overloads write there too.
        return backBtn;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        backBtn = findViewById(R.id.back_iv);
        firstImageView = findViewById(R.id.image1);
        secondImageView = findViewById(R.id.image2);
        rightImageBtn = findViewById(R.id.right_image_btn);
        rightTextBtn = findViewById(R.id.right_text_btn);
        bottomLine = findViewById(R.id.bottom_line);
        centerTitleView = findViewById(R.id.center_sub_title_tv);
        rightImageBtn2 = findViewById(R.id.right_image_btn_2);
    }

    public void setBackImg(@DrawableRes int drawable) {
        Drawable leftDrawable = CommonUtils.getDrawable(drawable);
        // setCompoundDrawables draws a drawable only within its bounds, so they are set to its
        // minimum size first; for example, a 24 by 24 drawable gets bounds 0,0,24,24.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        backBtn.setCompoundDrawables(leftDrawable, null, null, null);
    }

    /**
     * Shows the centre block and its title line before setting the text, as getCenterTitleTv does.
     */
    public void setCenterTitleText(@StringRes int id) {
        centerTitleView.setVisibility(VISIBLE);
        centerTitleView.getTitleView().setVisibility(VISIBLE);
        centerTitleView.getTitleView().setText(id);
    }

    public void setCenterTitleText(String text) {
        centerTitleView.setVisibility(VISIBLE);
        centerTitleView.getTitleView().setVisibility(VISIBLE);
        centerTitleView.getTitleView().setText(text);
    }

    public void setTitle(@StringRes int id) {
        backBtn.setText(id);
    }

    public void setTitle(String title) {
        backBtn.setText(title);
    }

    public void setTitleColor(int color) {
        backBtn.setTextColor(color);
    }

}
