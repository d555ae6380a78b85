/*
 * Turns pairs of touch-downs on a view into double-click callbacks. onTouch counts ACTION_DOWN
 * events in clickCount and timestamps the first and second. It fires the listener when they are
 * under doubleClickInterval milliseconds apart. All counters live in fields, so one instance
 * should serve one view.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class DoubleClickTouchListener implements View.OnTouchListener{

    public View view;
    public int clickCount = 0;
    public long firstClickTime = 0;
    public long secondClickTime = 0;
    public final int doubleClickInterval = 500;

    public OnDoubleClickListener listener;
    public DoubleClickTouchListener(OnDoubleClickListener iListener,View view){

        this.listener = iListener;
        this.view = view;

    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){

            case MotionEvent.ACTION_DOWN:
                clickCount++;
                if (1 == clickCount){
                    firstClickTime = System.currentTimeMillis();
                }else if (2 == clickCount){
                    secondClickTime = System.currentTimeMillis();
                    long period = secondClickTime - firstClickTime;
                    // Example: downs at 1000 and 1300 ms give 300, under 500, so the callback
                    // fires; at 1000 and 1700 the gap is 700 and the second tap becomes the new
                    // first.
                    if (period < doubleClickInterval){
                        // The view given to the constructor is reported, not the v passed to
                        // onTouch.
                        if (listener != null){
                            // do second click function
                            listener.onDoubleClick(view);
                        }
                        clickCount = 0;
                        firstClickTime = 0;
                    }else {
                        firstClickTime = secondClickTime;
                        clickCount = 1;
                    }
                    secondClickTime = 0;
                }
                break;

        }
        // Returning true consumes every event the view receives, not only ACTION_DOWN.
        return true;
    }

    public interface OnDoubleClickListener{
        void onDoubleClick(View view);
    }
}
