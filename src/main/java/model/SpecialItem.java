/*
 * Pairs a specialName with a specialId; both are set only through the constructor or the public
 * fields.
 */
package model;

public class SpecialItem {

	public String specialName;

	public int specialId;

	public SpecialItem() {

	}

	public SpecialItem(String specialName, int specialid) {
		this.specialName = specialName;
		this.specialId = specialid;
	}

	public String getSpecialName() {
		return specialName;
	}

	public int getSpecialId() {
		return specialId;
	}
}
