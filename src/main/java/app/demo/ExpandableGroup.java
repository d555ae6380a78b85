/*
 * Holds one expandable group: header and footer text, its child items and a flag for whether it is
 * shown expanded. The flag starts from the constructor argument and changes only through
 * setExpanded; the children list is stored by reference, so changes the caller makes to that list
 * show up in the group.
 */
package app.demo;

import java.util.ArrayList;

public class ExpandableGroup {

    public String header;
    public String footer;
    public ArrayList<ChildItem> children;
    public boolean expanded;

    public ExpandableGroup(String header, String footer, boolean isExpand, ArrayList<ChildItem> children) {

        this.header = header;
        this.footer = footer;
        this.expanded=isExpand;
        this.children = children;

    }

    public ArrayList<ChildItem> getChildren() {
        return children;
    }

    public String getFooter() {
        return footer;
    }

    public String getHeader() {
        return header;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setChildren(ArrayList<ChildItem> children) {
        this.children = children;
    }


    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
