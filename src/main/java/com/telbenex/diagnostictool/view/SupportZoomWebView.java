/*
 * Turns on WebView's built-in pinch zoom, hides its on-screen zoom buttons, and consumes every
 * touch event. When zoomController is set, each touch also hides that controller.
 */
package com.telbenex.diagnostictool.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import java.lang.reflect.Method;

/**
 * 自定义的WebView，支持缩放
 */
public class SupportZoomWebView extends WebView {

    /**
     * Null unless the reflective lookup in getControlls succeeds; onTouchEvent checks it before
     * use.
     */
    public ZoomButtonsController zoomController = null;

    public SupportZoomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //初始化控制缩放
        initZoomControls();
    }

    public SupportZoomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化控制缩放
        initZoomControls();
    }

    public SupportZoomWebView(Context context) {
        super(context);
        //初始化控制缩放
        initZoomControls();
    }

    /**
     * 利用反射获取WebView的缩放控制器
     */
    private void getControlls() {
        // Any failure, such as the method being absent, is printed and leaves zoomController as it
        // was.
        try {
            Class<WebView> webViewClass = WebView.class;
            Method method = webViewClass.getMethod("getZoomButtonsController");
            zoomController = (ZoomButtonsController) method.invoke(this, new Object());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 初始化控制缩放
     */
    @SuppressLint("NewApi")
    public final void initZoomControls() {
        this.getSettings().setBuiltInZoomControls(true);
        // Pinch gestures still zoom; only the overlay buttons are hidden.
        this.getSettings().setDisplayZoomControls(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // WebView still handles scrolling and zooming here, but its return value is ignored.
        super.onTouchEvent(event);
        if (zoomController != null) {
            zoomController.setVisible(false);
        }
        return true;//始终消费触摸事件
    }
}
