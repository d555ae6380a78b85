package listener;

import android.view.View;

/**
 * The delete and share buttons of a saved-record row.
 */
public interface DataButtonListener<T> {
    void OnDelete(T item);

    void onShareClick(View view, T item);
}
