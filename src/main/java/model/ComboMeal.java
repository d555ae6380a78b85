/*
 * Serializable holder for an id, a taocanType and a price, all kept as strings, so the price is
 * never parsed or checked; the constructor sets all three and the accessors read or replace them.
 */
package model;

import java.io.Serializable;

public class ComboMeal implements Serializable{

	public String id;
	public String taocanType;
	public String price;
	
	public ComboMeal(String id,String taocantype,String price){
		this.id = id;
		this.taocanType = taocantype;
		this.price = price;
	}

	public String getId() {
		return id;
	}
 
	public String getPrice() {
		return price;
	}

	public String getTaocanType() {
		return taocanType;
	} 

	public void setId(String id) {
		this.id = id;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setTaocanType(String taocantype) {
		this.taocanType = taocantype;
	} 
	
	
	
}
