/*
 * List entry with an image id, title, info text, position and time; equals and hashCode rest on
 * txtInfo alone.
 */
package model;

public class ListItem implements Comparable {

	public int imgTitle;

	public String txtTitle;

	public String txtInfo;

	public int position;

	public long time;

	public ListItem() {

	}

	/**
	 * Fields that a constructor does not take keep 0 or null.
	 */
	public ListItem(int img_title, String txt_info) {
		this.txtInfo = txt_info;
		this.imgTitle = img_title;
	}

	public ListItem(int img_title, String txt_info, int postion) {
		this.txtInfo = txt_info;
		this.imgTitle = img_title;
		this.position = postion;
	}

	/**
	 * Argument order starts with the title string and ends with the image id, the reverse of the
	 * int-first constructors.
	 */
	public ListItem(String txt_title, String txt_info, int img_title) {
		this.txtTitle = txt_title;
		this.txtInfo = txt_info;
		this.imgTitle = img_title;
	}

	public ListItem(String txt_title, String txt_info, int img_title, long time) {
		this.txtTitle = txt_title;
		this.txtInfo = txt_info;
		this.imgTitle = img_title;
		this.time = time;
	}

	public int getImgTitle() {
		return imgTitle;
	}

	public int getPosition() {
		return position;
	}

	public long getTime() {
		return time;
	}

	@Override
	public int compareTo(Object another) {
		int res = 0;
		return res;
	}

	public String getTxtInfo() {
		return txtInfo;
	}

	public String getTxtTitle() {
		return txtTitle;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ListItem)) {
			return false;
		}
		ListItem g = (ListItem) obj;
		// Two items with info "A" are equal even if their titles or images differ; two items with
		// null info are also equal.
		if (g.getTxtInfo() == null ? this.txtInfo == null : g.getTxtInfo().equals(this.txtInfo)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Matches equals: null info hashes to 0, so equal items always share a hash code.
		return txtInfo == null ? 0 : txtInfo.hashCode();
	}

	public void setImgTitle(int img_title) {
		this.imgTitle = img_title;
	}

	public void setPosition(int postion) {
		this.position = postion;
	}

	public void setTxtInfo(String txt_info) {
		this.txtInfo = txt_info;
	}

	public void setTxtTitle(String txt_title) {
		this.txtTitle = txt_title;
	}

}
