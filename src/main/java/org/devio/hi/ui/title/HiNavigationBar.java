/*
 * Builds a fixed-height bar in code, with no layout file: the constructor adds the title first and
 * then the left and right button groups, so where they overlap the groups sit on top of the title.
 * Every size is derived through dp() from the two dp constants. The colour kept in titleColor is
 * used both by the title and by text buttons added later.
 */
package org.devio.hi.ui.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The screens' title bar: a centred title, a group of buttons on the left and one on the right.
 * Each add* method puts a button into its group and returns it, so the caller can set its click
 * listener. addLeftImageView puts its button first (outermost) on the left and addLeftImageView2
 * after the others; addRightImageView and addRightTextView put theirs last (outermost) on the
 * right and addRightImageView2 before the others.
 */
public class HiNavigationBar extends FrameLayout {

    /**
     * Used for the bar's minimum height, the side size of each square image button and, doubled,
     * the title's side margins.
     */
    private static final int BAR_HEIGHT_DP = 48;
    private static final int BUTTON_PADDING_DP = 12;

    private final LinearLayout leftGroup;
    private final LinearLayout rightGroup;
    private final TextView titleView;

    /**
     * Kept apart from the TextView so addRightTextView can give new text buttons the same colour
     * as the title.
     */
    private int titleColor = Color.WHITE;

    public HiNavigationBar(Context context) {
        this(context, null);
    }

    public HiNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HiNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(dp(BAR_HEIGHT_DP));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(titleColor);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The title takes only the width of its text and is centred in the full bar. A long title
        // is cut to one line with an ellipsis at the end.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // 2 × 48 dp = 96 dp on each side, the width of two square image buttons, so up to two
        // buttons per side fit without covering the title.
        titleParams.leftMargin = dp(BAR_HEIGHT_DP * 2);
        titleParams.rightMargin = dp(BAR_HEIGHT_DP * 2);
        addView(titleView, titleParams);

        leftGroup = new LinearLayout(context);
        leftGroup.setOrientation(LinearLayout.HORIZONTAL);
        leftGroup.setGravity(Gravity.CENTER_VERTICAL);
        // Both groups fill the bar's height and start empty, so the bar shows only the title until
        // buttons are added.
        addView(leftGroup, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        rightGroup = new LinearLayout(context);
        rightGroup.setOrientation(LinearLayout.HORIZONTAL);
        rightGroup.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightGroup, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitle() {
        return titleView;
    }

    /**
     * Text buttons already added keep their old colour; only the title and text buttons added
     * after this call get the new one.
     */
    public void setTitleColor(int color) {
        titleColor = color;
        titleView.setTextColor(color);
    }

    public int getTitleColor() {
        return titleColor;
    }

    public ImageView addLeftImageView(Drawable drawable, int viewId) {
        ImageView view = imageButton(drawable, viewId);
        // Index 0 puts the new button at the left edge of the bar, ahead of any buttons already in
        // the group.
        leftGroup.addView(view, 0, imageParams());
        return view;
    }

    public ImageView addLeftImageView2(Drawable drawable, int viewId) {
        ImageView view = imageButton(drawable, viewId);
        leftGroup.addView(view, imageParams());
        return view;
    }

    public ImageView addRightImageView(Drawable drawable, int viewId) {
        ImageView view = imageButton(drawable, viewId);
        rightGroup.addView(view, imageParams());
        return view;
    }

    public ImageView addRightImageView2(Drawable drawable, int viewId) {
        ImageView view = imageButton(drawable, viewId);
        // Index 0 of the right group is its leftmost slot, nearest the title.
        rightGroup.addView(view, 0, imageParams());
        return view;
    }

    public Button addRightTextView(String text, int viewId) {
        Button view = new Button(getContext());
        view.setId(viewId);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(titleColor);
        // Removing the default button background leaves only the text, so the button looks like
        // the title text rather than a framed button.
        view.setBackground(null);
        view.setAllCaps(false);
        // Both the TextView and the View minimum widths are cleared; otherwise the Button keeps
        // its themed minimum width and short labels get wide empty space.
        view.setMinWidth(0);
        view.setMinimumWidth(0);
        view.setPadding(dp(BUTTON_PADDING_DP), 0, dp(BUTTON_PADDING_DP), 0);
        rightGroup.addView(view, buttonParams());
        return view;
    }

    private ImageView imageButton(Drawable drawable, int viewId) {
        ImageView view = new ImageView(getContext());
        view.setId(viewId);
        view.setImageDrawable(drawable);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // With 12 dp of padding in a 48 dp square, the drawable gets 24 dp; CENTER_INSIDE scales
        // it down to fit but never up.
        int padding = dp(BUTTON_PADDING_DP);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private LinearLayout.LayoutParams imageParams() {
        return new LinearLayout.LayoutParams(dp(BAR_HEIGHT_DP), dp(BAR_HEIGHT_DP));
    }

    private LinearLayout.LayoutParams buttonParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(BAR_HEIGHT_DP));
    }

    /**
     * Rounds to the nearest pixel, for example 12 dp at density 2.625 gives 31.5 + 0.5 = 32 px.
     */
    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
