/*
 * Stand-in for LockTableView (com.rmondjone.locktableview), written for this project from its
 * callers: a table built from a list of rows of strings into a container view.
 *
 * show() empties the container and fills it with the table: the first row is the header (its
 * own background and text colour), the other rows use the content text colour. Rows are a
 * vertical list (an XRecyclerView, which getTableScrollView() returns); each row is a line of
 * TextViews. Every column is as wide as its widest text (plus the cell padding), kept between
 * the minimum and maximum column width; every row is as tall as its tallest cell, kept between
 * the minimum and maximum row height (sizes in dp, text size in sp, padding in dp).
 * With the first row locked the header stays above the list while the list scrolls; otherwise it
 * is the list's first item. With the first column locked the first cell of each row stays in
 * place while the other cells scroll sideways; all rows scroll sideways together. Missing or empty
 * cells show the nullable string. Colours and the item selector are resource ids.
 * The listeners hear the list's scrolling (x, y), the sideways scrolling reaching the left or right
 * end, and clicks and long clicks on a content row (position = the row's index in the data, where
 * the header is row 0).
 */
package com.rmondjone.locktableview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rmondjone.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LockTableView {

    public interface OnTableViewListener {
        void onTableViewScrollChange(int x, int y);
    }

    public interface OnTableViewRangeListener {
        void onLeft(HorizontalScrollView view);

        void onRight(HorizontalScrollView view);
    }

    public interface OnItemClickListenter {
        void onItemClick(View item, int position);
    }

    public interface OnItemLongClickListenter {
        void onItemLongClick(View item, int position);
    }

    private final Context mContext;
    private final ViewGroup mContentView;
    private final ArrayList<ArrayList<String>> mTableDatas;
    private final XRecyclerView mTableScrollView;

    private boolean isLockFristColumn = true;
    private boolean isLockFristRow = true;
    private int mMinColumnWidth = 40;
    private int mMaxColumnWidth = 100;
    private int mMinRowHeight = 20;
    private int mMaxRowHeight = 60;
    private int mTextViewSize = 16;
    private int mFristRowBackGroudColor;
    private int mTableHeadTextColor;
    private int mTableContentTextColor;
    private int mCellPadding = 2;
    private String mNullableString = "";
    private int mOnItemSeletor;
    private OnTableViewListener mTableViewListener;
    private OnTableViewRangeListener mTableViewRangeListener;
    private OnItemClickListenter mOnItemClickListenter;
    private OnItemLongClickListenter mOnItemLongClickListenter;

    /** Built by show(): the cells' texts, the column widths in px. */
    private final List<String[]> mCells = new ArrayList<>();
    private int[] mColumnWidths = new int[0];
    /** Sideways scrolling shared by every row. */
    private final List<RowScrollView> mRowScrollViews = new ArrayList<>();
    private int mScrollX;
    private boolean mSyncing;

    public LockTableView(Context context, ViewGroup contentView, ArrayList<ArrayList<String>> tableDatas) {
        mContext = context;
        mContentView = contentView;
        mTableDatas = tableDatas;
        mTableScrollView = new XRecyclerView(context);
        mTableScrollView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mTableViewListener != null) {
                    mTableViewListener.onTableViewScrollChange(mScrollX, recyclerView.computeVerticalScrollOffset());
                }
            }
        });
    }

    public LockTableView setLockFristColumn(boolean lockFristColumn) {
        isLockFristColumn = lockFristColumn;
        return this;
    }

    public LockTableView setLockFristRow(boolean lockFristRow) {
        isLockFristRow = lockFristRow;
        return this;
    }

    public LockTableView setMinColumnWidth(int minColumnWidth) {
        mMinColumnWidth = minColumnWidth;
        return this;
    }

    public LockTableView setMaxColumnWidth(int maxColumnWidth) {
        mMaxColumnWidth = maxColumnWidth;
        return this;
    }

    public LockTableView setMinRowHeight(int minRowHeight) {
        mMinRowHeight = minRowHeight;
        return this;
    }

    public LockTableView setMaxRowHeight(int maxRowHeight) {
        mMaxRowHeight = maxRowHeight;
        return this;
    }

    public LockTableView setTextViewSize(int textViewSize) {
        mTextViewSize = textViewSize;
        return this;
    }

    public LockTableView setFristRowBackGroudColor(int colorRes) {
        mFristRowBackGroudColor = colorRes;
        return this;
    }

    public LockTableView setTableHeadTextColor(int colorRes) {
        mTableHeadTextColor = colorRes;
        return this;
    }

    public LockTableView setTableContentTextColor(int colorRes) {
        mTableContentTextColor = colorRes;
        return this;
    }

    public LockTableView setCellPadding(int cellPadding) {
        mCellPadding = cellPadding;
        return this;
    }

    public LockTableView setNullableString(String nullableString) {
        mNullableString = nullableString;
        return this;
    }

    public LockTableView setTableViewListener(OnTableViewListener listener) {
        mTableViewListener = listener;
        return this;
    }

    public LockTableView setTableViewRangeListener(OnTableViewRangeListener listener) {
        mTableViewRangeListener = listener;
        return this;
    }

    public LockTableView setOnItemClickListenter(OnItemClickListenter listener) {
        mOnItemClickListenter = listener;
        return this;
    }

    public LockTableView setOnItemLongClickListenter(OnItemLongClickListenter listener) {
        mOnItemLongClickListenter = listener;
        return this;
    }

    public LockTableView setOnItemSeletor(int selectorRes) {
        mOnItemSeletor = selectorRes;
        return this;
    }

    public XRecyclerView getTableScrollView() {
        return mTableScrollView;
    }

    public void show() {
        readCells();
        mRowScrollViews.clear();
        mScrollX = 0;
        mContentView.removeAllViews();

        LinearLayout table = new LinearLayout(mContext);
        table.setOrientation(LinearLayout.VERTICAL);
        boolean headerAbove = isLockFristRow && !mCells.isEmpty();
        if (headerAbove) {
            Row header = new Row();
            header.bind(0);
            table.addView(header.view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final int firstListed = headerAbove ? 1 : 0;

        if (mTableScrollView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mTableScrollView.getParent()).removeView(mTableScrollView);
        }
        mTableScrollView.setLayoutManager(new LinearLayoutManager(mContext));
        mTableScrollView.setAdapter(new RecyclerView.Adapter<RowHolder>() {
            @NonNull
            @Override
            public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RowHolder(new Row());
            }

            @Override
            public void onBindViewHolder(@NonNull RowHolder holder, int position) {
                holder.row.bind(firstListed + position);
            }

            @Override
            public int getItemCount() {
                return mCells.size() - firstListed;
            }
        });
        table.addView(mTableScrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView.addView(table, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Copies the data into equal-length rows of texts and works out each column's width. */
    private void readCells() {
        mCells.clear();
        int columns = 0;
        for (ArrayList<String> row : mTableDatas) {
            columns = Math.max(columns, row == null ? 0 : row.size());
        }
        for (ArrayList<String> row : mTableDatas) {
            String[] texts = new String[columns];
            for (int c = 0; c < columns; c++) {
                String text = row != null && c < row.size() ? row.get(c) : null;
                texts[c] = text == null || text.isEmpty() ? mNullableString : text;
            }
            mCells.add(texts);
        }
        TextView measure = newCell();
        int padding = 2 * dp(mCellPadding);
        mColumnWidths = new int[columns];
        for (int c = 0; c < columns; c++) {
            float widest = 0;
            for (String[] texts : mCells) {
                widest = Math.max(widest, measure.getPaint().measureText(texts[c]));
            }
            int width = (int) Math.ceil(widest) + padding;
            mColumnWidths[c] = Math.max(dp(mMinColumnWidth), Math.min(width, dp(mMaxColumnWidth)));
        }
    }

    private TextView newCell() {
        TextView cell = new TextView(mContext);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextViewSize);
        cell.setGravity(Gravity.CENTER);
        int padding = dp(mCellPadding);
        cell.setPadding(padding, padding, padding, padding);
        return cell;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        final Row row;

        RowHolder(Row row) {
            super(row.view);
            this.row = row;
            row.view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** One line of the table: the locked first cell (if any) and the cells that scroll sideways. */
    private class Row {
        final LinearLayout view;
        final TextView[] cells;
        int index;

        Row() {
            view = new LinearLayout(mContext);
            view.setOrientation(LinearLayout.HORIZONTAL);
            cells = new TextView[mColumnWidths.length];
            LinearLayout scrolled = new LinearLayout(mContext);
            scrolled.setOrientation(LinearLayout.HORIZONTAL);
            for (int c = 0; c < cells.length; c++) {
                cells[c] = newCell();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mColumnWidths[c],
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (c == 0 && isLockFristColumn) {
                    view.addView(cells[c], params);
                } else {
                    scrolled.addView(cells[c], params);
                }
            }
            RowScrollView scroller = new RowScrollView(mContext);
            scroller.setHorizontalScrollBarEnabled(false);
            scroller.addView(scrolled);
            view.addView(scroller, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mRowScrollViews.add(scroller);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListenter != null && index > 0) {
                        mOnItemClickListenter.onItemClick(v, index);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemLongClickListenter != null && index > 0) {
                        mOnItemLongClickListenter.onItemLongClick(v, index);
                        return true;
                    }
                    return false;
                }
            });
        }

        void bind(int rowIndex) {
            index = rowIndex;
            boolean header = rowIndex == 0;
            String[] texts = mCells.get(rowIndex);
            int textColorRes = header ? mTableHeadTextColor : mTableContentTextColor;
            int tallest = 0;
            for (int c = 0; c < cells.length; c++) {
                cells[c].setText(texts[c]);
                if (textColorRes != 0) {
                    cells[c].setTextColor(ContextCompat.getColor(mContext, textColorRes));
                }
                cells[c].measure(View.MeasureSpec.makeMeasureSpec(mColumnWidths[c], View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                tallest = Math.max(tallest, cells[c].getMeasuredHeight());
            }
            int height = Math.max(dp(mMinRowHeight), Math.min(tallest, dp(mMaxRowHeight)));
            for (TextView cell : cells) {
                cell.getLayoutParams().height = height;
                cell.requestLayout();
            }
            if (header) {
                if (mFristRowBackGroudColor != 0) {
                    view.setBackgroundColor(ContextCompat.getColor(mContext, mFristRowBackGroudColor));
                } else {
                    view.setBackground(null);
                }
            } else if (mOnItemSeletor != 0) {
                view.setBackgroundResource(mOnItemSeletor);
            } else {
                view.setBackground(null);
            }
        }
    }

    /** A row's sideways scroller: it moves every other row with it and tells the range listener. */
    private class RowScrollView extends HorizontalScrollView {

        RowScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if (getScrollX() != mScrollX) {
                scrollTo(mScrollX, 0);
            }
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (mSyncing) {
                return;
            }
            mSyncing = true;
            mScrollX = l;
            for (RowScrollView other : mRowScrollViews) {
                if (other != this && other.getScrollX() != l) {
                    other.scrollTo(l, 0);
                }
            }
            mSyncing = false;
            if (mTableViewRangeListener != null && l != oldl && getChildCount() > 0) {
                if (l == 0) {
                    mTableViewRangeListener.onLeft(this);
                } else if (l + getWidth() >= getChildAt(0).getWidth()) {
                    mTableViewRangeListener.onRight(this);
                }
            }
        }
    }
}
