/*
 * Room entity for unitstoreid that maps a caller-chosen id to a values2 string.
 */
package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "unitstoreid")
public class UnitStoreId {

      /**
       * autoGenerate is off, so Room stores the id as given; inserting an id already present meets
       * the primary key and follows the insert's conflict strategy.
       */
      @PrimaryKey( autoGenerate = false)
      public int id;

      @ColumnInfo(name = "values2")
      public String values2;
      
      
      public UnitStoreId(int id, String Values) {
          this.id = id;
          this.values2 = Values;
      }
       
      public int getId() { 
          return id; 
      }
      
      public String getValues2() {
          return values2;
      }
       
      public void setId(int id) {
          this.id = id;
      }
      
      public void setValues2(String values2) {
          this.values2 = values2;
      }
}
