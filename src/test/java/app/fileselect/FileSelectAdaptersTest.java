/*
 * Tests the file picker adapters by binding them in a real RecyclerView on a Robolectric activity
 * and reading views off the bound rows. A folder row shows its file and folder counts and the
 * right arrow. A plain file row shows its size and hides the arrow and checkbox. The left icon
 * follows the extension regardless of case. The crumb adapter reports child clicks by position,
 * and the storage-root adapter shows each path as given.
 */
package app.fileselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zlylib.fileselectorlib.R;
import com.zlylib.fileselectorlib.bean.EssFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bean.BreadModel;

/** The log-file picker's lists: files and folders, the path crumbs and the storage roots. */
@RunWith(RobolectricTestRunner.class)
public class FileSelectAdaptersTest {

    /**
     * TemporaryFolder makes a fresh directory per test and deletes it afterwards, so the counts
     * below see only the files made here.
     */
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void fileRowsShowCountsSizeAndTypeIcon() throws Exception {
        File folder = dir.newFolder("logs");
        // One subfolder and two files give the folder row's expected Files: 2 Folders: 1.
        new File(folder, "old").mkdir();
        new File(folder, "a.txt").createNewFile();
        new File(folder, "b.txt").createNewFile();
        File pdf = dir.newFile("REPORT.PDF");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // 2048 zero bytes is 2048 / 1024 = 2.0 KB, the start of the expected size text.
            out.write(new byte[2048]);
        }
        File other = dir.newFile("trace.log");
        RecyclerView list = show(new FileListAdapter(new ArrayList<>(Arrays.asList(
                new EssFile(folder), new EssFile(pdf), new EssFile(other)))));

        View row = row(list, 0);
        assertEquals("logs", text(row, R.id.tv_item_file_list));
        assertEquals("Files: 2 Folders: 1", text(row, R.id.tv_item_file_list_desc));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_item_file_select_right).getVisibility());
        assertIcon(R.mipmap.folder, row);

        row = row(list, 1);
        assertTrue(text(row, R.id.tv_item_file_list_desc).startsWith("2.0KB "));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_item_file_select_right).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.checkbox_item_file_list).getVisibility());
        assertIcon(R.mipmap.pdf, row); // upper-case extension

        assertIcon(R.mipmap.documents, row(list, 2)); // unknown extension, plain file
    }

    @Test
    public void crumbsReportTheirClickAndRootsShowTheirPath() {
        BreadAdapter crumbs = new BreadAdapter(new ArrayList<>(Arrays.asList(
                new BreadModel("sdcard"), new BreadModel("logs"))));
        List<Integer> clicked = new ArrayList<>();
        // The listener records positions, so clicking the second crumb should record 1.
        crumbs.setOnItemChildClickListener((adapter, view, position) -> clicked.add(position));
        RecyclerView list = show(crumbs);
        TextView crumb = row(list, 1).findViewById(R.id.btn_bread);
        assertEquals("logs", crumb.getText().toString());
        crumb.performClick();
        assertEquals(Arrays.asList(1), clicked);

        RecyclerView roots = show(new SdcardAdapter(new ArrayList<>(Arrays.asList("/storage/emulated/0"))));
        assertEquals("/storage/emulated/0", text(row(roots, 0), R.id.tv_item_select_sdcard));
    }

    /**
     * Measuring and laying out at 1080 × 1920 makes the RecyclerView bind its view holders.
     * Without this, findViewHolderForAdapterPosition would have no holder to return.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void assertIcon(int res, View row) {
        Drawable icon = ((ImageView) row.findViewById(R.id.iv_item_file_select_left)).getDrawable();
        // Each getDrawable call makes a new drawable, so icons are compared by ConstantState,
        // which drawables loaded from the same resource share.
        assertEquals(activity.getDrawable(res).getConstantState(), icon.getConstantState());
    }
}
