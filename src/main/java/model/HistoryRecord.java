/*
 * Serializable record of three strings: a history text, a title code and a title value, filled by
 * the three-argument constructor or by the setters.
 */
package model;

import java.io.Serializable;

public class HistoryRecord implements Serializable{

	public String txtHistory;

	public String txtTitleCode;

	public String txtTitleValue;

	/**
	 * Leaves all three fields null until the setters are called.
	 */
	public HistoryRecord() {

	}

	public HistoryRecord(String str, String strTitleCode, String strTitleValue) {
		this.txtHistory = str;
		this.txtTitleCode = strTitleCode;
		this.txtTitleValue = strTitleValue;
	}

	public String getTxtHistory() {
		return txtHistory;
	}

	public String getTxtTitleCode() {
		return txtTitleCode;
	}

	public String getTxtTitleValue() {
		return txtTitleValue;
	}

	public void setTxtHistory(String str) {
		this.txtHistory = str;
	}

	public void setTxtTitleCode(String str) {
		this.txtTitleCode = str;
	}

	public void setTxtTitleValue(String str) {
		this.txtTitleValue = str;
	}

}
