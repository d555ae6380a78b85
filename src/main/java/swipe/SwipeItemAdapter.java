package swipe;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose rows can be swiped open to show a menu (delete, share). A row's
 * own buttons change the list through the proxy calls, which pass the change on to the
 * RecyclerView.
 */
public abstract class SwipeItemAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The row at position is gone from the list. */
    public void proxyNotifyItemRemoved(int position) {
        notifyItemRemoved(position);
    }

    /** The list has changed as a whole. */
    public void proxyNotifyDataSetChanged() {
        notifyDataSetChanged();
    }
}
