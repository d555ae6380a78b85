/*
 * Stand-in for the WeSwipe library (cn.we.swipe.helper), written for this project. The app only
 * implements the library's swipe-layout callback, which it reaches under the obfuscated names
 * d_2 (the swipe helper) and d_2.j_2 (the callback); those names are kept. WeSwipe.attach (beside
 * this file) lets such rows be swiped open.
 */
package cn.we.swipe.helper;

import android.view.View;

public final class d_2 {

    private d_2() {
    }

    /** Implemented by a RecyclerView.ViewHolder whose item can be swiped open. */
    public interface j_2 {

        /** The view that is moved sideways when the item is swiped. */
        View a();

        /** The view that lies on screen while the item is closed. */
        View b();

        /** How far (in pixels) the item may be swiped, e.g. the width of the hidden menu. */
        float c();
    }
}
