/*
 * Shows purchasable DatasBin entries as rows with a checkbox, showing the price and the gptlimit
 * value. Tapping either the row or its checkbox runs changeChoice, which keeps at most one entry
 * checked. The checked state is kept in each DatasBin and read back on bind. The listener is then
 * called with null and false.
 */
package com.telbenex.diagnostictool.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.activitys.MallActivity;
import com.telbenex.diagnostictool.api.DatasBin;

import java.util.ArrayList;

import listener.OnMallCheckBoxClickListener;

public class MallAdapter extends RecyclerView.Adapter<MallAdapter.DownloadViewHolder> {
    MallActivity activity;
    ArrayList<DatasBin> listdata;


    //获取主线程的handle
    private Handler mHandler = new Handler(Looper.getMainLooper());
    OnMallCheckBoxClickListener onMallCheckBoxClickListener;

    /**
     * Acts only while the checkbox is visible. It clears every entry, then sets the tapped entry
     * to the opposite of its earlier state. For example, with A checked, tapping B leaves only B
     * checked, and tapping B again leaves nothing checked. Only the data changes here; the
     * checkboxes show the new state on their next bind.
     */
    public void changeChoice(final MallAdapter.DownloadViewHolder holder, final int position) {
        if (holder.item_cb.getVisibility() == View.VISIBLE) {
            DatasBin cb = listdata.get(position);
            // Saved before the loop because the loop clears this entry's flag too.
            boolean wasChecked = cb.isChecked();
            //单选代码


            for (int i = 0; i < listdata.size(); i++) {
                DatasBin fi = listdata.get(i);
                fi.setChecked(false);
                listdata.set(i, fi);
            }
            if (wasChecked) {
                cb.setChecked(false);
            } else {
                cb.setChecked(true);
            }
            listdata.set(position, cb);
            onMallCheckBoxClickListener.onRecyclerItemClick(null,false);

        }
    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        CheckBox item_cb;
        TextView tv_center, tv_hasbuy;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            item_cb = itemView.findViewById(R.id.item_cb);
            tv_center = itemView.findViewById(R.id.tv_center);
            tv_hasbuy = itemView.findViewById(R.id.tv_hasbuy);
        }
    }

    /**
     * Replaces the list reference and redraws every row from it.
     */
    public void notifyDatas(ArrayList<DatasBin> data) {
        listdata = data;
        notifyDataSetChanged();
    }

    public MallAdapter(MallActivity activity, ArrayList<DatasBin> listdata) {
        this.activity = activity;
        this.listdata = listdata;


    }

    @Override
    public void onBindViewHolder(final MallAdapter.DownloadViewHolder holder, final int position) {
        //获取整个item的内容
        final DatasBin dReportBean = listdata.get(position);


        //如果被选中， CheckBox 选中
        boolean isSelected = dReportBean.isChecked();
        // Row text is "$" + price, a localized label, ":" and the gptlimit. For example, price 5
        // and limit 100 show "$5 <label>:100".
        holder.tv_center.setText("$" + dReportBean.getPrice() + " " + activity.getString(R.string.seting_text_1) + ":" + dReportBean.getGptlimit());
        // Set explicitly both ways because a reused holder may still show another entry's state.
        if (isSelected == true) {

            holder.item_cb.setChecked(true);
        } else {
            holder.item_cb.setChecked(false);
        }



        // Row and checkbox share one handler with the bound position, so either tap toggles the
        // same entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeChoice(holder, position);
            }
        });

        holder.item_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChoice(holder, position);
            }
        });


    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mall_relist_item, parent, false);
        return new DownloadViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }


    public void setOnMallCheckBoxClickListener(OnMallCheckBoxClickListener onMallCheckBoxClickListener) {
        this.onMallCheckBoxClickListener = onMallCheckBoxClickListener;
    }
}
