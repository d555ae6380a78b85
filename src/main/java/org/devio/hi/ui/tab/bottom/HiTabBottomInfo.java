package org.devio.hi.ui.tab.bottom;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

/**
 * One tab of the bottom bar: its name, its icon (two bitmaps, or two glyphs of an icon font), the
 * name/glyph colours when not selected and selected (Color is Integer for a colour int or String
 * for "#rrggbb"), and the Fragment class the tab shows.
 */
public class HiTabBottomInfo<Color> {

    public enum TabType {
        BITMAP, ICON
    }

    public Class<? extends Fragment> fragment;
    public String name;
    public Bitmap defaultBitmap;
    public Bitmap selectedBitmap;
    public String iconFont;
    public String defaultIconName;
    public String selectedIconName;
    public Color defaultColor;
    public Color tintColor;
    public TabType tabType;

    public HiTabBottomInfo(String name, Bitmap defaultBitmap, Bitmap selectedBitmap) {
        this.name = name;
        this.defaultBitmap = defaultBitmap;
        this.selectedBitmap = selectedBitmap;
        this.tabType = TabType.BITMAP;
    }

    /**
     * iconFont is the font file's path in the assets (e.g. "fonts/iconfont.ttf"); selectedIconName
     * may be null to keep defaultIconName when selected.
     */
    public HiTabBottomInfo(String name, String iconFont, String defaultIconName, String selectedIconName,
                           Color defaultColor, Color tintColor) {
        this.name = name;
        this.iconFont = iconFont;
        this.defaultIconName = defaultIconName;
        this.selectedIconName = selectedIconName;
        this.defaultColor = defaultColor;
        this.tintColor = tintColor;
        this.tabType = TabType.ICON;
    }
}
