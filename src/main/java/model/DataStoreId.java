/*
 * Room entity with a single id column.
 */
package model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "datastoreid")
public class DataStoreId {

      /**
       * autoGenerate makes Room assign a new key when an id of 0 is inserted, as with new
       * DataStoreId(0).
       */
      @PrimaryKey(autoGenerate = true)
      public int id;
       
      public DataStoreId(int id) {
          this.id = id;
      }
       
      public int getId() { 
          return id; 
      }
      public void setId(int id) {
          this.id = id;
      }
}
