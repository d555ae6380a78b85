/*
 * Room entity for dtcid holding only an id.
 */
package model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "dtcid")
public class DtcId {

    /**
     * An id of 0 makes Room assign a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
     
    public DtcId(int id) {
        this.id = id;
    }
     
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
	
}
