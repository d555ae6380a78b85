/*
 * Holds one named value with its unit and an optional range, all as strings.
 */
package model;

public class DataFlow {
	
	public String value;
	
	public String name;
	
	public String unit;
	
	public String Range;
	
	public DataFlow() {
	}
	
	/**
	 * Leaves Range null; setRange can add it later.
	 */
	public DataFlow(String dataFlowName, String dataFlowValue, String dataFlowUnit){
		this.name = dataFlowName;	
		this.value = dataFlowValue;
		this.unit = dataFlowUnit;
	}
	
	/**
	 * The range comes third in the arguments while the unit stays last, so callers must keep this
	 * order.
	 */
	public DataFlow(String dataFlowName, String dataFlowValue, String dataRange, String dataFlowUnit){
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
