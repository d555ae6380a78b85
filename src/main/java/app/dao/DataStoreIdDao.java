/*
 * Declares Room access to the datastoreid table of single-id rows: clearing it, resetting its
 * autoincrement counter, inserting with replace on conflict, counting rows, reading the highest id
 * and listing every row.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import model.DataStoreId;

import java.util.List;

@Dao
public interface DataStoreIdDao {

    @Query("DELETE FROM datastoreid")
    public void clearAll();

    @Query("update sqlite_sequence set seq=0 where name='datastoreid'")
    public void resetSequence();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<DataStoreId> newBatteryBeans);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(DataStoreId id);

    @Query("SELECT count(*) FROM datastoreid")
    public int count2();

    /**
     * Returns 0 when the table is empty.
     */
    @Query("SELECT id FROM datastoreid order by id desc limit 1")
    public int getMaxId();

    @Query("SELECT * FROM datastoreid")
    public List<DataStoreId> getAll();

}
