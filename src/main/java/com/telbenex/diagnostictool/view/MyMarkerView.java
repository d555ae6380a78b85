package com.telbenex.diagnostictool.view;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;
import com.telbenex.diagnostictool.R;

/**
 * Marker of the recorded-data graph (ObdLookGraphFragment), from the custom_marker_view layout.
 */
public class MyMarkerView extends MarkerView {

    public MyMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);
    }
}
