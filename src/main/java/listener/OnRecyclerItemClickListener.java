package listener;

/**
 * A tap on the list row at position.
 */
public interface OnRecyclerItemClickListener {
    void onRecyclerItemClick(int position);
}
