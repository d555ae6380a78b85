/*
 * Feeds a RecyclerView with rows inflated from reply_relist_item2, one per Datas4 record in the
 * held list. Each row's four views are found once in its holder and refilled by position in
 * onBindViewHolder, while getItemCount and binding both read the same list, which notifyDatas can
 * swap for a new one.
 */
package com.telbenex.diagnostictool.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.api.Datas4;

import com.telbenex.diagnostictool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The AI-credit consumption list (ConsumptionActivity), one Datas4 record per row in the same
 * reply_relist_item2 rows as the recharge history: the date, the credits used, the balance after
 * it and the device.
 */
public class ConsumptionAdapter extends RecyclerView.Adapter<ConsumptionAdapter.ConsumptionViewHolder> {
    /**
     * Held by reference, not copied, so the caller's changes to this list show only after a
     * notify.
     */
    List<Datas4> listdata;
    Activity activity;

    public ConsumptionAdapter(Activity activity, ArrayList<Datas4> list) {
        this.activity = activity;
        listdata = list;
    }

    /**
     * Swaps the list and redraws every row; the list must not be null, since getItemCount calls
     * size() on it.
     */
    public void notifyDatas(ArrayList<Datas4> list) {
        listdata = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ConsumptionViewHolder viewHolder, final int position) {
        Datas4 datas = listdata.get(position);
        // Token text goes to tv_reply, balance to tv_text4 and device id to tv_text6.
        viewHolder.tv_time.setText(datas.getDate());
        viewHolder.tv_reply.setText(datas.getToken());
        viewHolder.tv_text4.setText(datas.getGptbalance());
        viewHolder.tv_text6.setText(datas.getDeviceid());
    }

    @Override
    public ConsumptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reply_relist_item2, parent, false);
        return new ConsumptionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public class ConsumptionViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time, tv_reply, tv_text4, tv_text6;

        public ConsumptionViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_reply = itemView.findViewById(R.id.tv_reply);
            tv_text4 = itemView.findViewById(R.id.tv_text4);
            tv_text6 = itemView.findViewById(R.id.tv_text6);
        }
    }
}
