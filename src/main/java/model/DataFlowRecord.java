/*
 * Holds a name, a value, a unit and an optional range, all strings and none validated.
 */
package model;

public class DataFlowRecord {
	
	public String value;
	
	public String name;
	
	public String unit;
	
	public String Range;
	
	public DataFlowRecord() {
	}
	
	/**
	 * Range stays null here until setRange is called.
	 */
	public DataFlowRecord(String dataFlowName, String dataFlowValue, String dataFlowUnit){
		this.name = dataFlowName;	
		this.value = dataFlowValue;
		this.unit = dataFlowUnit;
	}
	
	/**
	 * Argument order is name, value, range, unit; swapping the last two would store the unit as
	 * the range.
	 */
	public DataFlowRecord(String dataFlowName, String dataFlowValue, String dataRange, String dataFlowUnit){
		this.name = dataFlowName;	
		this.value = dataFlowValue;
		this.unit = dataFlowUnit;
		this.Range = dataRange;
	}
	
	public String getName() {
		return name;
	}
	
	public String getUnit(){
		return unit;
	}
	
	public String getValue() {
		return value;
	}

	public String getRange() {
		return Range;
	}

	public void setRange(String dataRange) {
		this.Range = dataRange;
	}
	
}
