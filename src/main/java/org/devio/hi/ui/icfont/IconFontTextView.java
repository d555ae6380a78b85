package org.devio.hi.ui.icfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView for icon glyphs. The glyphs are drawn with the icon font named by setIconFont (a
 * font file in the app's assets); without one, or when the assets hold no such file, with the
 * default typeface.
 */
public class IconFontTextView extends AppCompatTextView {

    public IconFontTextView(Context context) {
        super(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIconFont(String assetPath) {
        if (assetPath == null) {
            return;
        }
        try {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
        } catch (RuntimeException e) {
            // no such font in the assets: the default typeface stays
        }
    }
}
