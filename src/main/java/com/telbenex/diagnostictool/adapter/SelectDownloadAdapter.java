/*
 * Shows DatasBin entries as selectable rows. A tap on a row or its checkbox runs changeChoice,
 * which rewrites the checked flags in the shared list so that at most one row is checked, then
 * calls the OnMallCheckBoxClickListener. onBindViewHolder turns each item's flag into the checkbox
 * state, background, text color and arrow image. The flags live in the DatasBin objects, so they
 * survive scrolling and rebinding.
 */
package com.telbenex.diagnostictool.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.activitys.SelectDownloadCarActivity;
import com.telbenex.diagnostictool.api.DatasBin;

import listener.OnMallCheckBoxClickListener;

import java.util.ArrayList;

public class SelectDownloadAdapter extends RecyclerView.Adapter<SelectDownloadAdapter.DownloadViewHolder> {
    ArrayList<DatasBin> listdata;
    SelectDownloadCarActivity activity;

    OnMallCheckBoxClickListener onMallCheckBoxClickListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public SelectDownloadAdapter(SelectDownloadCarActivity activity, ArrayList<DatasBin> list) {
        this.activity = activity;
        listdata = list;

    }

    // Single choice: clear every item, then toggle the tapped one
    public void changeChoice(DownloadViewHolder holder, int position) {
        // Selection changes only while the checkbox is visible. Otherwise the tap does nothing and
        // the listener is not called.
        if (holder.item_cb.getVisibility() == View.VISIBLE) {
            // This is read before the loop clears every flag, because the toggle below needs the
            // tapped row's previous state.
            boolean wasChecked = listdata.get(position).isChecked();
            for (int i = 0; i < listdata.size(); i++) {
                DatasBin datasBin = listdata.get(i);
                datasBin.setChecked(false);
                listdata.set(i, datasBin);
            }

            DatasBin datasBin = listdata.get(position);
            // Tapping the checked row leaves no row checked, and tapping any other row leaves only
            // that row checked. Example: with A checked and B unchecked, tapping B gives A false
            // and B true, while tapping A instead gives both false.
            if (wasChecked) {
                datasBin.setChecked(false);
            } else {
                datasBin.setChecked(true);
            }
            listdata.set(position, datasBin);
            // The listener always gets null and false, whatever the new state is. The adapter
            // sends no change notification here, so rows change appearance only when they are
            // rebound, for example through notifyDatas.
            onMallCheckBoxClickListener.onRecyclerItemClick(null, false);

        }
    }

    public void notifyDatas(ArrayList<DatasBin> list) {
        listdata = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder viewHolder, final int position) {


        // Both branches set every styled view, because a recycled holder still carries the look of
        // the row it showed before.
        if (listdata.get(position).isChecked()) {
            viewHolder.item_cb.setChecked(true);
            viewHolder.constraint_head.setBackgroundResource(R.drawable.select_car_back_2);
            viewHolder.tv_center.setTextColor(activity.getResources().getColor(R.color.white));
            viewHolder.tv_hasbuy.setImageDrawable(activity.getResources().getDrawable(R.mipmap.car_right_selected));
        } else {

            viewHolder.item_cb.setChecked(false);
            viewHolder.constraint_head.setBackgroundResource(R.drawable.select_car_back_1);
            viewHolder.tv_center.setTextColor(activity.getResources().getColor(R.color.black));
            viewHolder.tv_hasbuy.setImageDrawable(activity.getResources().getDrawable(R.mipmap.car_right_unselected));

        }

        // The row and the checkbox run the same toggle, so tapping either one gives the same
        // result.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChoice(viewHolder, position);
            }
        });

        viewHolder.item_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChoice(viewHolder, position);
            }
        });

    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View order = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_download_item, parent, false);
        DownloadViewHolder viewHolder = new DownloadViewHolder(order);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        CheckBox item_cb;
        ImageView tv_hasbuy;
        TextView tv_center;
        ConstraintLayout constraint_head;


        public DownloadViewHolder(View arg) {
            super(arg);
            item_cb = (CheckBox) itemView.findViewById(R.id.item_cb);
            tv_center = (TextView) itemView.findViewById(R.id.tv_center);
            tv_hasbuy = (ImageView) itemView.findViewById(R.id.tv_hasbuy);

            constraint_head = (ConstraintLayout) itemView.findViewById(R.id.constraint_head);

        }
    }

    public void setOnMallCheckBoxClickListener(OnMallCheckBoxClickListener listener) {
        this.onMallCheckBoxClickListener = listener;
    }
}
