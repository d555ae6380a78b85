/*
 * Tests DemoDataFactory's group builders and the view holders that find the child views of
 * inflated rows. Data groups take their headers from the DataFlow names in order. Sample groups
 * get header, footer and child labels carrying 1-based group and item numbers. Holders are built
 * over rows inflated against a detached parent, and one row is measured and laid out before its
 * widths are compared.
 */
package app.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.telbenex.diagnostictool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.DataFlow;

/** The list groups built for the expandable lists, and the row holders over their layouts. */
@RunWith(RobolectricTestRunner.class)
public class DemoPiecesTest {

    @Test
    public void groupsTakeTheirHeadersAndOnlyTheFirstTwoGetChildren() {
        ArrayList<DataFlow> flows = new ArrayList<>(Arrays.asList(
                new DataFlow("RPM", "800", "rpm"), new DataFlow("Speed", "0", "km/h"), new DataFlow("Load", "20", "%")));
        // With 3 groups and these arguments, group index 1 takes the second flow's name as its
        // header, and group index 2 is expected to have no children.
        ArrayList<ExpandableGroup> groups = DemoDataFactory.buildGroupsFromData(flows, 3, 2);
        assertEquals("Speed", groups.get(1).getHeader());
        // Labels count from 1, so group index 1, child index 1 reads group 2, item 2.
        assertEquals("第2组第2项", groups.get(1).getChildren().get(1).getChild());
        assertTrue(groups.get(2).getChildren().isEmpty());

        ArrayList<ListGroup> sample = DemoDataFactory.buildSampleGroups(2, 3);
        assertEquals("第2组头部", sample.get(1).getHeader());
        assertEquals("第2组尾部", sample.get(1).getFooter());
        assertEquals("第1组第3项", sample.get(0).getChildren().get(2).getChild());
    }

    @Test
    public void holdersFindTheViewsOfTheirRows() {
        // A set-up activity gives the inflater a themed context for the app layouts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);

        // attachToRoot false takes layout parameters from the parent without adding the row to it.
        SwipeMenuViewHolder swipe = new SwipeMenuViewHolder(inflater.inflate(R.layout.stand_test_item_view_2, parent, false));
        List<View> found = Arrays.asList(swipe.getFirstText(), swipe.getSecondText(), swipe.getThirdText(),
                swipe.getValueText(), swipe.getDeleteText());
        for (View view : found) {
            assertNotNull(view);
        }
        assertSame(swipe.getMenuItem(), swipe.a());
        assertSame(swipe.getMenuItem(), swipe.b());
        View row = swipe.itemView;
        // Widths stay 0 until measure and layout run, so this step gives the width comparison
        // below a real, non-zero value to check.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1080, 200);
        assertEquals(swipe.getDeleteText().getWidth(), swipe.c(), 0f);
        assertTrue(swipe.c() > 0);

        CarViewHolder car = new CarViewHolder(inflater.inflate(R.layout.item_image_view, parent, false));
        for (View view : Arrays.asList(car.getCarText(), car.getInfoText(), car.getTitleImage(), car.getCenterButton())) {
            assertNotNull(view);
        }
        HistoryViewHolder history = new HistoryViewHolder(inflater.inflate(R.layout.item_menu_main_new, parent, false));
        for (View view : Arrays.asList(history.getHistoryText(), history.getTitleCodeText(), history.getTitleValueText(),
                history.getValueText(), history.getChatIcon())) {
            assertNotNull(view);
        }
    }
}
