/*
 * Builds group lists for demo screens, with child items labelled by 1-based group and item
 * numbers. One builder takes group headers from DataFlow names and returns collapsed
 * ExpandableGroups with empty footers; the other makes ListGroups whose header and footer are
 * generated labels.
 */
package app.demo;

import java.util.ArrayList;

import model.DataFlow;

public class DemoDataFactory {
    /**
     * listdata needs at least groupItemCount entries, since get(i) is called for every group
     * index.
     */
    public static ArrayList<ExpandableGroup> buildGroupsFromData(ArrayList<DataFlow> listdata, int groupItemCount, int childItemCount) {
        ChildItem childItem;
        ArrayList<ChildItem> children;
        ArrayList<ExpandableGroup> groups = new ArrayList<>();
        for (int i = 0; i < groupItemCount; i++) {
            children = new ArrayList<>();
            for (int j = 0; j < childItemCount; j++) {
                if(i/2==0){
                    childItem = new ChildItem("第" + (i + 1) + "组第" + (j + 1) + "项");
                    children.add(childItem);
                }

            }
            groups.add(new ExpandableGroup(listdata.get(i).getName(), "", false, children));
        }
        return groups;

    }
    public static ArrayList<ListGroup> buildSampleGroups(int groupItemCount, int childItemCount) {
        ChildItem childItem;
        ArrayList<ChildItem> children;
        ArrayList<ListGroup> Groups = new ArrayList<>();
        for (int i = 0; i < groupItemCount; i++) {
            children = new ArrayList<>();
            for (int j = 0; j < childItemCount; j++) {

                // With i = 1 and j = 0 the label names group 2, item 1.
                childItem = new ChildItem("第" + (i + 1) + "组第" + (j + 1) + "项");
                children.add(childItem);
            }
            Groups.add(new ListGroup("第" + (i + 1) + "组头部", "第" + (i + 1) + "组尾部", children));
        }
        return Groups;

    }
}
