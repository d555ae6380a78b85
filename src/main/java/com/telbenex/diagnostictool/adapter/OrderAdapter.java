/*
 * Binds a list of DatasBin into fixed order_relist_item rows, showing two of each item's values.
 * notifyDatas replaces the list reference and rebinds every row, so callers pass in a whole new
 * list rather than editing rows one by one.
 */
package com.telbenex.diagnostictool.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.activitys.OrderActivity;
import com.telbenex.diagnostictool.api.DatasBin;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one order_relist_item row per DatasBin, with id in the center column and unitsamount in
 * the bought column.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.DownloadViewHolder> {
    private Handler mHandler = new Handler(Looper.getMainLooper());
    OrderActivity activity;

    List<DatasBin> listdata;

    public OrderAdapter(OrderActivity activity, ArrayList<DatasBin> data) {
        this.activity = activity;
        // The adapter keeps the caller's list reference, so later changes to that list show up
        // only after a notify call.
        this.listdata = data;
    }

    public void notifyDatas(ArrayList<DatasBin> newData) {
        this.listdata = newData;
        // notifyDataSetChanged rebinds every visible row, because the adapter does not work out
        // which items changed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadViewHolder holder, int position) {
        DatasBin downloadCus = listdata.get(position);
        holder.tv_center.setText(downloadCus.getId());
        holder.tv_hasbuy.setText(downloadCus.getUnitsamount());
    }

    @NonNull
    @Override
    public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Attaching is left to RecyclerView, while the parent's layout params still apply to the
        // row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_relist_item, parent, false);
        return new DownloadViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        CheckBox item_cb;
        TextView tv_center, tv_hasbuy;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            // The CheckBox is looked up, but onBindViewHolder never sets it.
            item_cb = itemView.findViewById(R.id.item_cb);

            tv_center = itemView.findViewById(R.id.tv_center);
            tv_hasbuy = itemView.findViewById(R.id.tv_hasbuy);
        }
    }

}
