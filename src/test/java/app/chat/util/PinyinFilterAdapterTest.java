/*
 * Runs PinyinFilterAdapter's filter by hand and reads back the rows the adapter then exposes. Each
 * run filters the adapter's current data by case-insensitive substring, and an empty prefix brings
 * back the full list in its original order. A positive maxMatch caps how many matches are kept,
 * while -1 sets no cap in these tests. The filter object is expected to stay the same across data
 * updates.
 */
package app.chat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The car series search list: a case-insensitive substring filter over the names, capped by maxMatch. */
@RunWith(RobolectricTestRunner.class)
public class PinyinFilterAdapterTest {

    private final List<String> series = Arrays.asList("BMW 3", "Audi A4", "VW Golf", "Benz C");

    @Test
    public void filtersBySubstringAndEmptyPrefixRestoresAll() {
        PinyinFilterAdapter<String> adapter = newAdapter(series, -1);
        PinyinFilterAdapter<String>.PinyinFilter filter = (PinyinFilterAdapter<String>.PinyinFilter) adapter.getFilter();
        run(filter, "w");
        assertEquals(new HashSet<>(Arrays.asList("BMW 3", "VW Golf")), new HashSet<>(shown(adapter)));
        // A null convertView makes the adapter inflate a simple_list_item_1 row, whose text must
        // match the item at the same position.
        TextView row = (TextView) adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals(adapter.getItem(0), row.getText().toString());

        run(filter, "");
        assertEquals(series, shown(adapter));
        run(filter, "xyz");
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void maxMatchCapsTheResults() {
        PinyinFilterAdapter<String> adapter = newAdapter(series, 1);
        // 'b' matches both BMW 3 and Benz C case-insensitively, so a cap of 1 cuts two hits to
        // one.
        run((PinyinFilterAdapter<String>.PinyinFilter) adapter.getFilter(), "b");
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void updatedDataIsSearchedOnTheNextRun() {
        PinyinFilterAdapter<String> adapter = newAdapter(series, -1);
        PinyinFilterAdapter<String>.PinyinFilter filter = (PinyinFilterAdapter<String>.PinyinFilter) adapter.getFilter();
        run(filter, "golf");
        // The first run filters the original series. After updateData, the same filter object must
        // search only Polo and Golf GTI.
        adapter.updateData(new ArrayList<>(Arrays.asList("Polo", "Golf GTI")));
        run(filter, "golf");
        assertEquals(Arrays.asList("Golf GTI"), shown(adapter));
        assertTrue(adapter.getFilter() == filter);
    }

    private PinyinFilterAdapter<String> newAdapter(List<String> items, int maxMatch) {
        // Each adapter gets its own ArrayList copy, so no two adapters share a backing list.
        return new PinyinFilterAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new ArrayList<>(items), maxMatch);
    }

    private static void run(PinyinFilterAdapter<String>.PinyinFilter filter, String prefix) {
        Runner.run(filter, prefix);
    }

    /** Filter's results type is visible to its subclasses only; the filter runs here as Filter.filter would. */
    private abstract static class Runner extends Filter {
        /**
         * Both steps run on the calling thread, so the results are already published when run
         * returns.
         */
        static void run(PinyinFilterAdapter<String>.PinyinFilter filter, String prefix) {
            FilterResults results = filter.performFiltering(prefix);
            filter.publishResults(prefix, results);
        }
    }

    private static List<String> shown(PinyinFilterAdapter<String> adapter) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            list.add(adapter.getItem(i));
        }
        return list;
    }
}
