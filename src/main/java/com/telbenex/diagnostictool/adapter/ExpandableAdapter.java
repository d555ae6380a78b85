/*
 * Backs a grouped RecyclerView where each ExpandableGroup becomes a header row, followed by one
 * row per child item while that group is expanded; groups never get footers. The list in mGroups
 * is the shared state. Counting, binding and expand/collapse all index it by group position.
 * Expand and collapse flip the group's own expanded flag before telling the base adapter to
 * refresh, so the next getChildrenCount call already reports the new child count. Header rows show
 * in red or black whether the group has children, and they forward taps on their enter button to
 * the QuickTestEnterListener.
 */
package com.telbenex.diagnostictool.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.telbenex.diagnostictool.R;

import app.demo.ChildItem;
import app.demo.ExpandableGroup;

import java.util.ArrayList;

import model.DataFlow;

import org.devio.hi.library.util.DataStoreUtils;

import listener.QuickTestEnterListener;

public class ExpandableAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Receives header button taps. It is set through setQuickTestEnterListener and read when a tap
     * happens rather than at bind time, so it may be set after rows are bound.
     */
    QuickTestEnterListener listener;

    public ArrayList<ExpandableGroup> mGroups;

    public ExpandableAdapter(Context context, ArrayList<ExpandableGroup> mGroups) {
        super(context);
        this.mGroups = mGroups;
    }

    /**
     * 获取Group的个数
     */
    @Override
    public int getGroupCount() {
        // A null list counts as zero groups. The other methods index mGroups directly, so they
        // need it non-null once any group is reported.
        return mGroups == null ? 0 : mGroups.size();
    }

    /**
     * 获取Group中的Child的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Collapsed groups report no children, and that is how collapsing hides rows: the base
        // adapter only binds child rows up to this count. For example, an expanded group with 3
        // children yields 3 and the same group collapsed yields 0. A null child list also yields
        // 0.
        if (!isExpand(groupPosition)) {
            return 0;
        }
        ArrayList<ChildItem> items = mGroups.get(groupPosition).getChildren();
        return items != null ? items.size() : 0;
    }

    /**
     * Group是否有Footer
     */
    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    /**
     * Group是否有Header
     */
    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.quicktest_itemview_group;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.adapter_child;
    }


    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        ImageView imageView = holder.get(R.id.iv_state);
        if (mGroups.size()==0)
            return;       // mGroups为空时不绑定
        Button btn = holder.get(R.id.btn_quicktest_enter);
        ExpandableGroup mgroup = mGroups.get(groupPosition);
        // Captured at bind time, so the click listener below reports the header text the group had
        // when the row was bound.
        String key = mgroup.getHeader();
        // An empty child list marks the group as fault-free, with black text and the normal
        // string. Any children switch both texts to red and show the fault string. Unlike
        // getChildrenCount, this needs getChildren() to be non-null.
        if (mgroup.getChildren().size() == 0) {
            holder.setTextColor(R.id.tv_expandable_header, mContext.getResources().getColor(R.color.colorblack));
            holder.setTextColor(R.id.tv_codenum, mContext.getResources().getColor(R.color.colorblack));
            holder.setText(R.id.tv_codenum, mContext.getResources().getText(R.string.quick_child_normal));
        } else {
            holder.setTextColor(R.id.tv_expandable_header, mContext.getResources().getColor(com.rmondjone.locktableview.R.color.red));
            holder.setTextColor(R.id.tv_codenum, mContext.getResources().getColor(com.rmondjone.locktableview.R.color.red));
            TextView textView = holder.get(R.id.tv_codenum);
            textView.setText(mContext.getResources().getText(R.string.has_falut));
        }

        // Only the header at position 0 shows the top spacer, so the spacer appears once, above
        // the first group.
        if (groupPosition == 0) {
            holder.get(R.id.viewtop).setVisibility(View.VISIBLE);
        } else {
            holder.get(R.id.viewtop).setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_expandable_header, mgroup.getHeader());

        // Rotate the arrow when the group is expanded.
        if (mgroup.isExpanded()) {
            imageView.setRotation(90);
        } else {
            imageView.setRotation(0);
        }
        // The arrow is hidden for groups that have no children to expand.
        if (mgroup.getChildren().size() == 0)
            imageView.setVisibility(View.GONE);
        else
            imageView.setVisibility(View.VISIBLE);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a DataFlow built from the header text and two empty strings, together with
                // the group position as it was when the row was bound.
                listener.onEnterClick(new DataFlow(key, "", ""), groupPosition);
            }
        });
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }


    /**
     * 获取指定Group中的Child中的TextView，修改TextView的文字。
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        ChildItem item = mGroups.get(groupPosition).getChildren().get(childPosition);

        TextView tv_child = (TextView) holder.get(R.id.tv_child);
        TextView tv_history = (TextView) holder.get(R.id.tv_history);
        ImageView imageView = holder.get(R.id.iv_chat);

        // The chat icon follows the stored "aiflag" setting, which defaults to false when unset.
        // The setting is read again on every bind, so a change shows on rows bound afterwards.
        boolean aiflag = DataStoreUtils.INSTANCE.getSyncData("aiflag", false);
        if (aiflag)
            imageView.setVisibility(View.VISIBLE);
        else
            imageView.setVisibility(View.GONE);


        tv_child.setText(item.getChild());
        tv_history.setText(item.getStatus());

        holder.setTextColor(R.id.tv_child, mContext.getResources().getColor(R.color.color_black2));
        holder.setTextColor(R.id.tv_history, mContext.getResources().getColor(R.color.color_black2));
    }

    /**
     * 判断指定Group是否展开状态
     */
    public boolean isExpand(int groupPosition) {
        ExpandableGroup item = mGroups.get(groupPosition);
        return item.isExpanded();
    }

    /**
     * 展开指定Group
     */
    public void expandGroup(int groupPosition) {
        // The one-argument forms never animate, so they refresh the whole adapter.
        expandGroup(groupPosition, false);
    }

    /**
     * 展开指定Group
     */
    public void expandGroup(int groupPosition, boolean animate) {
        ExpandableGroup expandableGroup = mGroups.get(groupPosition);
        expandableGroup.setExpanded(true);

        if (animate) {
            // notifyChildrenInserted and notifyChildrenRemoved animate only this group's rows.
            // They rely on the flag being set first, so that getChildrenCount already reflects the
            // new state.
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * 合并指定Group
     */
    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * 合并指定Group
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        ExpandableGroup expandableGroup = mGroups.get(groupPosition);
        expandableGroup.setExpanded(false);

        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public void setQuickTestEnterListener(QuickTestEnterListener listener) {
        this.listener = listener;
    }

    public ArrayList<ExpandableGroup> getmGroups() {
        return mGroups;
    }

    /**
     * Replaces the list without notifying the adapter; views change only after a refresh is
     * triggered separately.
     */
    public void setmGroups(ArrayList<ExpandableGroup> mGroups) {
        this.mGroups = mGroups;
    }
}
