/*
 * Under Robolectric, initialises DataStoreUtils with the test Application, writes an int, a long,
 * a String and a boolean under separate keys, and reads each back with a default of the matching
 * type.
 */
package org.devio.hi.library.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Values written through DataStoreUtils come back under their keys, each with its own type. */
@RunWith(RobolectricTestRunner.class)
public class DataStoreUtilsTest {

    @Test
    public void writtenValuesAreReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        DataStoreUtils.INSTANCE.init(app);

        DataStoreUtils.INSTANCE.putSyncData("tongyi2", 2);
        DataStoreUtils.INSTANCE.putSyncData("autoupdatetime", 1640246400000L);
        DataStoreUtils.INSTANCE.putSyncData("deviceid", "KW-0042");
        DataStoreUtils.INSTANCE.putSyncData("aiflag", true);
        // deviceid is written a second time, so the read below must see KW-0043, not KW-0042.
        DataStoreUtils.INSTANCE.putSyncData("deviceid", "KW-0043");

        assertEquals(2, (int) DataStoreUtils.INSTANCE.getSyncData("tongyi2", 0));
        assertEquals(1640246400000L, (long) DataStoreUtils.INSTANCE.getSyncData("autoupdatetime", 0L));
        assertEquals("KW-0043", DataStoreUtils.INSTANCE.getSyncData("deviceid", ""));
        assertEquals(true, DataStoreUtils.INSTANCE.getSyncData("aiflag", false));
        // sourceip is never written, so the default passed in is what comes back.
        assertEquals("1.1.1.1", DataStoreUtils.INSTANCE.getSyncData("sourceip", "1.1.1.1"));
    }
}
