/*
 * Holds a numbered name, value and unit, all strings except the int num, which setNum can change
 * after construction.
 */
package model;

public class NumberedDataFlow {

	public String value;

	public String name;

	public String unit;

	public int num;

	public NumberedDataFlow() {

	}

	/**
	 * Argument order is num, name, value, unit.
	 */
	public NumberedDataFlow(int iNum, String dataFlowName, String dataFlowValue, String dataFlowUnit) {
		this.name = dataFlowName;
		this.value = dataFlowValue;
		this.unit = dataFlowUnit;
		num = iNum;
	}

	public String getName() {
		return name;
	}

	public String getUnit() {
		return unit;
	}

	public String getValue() {
		return value;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int iNum) {
		this.num = iNum;
	}

}
