/*
 * Click listener base class that forwards a click to onSingleClick only when more than
 * MIN_CLICK_INTERVAL milliseconds have passed since the last forwarded click.
 */
package com.telbenex.diagnostictool.common;

import android.view.View;

import java.util.Calendar;

// 忽略距上次处理不足MIN_CLICK_INTERVAL毫秒的点击
public abstract class ThrottledClickListener implements View.OnClickListener {

    public final static int MIN_CLICK_INTERVAL = 1000;

    /**
     * Starting at 0 lets the first click through.
     */
    public long lastClickTime = 0L;

    @Override
    public void onClick(View v) {
        long nowTime = Calendar.getInstance().getTimeInMillis() ;
        // Ignored clicks do not move lastClickTime. After a click handled at 5000 ms, a click at
        // 5800 is dropped, one at exactly 6000 is dropped because the test is strictly greater,
        // and one at 6001 runs.
        if (nowTime - lastClickTime > MIN_CLICK_INTERVAL) {
            lastClickTime = nowTime;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
