package app.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import model.DtcId;

@Dao
public interface DtcIdDao {
    @Query("DELETE FROM dtcid")
    void clearAll();

    /**
     * only touches an existing sqlite_sequence row; run after clearAll so the next generated id
     * starts again at 1
     */
    @Query("update sqlite_sequence set seq=0 where name='dtcid'")
    void resetSequence();

    @Insert(onConflict = REPLACE)
    void insertAll(List<DtcId> dtcIds);

    @Insert(onConflict = REPLACE)
    void insert(DtcId instance);
    @Query("SELECT count(*) FROM dtcid")
    int getCount();
    @Query("SELECT id FROM dtcid order by id desc limit 1")
    int getMaxId();

    @Query("SELECT * FROM dtcid")
    List<DtcId> getAll();
}
