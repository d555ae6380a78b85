/*
 * Shows DataFlow rows as name and value pairs in a RecyclerView, with no unit, range or colour
 * handling, and setList replaces the backing list and redraws every row.
 */
package com.telbenex.diagnostictool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;

import java.util.ArrayList;

import model.DataFlow;

public class TableVersionFlowAdapter extends RecyclerView.Adapter<TableVersionFlowAdapter.ViewHolder> {
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    public ArrayList<DataFlow> datas;
    Context context;

    /**
     * The context passed in here, not the parent's context, is what inflates each row.
     */
    public TableVersionFlowAdapter(Context context, ArrayList<DataFlow> datas) {
        this.datas = datas;
        this.context = context;
    }

    /**
     * Stores the given list reference and refreshes every row; call it on the UI thread.
     */
    public void setList(ArrayList<DataFlow> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.dataFlowName.setText(datas.get(position).getName());
        viewHolder.dataFlowValue.setText(datas.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;

        // attachToRoot is false because RecyclerView attaches the row itself, and viewType is
        // ignored.
        view = LayoutInflater.from(context).inflate(
                R.layout.tabflow_itemview, viewGroup, false);

        ViewHolder v = new ViewHolder(view);
        return v;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder is only reused at the same position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView dataFlowName;
        public TextView dataFlowValue;

        public ViewHolder(View v) {
            super(v);
            dataFlowName = (TextView) v.findViewById(R.id.data_flow_name);
            dataFlowValue = (TextView) v.findViewById(R.id.data_flow_value);

        }

        /**
         * Leaves both text fields null; onCreateViewHolder uses the one-argument constructor.
         */
        public ViewHolder(View v, int type) {
            super(v);
        }

    }

}
