/*
 * Declares Room access to datastore_values, whose rows are looked up by emp_id, irepettime and
 * dijichu: clearing the table and resetting its counter, inserting rows that are skipped on
 * conflict, and lookups of the highest repeat time, the dijichu of the newest row for a repeat
 * time, every row for an emp_id, and a single values2 string.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import model.DataStoreValue;

import java.util.List;

@Dao
public interface DataStoreValuesDao {

    @Query("DELETE FROM datastore_values")
    public void clearAll();

    @Query("update sqlite_sequence set seq=0 where name='datastore_values'")
    public void resetSequence();

    @Insert(onConflict = 5)  //OnConflictStrategy.IGNORE
    public void insertAll(List<DataStoreValue> newBatteryBeans);

    @Query("SELECT irepettime FROM datastore_values where emp_id=:empid order by irepettime desc limit 1")
    int getMaxRepeatTime(int empid);

    @Query("SELECT dijichu FROM datastore_values where emp_id=:empid and irepettime=:iRepatime order by id desc limit 1")
    int getDijichu(int empid,int iRepatime);

    @Insert(onConflict = 5)
    public void insert(DataStoreValue values);

    @Query("SELECT * FROM datastore_values where emp_id=:empid")
    public List<DataStoreValue> getAllByEmpId(int empid);

    @Query("SELECT values2 FROM datastore_values where emp_id=:empid and irepettime=:iRepatime and dijichu=:iNum")
    public String getValueByKey(int empid,int iRepatime,int iNum);

}
