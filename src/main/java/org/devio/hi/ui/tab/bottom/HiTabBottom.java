/*
 * Builds a vertical column in code for one HiTabBottomInfo, with an icon above a single-line,
 * ellipsized name. The info's tab type decides once, in the constructor, whether the icon is an
 * ImageView of bitmaps or an IconFontTextView of glyphs. setTabSelected switches the colours and
 * the bitmap or glyph between the info's default and selected values. HiTabBottomLayout calls it
 * for every tab on each selection.
 */
package org.devio.hi.ui.tab.bottom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.devio.hi.ui.icfont.IconFontTextView;

/**
 * The view of one bottom tab: its icon over its name, drawn as selected or not.
 */
public class HiTabBottom extends LinearLayout {

    private final HiTabBottomInfo<?> info;
    private final ImageView imageView;
    private final IconFontTextView iconView;
    private final TextView nameView;

    public HiTabBottom(Context context, HiTabBottomInfo<?> info) {
        super(context);
        this.info = info;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        imageView = new ImageView(context);
        iconView = new IconFontTextView(context);
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        iconView.setGravity(Gravity.CENTER);
        // Both icon views are created, but only the one matching the tab type is added to the
        // layout.
        if (info.tabType == HiTabBottomInfo.TabType.BITMAP) {
            addView(imageView, new LayoutParams(dp(24), dp(24)));
        } else {
            iconView.setIconFont(info.iconFont);
            addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setText(info.name);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Starting unselected shows the default colour and icon before any tab is chosen.
        setTabSelected(false);
    }

    public HiTabBottomInfo<?> getTabInfo() {
        return info;
    }

    public void setTabSelected(boolean selected) {
        setSelected(selected);
        // When this state has no colour, the text keeps its current colours; the bitmap
        // constructor sets no colours, so bitmap tabs never get one.
        Object color = selected ? info.tintColor : info.defaultColor;
        if (color != null) {
            nameView.setTextColor(colorOf(color));
            iconView.setTextColor(colorOf(color));
        }
        if (info.tabType == HiTabBottomInfo.TabType.BITMAP) {
            // A missing selected bitmap falls back to the default bitmap.
            imageView.setImageBitmap(selected && info.selectedBitmap != null
                    ? info.selectedBitmap : info.defaultBitmap);
        } else {
            // An empty or null selected glyph falls back to the default glyph.
            iconView.setText(selected && !TextUtils.isEmpty(info.selectedIconName)
                    ? info.selectedIconName : info.defaultIconName);
        }
    }

    private static int colorOf(Object color) {
        if (color instanceof String) {
            // A String colour such as "#ff0000" is parsed here; any other value must be an
            // Integer, or the cast below throws.
            return Color.parseColor((String) color);
        }
        return (Integer) color;
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 24dp at density 1.3 is 31.2, and adding 0.5 before
        // truncation gives 31.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
