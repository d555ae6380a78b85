package org.devio.hi.library.util

import org.devio.hi.library.util.DataStoreUtils.initDataStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Values written through DataStoreUtils land in the preferences file and are read back. */
@RunWith(RobolectricTestRunner::class)
class DataStoreUtilsTest {

    @Test
    fun writtenValuesAreStoredAndReadBack() {
        val context = RuntimeEnvironment.getApplication()
        with(DataStoreUtils) { context.initDataStore("settings_test") }

        DataStoreUtils.setData("tongyi2", 2)
        DataStoreUtils.setData("autoupdatetime", 1640246400000L)
        DataStoreUtils.setData("deviceid", "KW-0042")

        assertEquals(2, DataStoreUtils.readIntData("tongyi2", 0))
        assertEquals(1640246400000L, DataStoreUtils.readLongData("autoupdatetime", 0L))
        assertEquals("KW-0042", DataStoreUtils.readStringData("deviceid", ""))
        assertEquals(7, DataStoreUtils.readIntData("never_written", 7))
        assertTrue(File(context.filesDir, "datastore/settings_test.preferences_pb").length() > 0)
    }
}
