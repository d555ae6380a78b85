/*
 * Declares Room access to the diagsavelog table: clearing it and resetting its counter, inserting
 * a log while skipping conflicts, reading the highest id and the row count, deleting one entry by
 * id, and observing all entries highest id first through LiveData.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import model.DiagSaveLog;

import java.util.List;

@Dao
public interface DiagSaveLogDao {

    @Query("DELETE FROM diagsavelog")
    public void clearAll();

    @Query("update sqlite_sequence set seq=0 where name='diagsavelog'")
    public void resetSequence();

    @Query("SELECT id FROM diagsavelog order by id desc limit 1")
    int getMaxId();

    @Insert(onConflict = 5)
    public void insert(DiagSaveLog id);

    @Query("SELECT count(*) FROM diagsavelog")
    public int count3();

    @Query("SELECT * FROM diagsavelog ORDER BY id DESC")
    public LiveData<List<DiagSaveLog>> getAllLiveData();

    @Delete
    public void delete(DiagSaveLog newBatteryBean);

}
