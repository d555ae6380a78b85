/*
 * Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter), written for this
 * project from its callers: a RecyclerView adapter over groups, where each group is shown as an
 * optional header, its children and an optional footer. The subclass gives the counts, the
 * layouts and the binding per part; this class maps list positions to (group, child), inflates
 * the layout of each part and calls the header and child click listeners.
 *
 * The shape of the list (header, children count, footer per group) is kept from the last time it
 * was read and read again after notifyDataChanged() or any other announced change. notifyChildrenRemoved(group) and
 * notifyChildrenInserted(group) use the kept shape for where the group's children were, so a
 * subclass changes what getChildrenCount answers and then calls them (or notifyDataChanged()).
 */
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition,
                          int childPosition);
    }

    protected Context mContext;

    private OnHeaderClickListener mOnHeaderClickListener;
    private OnChildClickListener mOnChildClickListener;

    /** Per group: has a header, number of children, has a footer. */
    private boolean[] mHasHeader = new boolean[0];
    private int[] mChildren = new int[0];
    private boolean[] mHasFooter = new boolean[0];
    private boolean mShapeChanged = true;
    /** Set while notifyChildren* announces a change it has already written into the kept shape. */
    private boolean mOwnChange;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mShapeChanged = true;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mShapeChanged |= !mOwnChange;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mShapeChanged |= !mOwnChange;
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                mShapeChanged |= !mOwnChange;
            }
        });
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    private void readShape() {
        int groups = getGroupCount();
        mHasHeader = new boolean[groups];
        mChildren = new int[groups];
        mHasFooter = new boolean[groups];
        for (int g = 0; g < groups; g++) {
            mHasHeader[g] = hasHeader(g);
            mChildren[g] = getChildrenCount(g);
            mHasFooter[g] = hasFooter(g);
        }
        mShapeChanged = false;
    }

    private void ensureShape() {
        if (mShapeChanged) {
            readShape();
        }
    }

    private int groupSize(int g) {
        return (mHasHeader[g] ? 1 : 0) + mChildren[g] + (mHasFooter[g] ? 1 : 0);
    }

    /** The list position of the group's first item (its header if it has one). */
    private int groupStart(int groupPosition) {
        int position = 0;
        for (int g = 0; g < groupPosition && g < mChildren.length; g++) {
            position += groupSize(g);
        }
        return position;
    }

    /** {group, child}; child is -1 for a header and -2 for a footer; null if out of range. */
    private int[] locate(int position) {
        ensureShape();
        if (position < 0) {
            return null;
        }
        int start = 0;
        for (int g = 0; g < mChildren.length; g++) {
            int size = groupSize(g);
            if (position < start + size) {
                int offset = position - start;
                if (mHasHeader[g]) {
                    if (offset == 0) {
                        return new int[]{g, -1};
                    }
                    offset--;
                }
                if (offset < mChildren[g]) {
                    return new int[]{g, offset};
                }
                return new int[]{g, -2};
            }
            start += size;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        ensureShape();
        int count = 0;
        for (int g = 0; g < mChildren.length; g++) {
            count += groupSize(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at == null || at[1] >= 0) {
            return TYPE_CHILD;
        }
        return at[1] == -1 ? TYPE_HEADER : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at == null) {
            return;
        }
        if (at[1] == -1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] now = locate(holder.getAdapterPosition());
                    if (mOnHeaderClickListener != null && now != null) {
                        mOnHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, now[0]);
                    }
                }
            });
            onBindHeaderViewHolder(holder, at[0]);
        } else if (at[1] == -2) {
            onBindFooterViewHolder(holder, at[0]);
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] now = locate(holder.getAdapterPosition());
                    if (mOnChildClickListener != null && now != null && now[1] >= 0) {
                        mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, now[0], now[1]);
                    }
                }
            });
            onBindChildViewHolder(holder, at[0], at[1]);
        }
    }

    /** Reads the whole list again. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** The group's children are gone (getChildrenCount already says so). */
    public void notifyChildrenRemoved(int groupPosition) {
        ensureShape();
        if (groupPosition < 0 || groupPosition >= mChildren.length) {
            return;
        }
        int start = groupStart(groupPosition) + (mHasHeader[groupPosition] ? 1 : 0);
        int count = mChildren[groupPosition];
        mChildren[groupPosition] = 0;
        if (count > 0) {
            mOwnChange = true;
            notifyItemRangeRemoved(start, count);
            mOwnChange = false;
        }
    }

    /** The group's children have come (getChildrenCount already counts them). */
    public void notifyChildrenInserted(int groupPosition) {
        ensureShape();
        if (groupPosition < 0 || groupPosition >= mChildren.length) {
            return;
        }
        int start = groupStart(groupPosition) + (mHasHeader[groupPosition] ? 1 : 0) + mChildren[groupPosition];
        int count = getChildrenCount(groupPosition) - mChildren[groupPosition];
        mChildren[groupPosition] += Math.max(count, 0);
        if (count > 0) {
            mOwnChange = true;
            notifyItemRangeInserted(start, count);
            mOwnChange = false;
        }
    }
}
