/*
 * Holds one child row's label and an optional status; status is set only by the two-argument
 * constructor and stays null otherwise, since no setter exists for it.
 */
package app.demo;

public class ChildItem {
    public String child;
    public String status;

    public ChildItem(String child) {
        this.child = child;
    }
    public ChildItem(String child,String status) {
        this.child = child;
        this.status=status;
    }

    public String getChild() {
        return child;
    }

    public String getStatus() {
        return status;
    }

    public void setChild(String child) {
        this.child = child;
    }
}
