package com.maning.library;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int mClearEditText_bottomLineColor = 0x7f030419;

    public static final int mClearEditText_bottomLineWidth = 0x7f03041a;

    public static final int mClearEditText_disableClear = 0x7f03041b;

    public static final int mClearEditText_leftDrawableSize = 0x7f03041c;

    public static final int mClearEditText_rightDrawableAlwaysShow = 0x7f03041d;

    public static final int mClearEditText_rightDrawableSize = 0x7f03041e;

    public static final int mClearEditText_showBottomLine = 0x7f03041f;

    private attr() {
    }
  }

  public static final class drawable {
    public static final int mn_mclearedittext_clear_icon = 0x7f070126;

    private drawable() {
    }
  }

  public static final class string {
    public static final int app_name = 0x7f100024;

    private string() {
    }
  }

  public static final class styleable {
    public static final int[] MClearEditText = {
      0x7f030419, 0x7f03041a, 0x7f03041b, 0x7f03041c, 0x7f03041d, 0x7f03041e, 0x7f03041f
    };

    public static final int MClearEditText_mClearEditText_bottomLineColor = 0;

    public static final int MClearEditText_mClearEditText_bottomLineWidth = 1;

    public static final int MClearEditText_mClearEditText_disableClear = 2;

    public static final int MClearEditText_mClearEditText_leftDrawableSize = 3;

    public static final int MClearEditText_mClearEditText_rightDrawableAlwaysShow = 4;

    public static final int MClearEditText_mClearEditText_rightDrawableSize = 5;

    public static final int MClearEditText_mClearEditText_showBottomLine = 6;

    private styleable() {
    }
  }
}
