package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import model.DtcId;

import java.util.List;

@Dao
public interface DtcIdDao {

    @Query("DELETE FROM dtcid")
    public void clearAll();

    /**
     * Meant to follow clearAll: with the table empty, the next generated id starts again at 1.
     * It only touches an existing sqlite_sequence row.
     */
    @Query("update sqlite_sequence set seq=0 where name='dtcid'")
    public void resetSequence();

    /**
     * REPLACE removes any row with the same id before inserting.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<DtcId> newBatteryBeans);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(DtcId newBatteryBeans);

    @Query("SELECT count(*) FROM dtcid")
    public int getCount();

    /**
     * Returns 0 when the table is empty.
     */
    @Query("SELECT id FROM dtcid order by id desc limit 1")
    int getMaxId();

    /**
     * Rows come back in no fixed order.
     */
    @Query("SELECT * FROM dtcid")
    public List<DtcId> getAll();
}
