/*
 * Declares Room access to the unitstoreid table, where insert replaces a row with the same id and
 * getUnitStore reads only the row whose id is 1.
 */
package app.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import model.UnitStoreId;

@Dao
public interface UnitStoreDao {
    @Insert(onConflict = REPLACE)
    void insert(UnitStoreId unitStoreValues);

    @Query("update sqlite_sequence set seq=0 where name='unitstoreid'")
    void resetSequence();
    @Query("SELECT * FROM unitstoreid where id=1")
    UnitStoreId getUnitStore();
}
