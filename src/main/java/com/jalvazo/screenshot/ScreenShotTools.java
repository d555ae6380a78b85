/*
 * Stand-in for the jalvazo ScreenShotTools library (com.jalvazo.screenshot), written for this
 * project: draws a view into a Bitmap and hands it to the callback as a ScreenBitmap. Written in
 * Java in the shape the Kotlin original has for Java callers: ScreenShotTools.Companion.getInstance()
 * returns the IScreenShot.
 *
 * Capture: the view is drawn at its laid-out size on a white background. For a scroll container
 * (a ViewGroup with one child taller or wider than itself, e.g. ScrollView) the whole child is
 * drawn instead (mode MODE_FULL, the default; MODE_VISIBLE draws only what is shown). The optional
 * first and second bitmaps are drawn above and below the capture. Drawing happens on the main
 * thread: from another thread the capture is posted to the main looper, and the callback is called
 * there. The callback gets null when the view has no size, the result would be taller than
 * MAX_HEIGHT pixels, or memory runs out.
 */
package com.jalvazo.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.jalvazo.screenshot.model.ScreenBitmap;
import com.jalvazo.screenshot.model.i.IScreenShot;
import com.jalvazo.screenshot.model.i.IScreenShotCallBack;

public final class ScreenShotTools implements IScreenShot {

    public static final int MODE_FULL = 0;
    public static final int MODE_VISIBLE = 1;
    /** Captures taller than this (in pixels) are refused. */
    public static final int MAX_HEIGHT = 20000;

    public static final Companion Companion = new Companion();

    private static final ScreenShotTools INSTANCE = new ScreenShotTools();

    private ScreenShotTools() {
    }

    public static final class Companion {
        private Companion() {
        }

        public IScreenShot getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public void takeCapture(Context context, View view, IScreenShotCallBack callBack) {
        takeCapture(context, view, null, null, MODE_FULL, callBack);
    }

    @Override
    public void takeCapture(Context context, View view, Bitmap top, IScreenShotCallBack callBack) {
        takeCapture(context, view, top, null, MODE_FULL, callBack);
    }

    @Override
    public void takeCapture(Context context, View view, Bitmap top, Bitmap bottom, IScreenShotCallBack callBack) {
        takeCapture(context, view, top, bottom, MODE_FULL, callBack);
    }

    @Override
    public void takeCapture(Context context, final View view, final Bitmap top, final Bitmap bottom,
                            final int mode, final IScreenShotCallBack callBack) {
        Runnable capture = new Runnable() {
            @Override
            public void run() {
                ScreenBitmap result = null;
                try {
                    Bitmap bitmap = capture(view, top, bottom, mode);
                    if (bitmap != null) {
                        result = new ScreenBitmap(bitmap);
                    }
                } catch (OutOfMemoryError e) {
                    Log.w("ScreenShotTools", "out of memory while capturing", e);
                }
                if (callBack != null) {
                    callBack.onResult(result);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            capture.run();
        } else {
            new Handler(Looper.getMainLooper()).post(capture);
        }
    }

    private static Bitmap capture(View view, Bitmap top, Bitmap bottom, int mode) {
        if (view == null) {
            return null;
        }
        View source = view;
        if (mode == MODE_FULL && view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 1) {
            View child = ((ViewGroup) view).getChildAt(0);
            if (child.getHeight() > view.getHeight() || child.getWidth() > view.getWidth()) {
                source = child;
            }
        }
        int viewW = source.getWidth();
        int viewH = source.getHeight();
        if (viewW <= 0 || viewH <= 0) {
            return null;
        }
        int topH = top == null ? 0 : top.getHeight();
        int bottomH = bottom == null ? 0 : bottom.getHeight();
        int width = Math.max(viewW, Math.max(top == null ? 0 : top.getWidth(), bottom == null ? 0 : bottom.getWidth()));
        int height = topH + viewH + bottomH;
        if (height > MAX_HEIGHT) {
            Log.w("ScreenShotTools", "capture height " + height + " is above the maximum " + MAX_HEIGHT);
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (top != null) {
            canvas.drawBitmap(top, 0, 0, null);
        }
        canvas.save();
        canvas.translate(0, topH);
        if (source == view) {
            // View.draw paints at the view's own scroll position; undo it so the visible part lands at 0,0.
            canvas.translate(-view.getScrollX(), -view.getScrollY());
        }
        source.draw(canvas);
        canvas.restore();
        if (bottom != null) {
            canvas.drawBitmap(bottom, 0, topH + viewH, null);
        }
        return bitmap;
    }
}
