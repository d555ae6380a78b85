/*
 * Declares the Room operations on the dtc_values table: clearing it and its key counter, inserting
 * rows that are skipped on conflict, and lookups filtered by emp_id and irepettime whose :name
 * placeholders are bound from the parameters of the same name.
 */
package app.dao;

import static androidx.room.OnConflictStrategy.IGNORE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import model.DtcValue;

@Dao
public interface DtcValuesDao {
    @Query("DELETE FROM dtc_values")
    void deleteAll();

    @Query("update sqlite_sequence set seq=0 where name='dtc_values'")
    void resetSequence();

    @Insert(onConflict = IGNORE)
    void insertAll(List<DtcValue> DtcValuesInstances);

    @Query("SELECT irepettime FROM dtc_values where emp_id=:empid order by irepettime desc limit 1")
    int selectMaxRepeatTime(int empid);

    @Query("SELECT dijichu FROM dtc_values where emp_id=:empid and irepettime=:iRepatime order by id desc limit 1")
    int selectLatestDijichu(int empid, int iRepatime);

    @Query("SELECT * FROM dtc_values where emp_id=:empid")
    List<DtcValue> getAllByEmpId(int empid);

    /**
     * Returns null when no row matches; with several matches only the first row returned counts.
     */
    @Query("SELECT values2 FROM dtc_values where emp_id=:empid and irepettime=:iRepatime and dijichu=:iNum")
    String selectValues2(int empid, int iRepatime, int iNum);
    @Insert(onConflict = IGNORE)
    void insert(DtcValue instance);
}
