/*
 * Serializable numeric reading with a number, an item id, a value with min and max bounds, a unit
 * and two type chars; the full constructor sets them and the getters only read them.
 */
package model;

import java.io.Serializable;

public class DataPoint implements Serializable {
	public int num;
	public int itemId;
	/**
	 * No check keeps min below max or value between them; the no-arg constructor leaves all three
	 * at 0.0.
	 */
	public double min, max, value;
	public char graphDataType, imageType;
	public String streamUnit;
	
	public DataPoint(){	}
	public DataPoint ( int iNum, int iItemId, double dMin, double dMax, double Value, String uStreamUnit, char uGraphDataType, char uImageType) {
		num = iNum;
		itemId = iItemId;
		min = dMin;
		max = dMax;
		value = Value;
		streamUnit = uStreamUnit;
		graphDataType = uGraphDataType;
		imageType = uImageType;
	}
	 
	 public double getMax() {
		return max;
	}
	public double getMin() {
		return min;
	}
	public int getItemId() {
		return itemId;
	}
	public int getNum() {
		return num;
	}

	public char getGraphDataType() {
		return graphDataType;
	}
	public char getImageType() {
		return imageType;
	}
	public String getStreamUnit() {
		return streamUnit;
	}
	public double getValue() {
		return value;
	}
}
