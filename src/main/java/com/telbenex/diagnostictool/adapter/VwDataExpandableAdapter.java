/*
 * Shows data-stream groups as a two-level list, with one header row per group and one row per
 * child value. A collapsed group reports zero children, so expanding or collapsing sets the
 * group's flag and then refreshes the list. Child rows keep their value cells at the tallest
 * height recorded so far in the static childlistmap of DataFlowTableFragment, keyed by the child's
 * full text. Pressing a header's button hands a DataFlow built from the group's header to the
 * listener set through setQuickTestEnterListener.
 */
package com.telbenex.diagnostictool.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.zhenduan.DataFlowTableFragment;

import app.demo.ChildItem;
import app.demo.ExpandableGroup;

import listener.QuickTestEnterListener;

import model.DataFlow;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;

public class VwDataExpandableAdapter extends GroupedRecyclerViewAdapter {
    QuickTestEnterListener listener;
    private ArrayList<ExpandableGroup> mGroups;

    public VwDataExpandableAdapter(Context context, ArrayList<ExpandableGroup> dataList) {
        super(context);
        mGroups = dataList;
    }


    /**
     * Single-argument forms refresh the whole list without animation.
     */
    public void collapseGroup(int position) {
        collapseGroup(position, false);
    }

    public void expandGroup(int position) {
        expandGroup(position, false);
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as zero groups.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are counted only while the group is expanded, so a collapsed group lays out
        // just its header. A null child list also counts as zero.
        if (isExpand(groupPosition)) {
            ArrayList<ChildItem> list = mGroups.get(groupPosition).getChildren();
            return list != null ? list.size() : 0;
        } else {
            return 0;
        }
    }

    public boolean isExpand(int groupPosition) {
        return mGroups.get(groupPosition).isExpanded();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.vw_datastream_itemview_group;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.dataflow_itemview;
    }


    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        ImageView ivState = (ImageView) holder.get(R.id.iv_state);
        Button button = (Button) holder.get(R.id.btn_quicktest_enter);

        ExpandableGroup expandableGroup = mGroups.get(groupPosition);
        String key = expandableGroup.getHeader();

        if (expandableGroup.getChildren() == null || expandableGroup.getChildren().size() == 0) {
            holder.setTextColor(R.id.tv_expandable_header, mContext.getResources().getColor(R.color.black));
        } else {
            holder.setTextColor(R.id.tv_expandable_header, mContext.getResources().getColor(R.color.black));
        }
        int size = mGroups.size();
        // Every occurrence of the three-character separator quote-comma-quote is removed before
        // display, so a header Engine","RPM is shown as EngineRPM.
        holder.setText(R.id.tv_expandable_header, expandableGroup.getHeader().replace("\",\"", ""));
        // The arrow is turned 90 degrees while the group is open and 0 degrees while it is closed.
        if (expandableGroup.isExpanded()) {
            ivState.setRotation(90);


        } else {
            ivState.setRotation(0);

        }

        // The arrow is hidden for a group with no children, and also whenever the list holds only
        // one group.
        if (expandableGroup.getChildren() == null || expandableGroup.getChildren().size() == 0) {
            ivState.setVisibility(View.GONE);

        } else {
            if (mGroups.size() == 1) {
                ivState.setVisibility(View.GONE);
            } else {

                ivState.setVisibility(View.VISIBLE);
            }
        }


        // The captured key is the raw header with separators kept, so the DataFlow passed on is
        // not the text shown on screen. Its other two fields are empty strings.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onEnterClick(new DataFlow(key, "", ""), groupPosition);
            }
        });

    }


    /**
     * Replaces the whole list and redraws it. Expanded state comes from the flags already stored
     * in the new groups.
     */
    public void setmGroups(ArrayList<ExpandableGroup> mGroups) {
        this.mGroups = mGroups;
        notifyDataChanged();

    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        ChildItem childItem = mGroups.get(groupPosition).getChildren().get(childPosition);
        final TextView dataflow_name = (TextView) holder.get(R.id.data_flow_name);
        TextView dataflow_value = (TextView) holder.get(R.id.data_flow_value);
        TextView data_flow_unit = (TextView) holder.get(R.id.data_flow_unit);

        // The child text is split on quote-comma-quote. The first part becomes the name and the
        // second the unit, and any later parts are ignored. For example, Speed","km/h gives the
        // name Speed and the unit km/h, while text with no separator gives an empty unit.
        String[] split = childItem.getChild().split("\",\"");
        int size = mGroups.get(groupPosition).getChildren().size();
        if (split.length == 1) {
            dataflow_name.setText("" +
                    split[0]);

            data_flow_unit.setText("");
        } else {
            dataflow_name.setText("" +
                    split[0]);

            data_flow_unit.setText("" +
                    split[1]);

        }

        // The key is the whole child text, so identical child text in different groups shares one
        // height entry.
        final String key = childItem.getChild();

        Object o = DataFlowTableFragment.childlistmap.get(key);

        dataflow_value.setText(childItem.getStatus());

        // getHeight returns the height from the view's last layout pass, which is 0 for a view
        // that has not yet been laid out.
        int itemHeight = dataflow_value.getHeight();

        // Keep the tallest known height per row so the value columns stay aligned
        if (o == null) {

            DataFlowTableFragment.childlistmap.put(key, itemHeight);
        } else {

            // If the stored height is 40 and the current height is 48, the map becomes 48. If the
            // stored height is 60 and the current height is 48, the cell is forced to 60.
            if (Integer.valueOf(o.toString()) <= itemHeight) {

                DataFlowTableFragment.childlistmap.put(key, itemHeight);

            } else {
                dataflow_value.setHeight(Integer.valueOf(o.toString()));
            }

        }

        holder.setTextColor(R.id.data_flow_name, mContext.getResources().getColor(R.color.color_black2));
        holder.setTextColor(R.id.data_flow_value, mContext.getResources().getColor(R.color.color_black2));
        holder.setTextColor(R.id.data_flow_unit, mContext.getResources().getColor(R.color.color_black2));


    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }


    public void collapseGroup(int groupPosition, boolean animate) {
        ExpandableGroup expandableGroup = mGroups.get(groupPosition);
        // The flag is changed before notifying, so the adapter already reports the new child count
        // when the list refreshes. expandGroup works the same way.
        expandableGroup.setExpanded(false);

        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }

    }

    public void expandGroup(int groupPosition, boolean animate) {
        ExpandableGroup expandableGroup = mGroups.get(groupPosition);
        expandableGroup.setExpanded(true);

        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }

    }

    public void setQuickTestEnterListener(QuickTestEnterListener listener) {
        this.listener = listener;
    }
}
