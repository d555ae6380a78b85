/*
 * Declares the Room operations on the single-column freezeframeid table: clearing it and resetting
 * its key counter, inserting rows that replace any row with the same id, and reading the largest
 * id, all rows or the row count.
 */
package app.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import model.FreezeFrameId;

@Dao
public interface FreezeFrameIdDao {
    @Query("DELETE FROM freezeframeid")
    void deleteAll();

    @Query("update sqlite_sequence set seq=0 where name='freezeframeid'")
    void resetSequence();

    @Insert(onConflict = REPLACE)
    void insertAll(List<FreezeFrameId> FreezeFrameIds);

    @Query("SELECT id FROM freezeframeid order by id desc limit 1")
    int selectMaxId();

    @Insert(onConflict = REPLACE)
    void insert(FreezeFrameId instance);
    @Query("SELECT * FROM freezeframeid")
    List<FreezeFrameId> getAll();
    @Query("SELECT count(*) FROM freezeframeid")
    int getCount();
}
