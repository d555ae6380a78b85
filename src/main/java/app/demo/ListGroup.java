/*
 * Holds one list group that has no expanded state: header and footer text plus its child items.
 * The children list is kept by reference, so later edits to that list or a setChildren call change
 * what the group holds.
 */
package app.demo;

import java.util.ArrayList;

public class ListGroup {

    public String header;
    public String footer;
    public ArrayList<ChildItem> children;

    public ListGroup(String header, String footer, ArrayList<ChildItem> children) {

        this.header = header;
        this.footer = footer;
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

    public void setChildren(ArrayList<ChildItem> children) {
        this.children = children;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
