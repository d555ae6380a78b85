/*
 * Room entity for freezeframe_values rows, each tying an empId, a dijichu and an irepettime to a
 * payload that is a char in Values or a string in values2.
 */
package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "freezeframe_values")
public class FreezeFrameValue {

 /**
  * Neither constructor sets it, so it is 0 until Room assigns one.
  */
 @PrimaryKey(autoGenerate = true)
 public int id;

 @ColumnInfo(name = "emp_id")
 public int empId;
 
 @ColumnInfo(name = "dijichu")
 public int dijichu;
 
 @ColumnInfo(name = "irepettime")
 public int irepettime;

 /**
  * The column name comes from the field, Values, since no ColumnInfo is given.
  */
 public char Values;
 
 @ColumnInfo(name = "values2")
 public String values2;

 public FreezeFrameValue() {
 }

 /**
  * Sets the char payload only, so values2 is null for rows built this way.
  */
 public FreezeFrameValue(int emp_id, int dijichu ,char values, int irepettime) {
   this.Values = values;
   this.empId = emp_id;
   this.dijichu = dijichu;
   this.irepettime = irepettime;
 }
 
 /**
  * Sets the string payload only; Values keeps the char 0.
  */
 public FreezeFrameValue(int emp_id, int dijichu , String Values, int irepettime) {
	   this.values2 = Values;
	   this.empId = emp_id;
	   this.dijichu = dijichu;
	   this.irepettime = irepettime;
	 }
 
 public int getDijichu() {
  return dijichu;
 }
 public int getEmpId() {
  return empId;
 }

 public int getId() {
  return id;
 }
 
 public int getIrepettime() {
  return irepettime;
 }
 public char getValues() {
  return Values;
 }
 
 public String getValues2() {
  return values2;
 }

 public void setDijichu(int dijichu) {
  this.dijichu = dijichu;
 }
 public void setEmpId(int emp_id) {
  this.empId = emp_id;
 }

 public void setId(int id) {
  this.id = id;
 }
 
 public void setIrepettime(int irepettime) {
	  this.irepettime = irepettime;
	 }
 
 public void setValues(char values) {
  this.Values = values;
 }
 
 public void setValues2(String values) {
	  this.values2 = values;
	 } 
	
}
