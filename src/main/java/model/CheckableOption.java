/*
 * Holds one option with a name, an order string and a checked flag; the getters and setters only
 * read and write those public fields.
 */
package model;

import java.io.Serializable;

public class CheckableOption implements Serializable{
	
	public String order;
	public String name;
	public boolean checked;

	public String getName() {
		return name;
	}

	public String getOrder() {
		return order;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder(String order) {
		this.order = order;
	}

}
