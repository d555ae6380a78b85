/*
 * Lists Datas3 records as read-only rows. Each row shows a transaction number, the pay time,
 * gptlimit, the gross amount and a fixed label from a string resource. The list comes from the
 * constructor and is replaced by notifyDatas, which rebinds every row. The bound views get no
 * click handling.
 */
package com.telbenex.diagnostictool.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.api.Datas3;

import listener.OnMallCheckBoxClickListener;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.DownloadViewHolder> {
    List<Datas3> listdata;
    Activity activity;

    OnMallCheckBoxClickListener onMallCheckBoxClickListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps the caller's list reference. getItemCount and onBindViewHolder read it directly.
     */
    public ReplyAdapter(Activity activity, ArrayList<Datas3> list) {
        this.activity = activity;
        listdata = list;

    }

    public void notifyDatas(ArrayList<Datas3> list) {
        listdata = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder viewHolder, final int position) {
        Datas3 datas = listdata.get(position);
        // The transaction id gets the literal prefix "NO:", so an id of 42 shows as NO:42.
        viewHolder.tv_time.setText("NO:" + datas.getTransactionid());

        // Appending "" turns each value into a String. A numeric value therefore reaches setText
        // as text, not through the overload that takes a resource id.
        viewHolder.tv_text6.setText(datas.getPaytime() + "");
        viewHolder.tv_text4.setText(datas.getGptlimit() + "");
        viewHolder.tv_reply.setText(datas.getGross_amount() + "");
        // The label is read from the activity's resources with a colon appended, so it follows the
        // app's current locale.
        viewHolder.iv2.setText(activity.getString(R.string.seting_text_1) + ":");

    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View order = LayoutInflater.from(parent.getContext()).inflate(R.layout.reply_relist_item2, parent, false);
        DownloadViewHolder viewHolder = new DownloadViewHolder(order);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        TextView iv2, tv_time, tv_reply, tv_submit, tv_text4, tv_text5,tv_text6;

        public DownloadViewHolder(View arg) {
            super(arg);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
            tv_submit = (TextView) itemView.findViewById(R.id.tv_submit);
            tv_text4 = (TextView) itemView.findViewById(R.id.tv_text4);
            tv_text5 = (TextView) itemView.findViewById(R.id.tv_text5);
            tv_text6 = (TextView) itemView.findViewById(R.id.tv_text6);
            iv2 = (TextView) itemView.findViewById(R.id.iv2);


        }
    }

    public void setOnMallCheckBoxClickListener(OnMallCheckBoxClickListener listener) {
        this.onMallCheckBoxClickListener = listener;
    }
}
