/*
 * Declares the Room operations on the freezeframe_values table: clearing it and its key counter,
 * inserting rows that are skipped on conflict, and lookups by emp_id, irepettime and dijichu whose
 * :name placeholders take the parameters of the same name.
 */
package app.dao;

import static androidx.room.OnConflictStrategy.IGNORE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import model.FreezeFrameValue;

@Dao
public interface FreezeFrameValuesDao {
    @Query("DELETE FROM freezeframe_values")
    void deleteAll();

    @Query("update sqlite_sequence set seq=0 where name='freezeframe_values'")
    void resetSequence();

    @Insert(onConflict = IGNORE)
    void insertAll(List<FreezeFrameValue> FreezeFrameValuesInstances);

    @Query("SELECT irepettime FROM freezeframe_values where emp_id=:empid order by irepettime desc limit 1")
    int selectMaxRepeatTime(int empid);

    /**
     * Gives the dijichu of the matching row with the largest id, or 0 when none matches.
     */
    @Query("SELECT dijichu FROM freezeframe_values where emp_id=:empid and irepettime=:iRepatime order by id desc limit 1")
    int selectLatestDijichu(int empid, int iRepatime);
    @Insert(onConflict = IGNORE)
    void insert(FreezeFrameValue instance);

    @Query("SELECT values2 FROM freezeframe_values where emp_id=:empid and irepettime=:iRepatime and dijichu=:iNum")
    String selectValues2(int empid, int iRepatime, int iNum);

    @Query("SELECT * FROM freezeframe_values where emp_id=:empid")
    List<FreezeFrameValue> getAllByEmpId(int empid);
}
