package com.telbenex.diagnostictool.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The gauge of the data-stream dashboard's smaller places and list rows: the same gauge as
 * DashboardViewLarge (setRange, setVelocity, setFloatVelocity), sized by its layout.
 */
public class DashboardViewMiddle extends DashboardViewLarge {

    public DashboardViewMiddle(Context context) {
        super(context);
    }

    public DashboardViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardViewMiddle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
