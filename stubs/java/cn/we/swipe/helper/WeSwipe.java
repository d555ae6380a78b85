/*
 * Stand-in for the WeSwipe library's entry point (cn.we.swipe.helper.WeSwipe), written for this
 * project: attach(list) lets each row whose holder is a d_2.j_2 be swiped open and closed.
 */
package cn.we.swipe.helper;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public final class WeSwipe {

    private WeSwipe() {
    }

    /**
     * A sideways swipe on a row moves its a() view: to the left by c() pixels (the menu beneath
     * shows), or back to the right. A row that is bound again shows closed.
     */
    public static void attach(RecyclerView list) {
        final int slop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
        list.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            private float downX;
            private float downY;
            private d_2.j_2 row;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = e.getX();
                    downY = e.getY();
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    RecyclerView.ViewHolder holder = child == null ? null : rv.getChildViewHolder(child);
                    row = holder instanceof d_2.j_2 ? (d_2.j_2) holder : null;
                } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && row != null) {
                    float dx = e.getX() - downX;
                    if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                        row.a().setTranslationX(dx < 0 ? -row.c() : 0);
                        row = null;
                        // the rest of this gesture is the swipe's, not a tap on the row
                        return true;
                    }
                }
                return false;
            }
        });
        list.addRecyclerListener(holder -> {
            if (holder instanceof d_2.j_2) {
                ((d_2.j_2) holder).a().setTranslationX(0);
            }
        });
    }
}
