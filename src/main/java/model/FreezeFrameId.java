/*
 * Room entity for freezeframeid, holding one id.
 */
package model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "freezeframeid")
public class FreezeFrameId {

     /**
      * autoGenerate means an id of 0 is replaced by a new key on insert.
      */
     @PrimaryKey(autoGenerate = true)
     public int id;
      
     public FreezeFrameId(int id) {
         this.id = id;
     }
      
     public int getId() {
         return id;
     }
     public void setId(int id) {
         this.id = id;
     }
	
}
