/*
 * Builds two of the app's Room databases in memory, writes rows through their DAOs and reads them
 * back. The saved-log case reads through LiveData: the query executor is set to run tasks on the
 * calling thread, and idling the main looper delivers the value to a forever-observer. The
 * stream-value case uses plain synchronous DAO calls, taking the id row's maximum id as the key
 * that links the value rows.
 */
package com.telbenex.diagnostictool.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import java.util.ArrayList;
import java.util.List;

import model.DataStoreId;
import model.DataStoreValue;
import model.DiagSaveLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens each Room database of the app through its checked-in *_Impl (Room finds it by name) and
 * stores and reads back one entity through a DAO. ChatGptRoomDatabase is left out: its entity
 * class is not in the tree yet.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomDatabasesTest {

    /**
     * In-memory databases built on this context leave nothing behind between tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void diagDatabaseStoresAndReturnsASavedLog() {
        DiagDatabase db = Room.inMemoryDatabaseBuilder(context, DiagDatabase.class)
                .allowMainThreadQueries()
                .setQueryExecutor(Runnable::run)
                .build();
        // The row is inserted with id 0, but the test does not expect 0 back; it compares the
        // stored id with getMaxId.
        db.getDiagSaveLogDao().insert(new DiagSaveLog(0, "obd", "2024-05-06 07:08", "P0300", "misfire"));

        LiveData<List<DiagSaveLog>> live = db.getDiagSaveLogDao().getAllLiveData();
        List<List<DiagSaveLog>> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner; every emission is kept and only the last one is
        // checked, in case an earlier one arrives before the insert is seen.
        live.observeForever(seen::add);
        // Delivers the pending LiveData value to the observer.
        shadowOf(Looper.getMainLooper()).idle();

        List<DiagSaveLog> logs = seen.get(seen.size() - 1);
        assertEquals(1, logs.size());
        DiagSaveLog log = logs.get(0);
        assertEquals(db.getDiagSaveLogDao().getMaxId(), log.getId());
        assertEquals("obd", log.getTypes());
        assertEquals("2024-05-06 07:08", log.getLogtimes());
        assertEquals("P0300", log.getTitle());
        assertEquals("misfire", log.getContent());
        db.close();
    }

    @Test
    public void departmentDatabaseStoresAndReturnsAStreamValue() {
        DepartmentDatabase db = Room.inMemoryDatabaseBuilder(context, DepartmentDatabase.class)
                .allowMainThreadQueries()
                .build();
        db.dataStoreIdDao().insert(new DataStoreId(0));
        // Only one id row exists, so its maximum id is that row's id and becomes the key of both
        // value rows.
        int empId = db.dataStoreIdDao().getMaxId();
        db.dataStoreValuesDao().insert(new DataStoreValue(empId, 2, 'A', 3));
        // Second row: getDijichu 4, a string value and getIrepettime 3, the same repeat time as
        // the first row.
        db.dataStoreValuesDao().insert(new DataStoreValue(empId, 4, "12.5 km/h", 3));

        List<DataStoreValue> values = db.dataStoreValuesDao().getAllByEmpId(empId);
        assertEquals(2, values.size());
        // Relies on getAllByEmpId returning rows in insertion order.
        DataStoreValue first = values.get(0);
        assertEquals(2, first.getDijichu());
        assertEquals(3, first.getIrepettime());
        assertEquals('A', first.getValues());
        assertNull(first.getValues2());
        // The arguments are the key, repeat time 3 and getDijichu 4, which select the second row.
        assertEquals("12.5 km/h", db.dataStoreValuesDao().getValueByKey(empId, 3, 4));
        // Both rows share repeat time 3, so the maximum is 3.
        assertEquals(3, db.dataStoreValuesDao().getMaxRepeatTime(empId));
        db.close();
    }
}
