/*
 * Holds a title, an id and a percent int; nothing limits percent to 0 through 100.
 */
package model;

public class PercentItem {
	
	public String txtTitle;
	public int percent;
	public int id;
	
	public PercentItem(){
		
	}

	/**
	 * The third argument, baifenbi, is stored as percent, after id.
	 */
	public PercentItem(String txt_title, int id,int baifenbi){
		this.txtTitle = txt_title;
		this.id = id;
		this.percent = baifenbi;
	}

	public int getPercent() {
		return percent;
	}

	public int getId() {
		return id;
	}

	public String getTxtTitle() {
		return txtTitle;
	}

	public void setPercent(int baifenbi) {
		this.percent = baifenbi;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTxtTitle(String txt_title) {
		this.txtTitle = txt_title;
	}
	
	

}
