/*
 * Serializable option with an id, a description, an optional value, a type and a selected flag
 * that starts false.
 */
package model;

import java.io.Serializable;

public class OptionItem implements Serializable{

	public int id;

	public String description;
	public String value;
	public String type;
	
	public boolean selected;
	
	/**
	 * Leaves value null, so getValue returns null for items built here.
	 */
	public OptionItem(int id, String description, String type){
		this.id = id;
		this.description = description;
		this.type = type;
	}
	/**
	 * The third argument, description2, is stored as value, not as a second description.
	 */
	public OptionItem(int id, String description, String description2, String type){
		this.id = id;
		this.description = description;
		this.value = description2;
		this.type = type;
	}
 
	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	
	
}
