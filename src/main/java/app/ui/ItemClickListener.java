/*
 * Callback for an item click, with its possibly null view and position.
 */
package app.ui;

import android.view.View;

import org.jetbrains.annotations.Nullable;

public interface ItemClickListener{

    void onItemClick(@Nullable View view, int position);
}
