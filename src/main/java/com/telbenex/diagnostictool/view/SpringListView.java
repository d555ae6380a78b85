/*
 * Adds a rubber-band pull to a ListView: a transparent, zero-height header grows while the user
 * drags down at the top or bottom of the list, and shrinks back after release. onScroll records
 * which rows are visible, and onTouchEvent uses that to decide when a pull may start, then sets
 * the header height to half the drag distance. On release a one-thread scheduled executor
 * repeatedly posts messages to messageHandler. The handler lowers the header by one pixel per
 * message and shuts the executor down at zero height. Touch events still reach ListView, so normal
 * scrolling continues.
 */
package com.telbenex.diagnostictool.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SpringListView extends ListView implements AbsListView.OnScrollListener {
    //拖拽比例
    public static final float DRAG_RATIO = 0.5f;
    //拖拽头部容器的高度
    public int headerHeight;
    /**
     * Y of the touch where the current pull began; drag distance is measured from it.
     */
    public int touchStartY;
    public int firstVisibleIndex;
    public int lastVisibleIndex;
    /**
     * Includes the header row, since totalItemCount counts header views.
     */
    public int lastItemIndex;

    /**
     * Set when a pull is armed and cleared on release, so each pull starts at most one shrink
     * loop.
     */
    public boolean pulling;
    public View headerView;
    public View listView;
    /**
     * When true, the executor posts MSG_RESET instead of shrink messages; ACTION_MOVE clears it on
     * any downward drag.
     */
    public boolean springBack;
    public static final int MSG_RESET = 1;
    //动画频率
    public static final int UPDATE_PERIOD = 700;
    /**
     * Replaced on each release, after the previous executor is shut down.
     */
    public ScheduledExecutorService scheduler;

    public SpringListView(Context context) {
        super(context);
        initHeader();
    }

    public SpringListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public SpringListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeader();
    }

    public final void initHeader() {
        setOnScrollListener(this);
        // Zero height means the header takes no space until a drag enlarges it.
        headerView = new View(getContext());
        //背景色(透明)
        headerView.setBackgroundColor(Color.TRANSPARENT);
        //初始化整个头部容器的高度
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        //将头部容器添加到listview
        addHeaderView(headerView);
        // A self-reference used by the handler.
        listView = this;
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the view,
     * normally the main thread, so layout changes here run on that thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    AbsListView.LayoutParams headerParamsDecrease = (AbsListView.LayoutParams) headerView.getLayoutParams();
                    // One pixel per message, clamped at zero; an 80 px header takes 80 messages to
                    // close.
                    headerParamsDecrease.height = Math.max(0, headerParamsDecrease.height - 1);
                    headerView.setLayoutParams(headerParamsDecrease);
                    headerView.invalidate();
                    if (headerParamsDecrease.height <= 0) {
                        // Stops the periodic task once the header is closed, so no more messages
                        // are posted.
                        scheduler.shutdownNow();
                    }
                    break;
                case MSG_RESET: //恢复listview初始位置
                    // Clears any translation set while dragging and ends the loop in one step.
                    listView.setTranslationY(0);
                    invalidate();
                    scheduler.shutdownNow();
                default:
                    break;
            }
        }
    };

    //滑动监听
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstVisibleIndex = firstVisibleItem;
        //最后一条可见条目索引
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        lastItemIndex = totalItemCount - 1;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Index 0 is the header row, so a pull is armed only when the list is at its top
                // or its last row is visible.
                if (firstVisibleIndex == 0 || lastVisibleIndex == lastItemIndex) {
                    pulling = true;
                    touchStartY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //手动执行listview的复位机制
                if (pulling) {
                    if (scheduler != null) {
                        // Ends any earlier loop so two executors never shrink the header at once.
                        scheduler.shutdownNow();
                    }
                    scheduler = Executors.newScheduledThreadPool(1);
                    // Runs with no initial delay, then posts one message every UPDATE_PERIOD
                    // microseconds until the handler stops the executor.
                    scheduler.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            if (springBack) {
                                Message msg = messageHandler.obtainMessage();
                                msg.what = MSG_RESET;
                                messageHandler.sendMessage(msg);
                            } else {
                                Message msg = messageHandler.obtainMessage();
                                msg.what = 0;
                                messageHandler.sendMessage(msg);
                            }
                        }
                    }, 0, UPDATE_PERIOD, TimeUnit.MICROSECONDS);
                    pulling = false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that reaches the top or bottom while already moving arms the pull from
                // the current position.
                if (!pulling && (firstVisibleIndex == 0 || lastVisibleIndex == lastItemIndex)) {
                    pulling = true;
                    touchStartY = (int) ev.getY();
                }
                if (pulling) {
                    int dragDistance = (int) ev.getY() - touchStartY;//拖拽的距离
                    int translationY;
                    // An upward drag gives a translation of 0, so headerHeight below also becomes
                    // 0.
                    if (dragDistance < 0) {
                        translationY = 0;
                    } else {
                        translationY = (int) ev.getY() - touchStartY;
                        springBack = false;
                    }
                    //不拉的时候，处理一下pulling标志
                    if (translationY < 0) {
                        pulling = false;
                        break;
                    }
                    // Half the drag distance: a 160 px drag gives an 80 px header.
                    headerHeight = (int) ((float) translationY * DRAG_RATIO);
                    //在拖拽的情况下恢复初始状态需要反向复原
                    if (dragDistance < 0) {

                        // Reached only for an upward drag, where headerHeight is 0, so this sets
                        // the translation to 0.
                        setTranslationY(-headerHeight);
                        invalidate();
                    } else {
                        //设置header容器的高度
                        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
                        headerView.invalidate();
                    }

                }

                break;
        }

        // Passing the event to ListView keeps normal scrolling and clicks working during a pull.
        return super.onTouchEvent(ev);
    }

}
