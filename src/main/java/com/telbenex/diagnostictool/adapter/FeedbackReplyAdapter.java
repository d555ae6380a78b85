/*
 * Shows customer-service replies as a read-only list. Each DatasRed in the shared list becomes one
 * row, whose three text views take the reply time, the original feedback and the reply text. Rows
 * are inflated from reply_relist_item and bound by position, with no click handling.
 */
package com.telbenex.diagnostictool.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.api.DatasRed;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies of customer service (CustomerServiceFeedBackActivity), one DatasRed per
 * reply_relist_item row: the time of the reply, the feedback it answers and the reply.
 */
public class FeedbackReplyAdapter extends RecyclerView.Adapter<FeedbackReplyAdapter.ReplyViewHolder> {
    /**
     * This is the same list object the caller passed in; getItemCount reads its size on every
     * call.
     */
    List<DatasRed> listdata;
    Activity activity;

    /**
     * The list is held by reference and is not copied.
     */
    public FeedbackReplyAdapter(Activity activity, ArrayList<DatasRed> list) {
        this.activity = activity;
        listdata = list;
    }

    @Override
    public void onBindViewHolder(ReplyViewHolder viewHolder, final int position) {
        // Every bind sets all three fields, so a recycled row keeps nothing from the item it
        // showed before.
        DatasRed datas = listdata.get(position);
        viewHolder.tv_time.setText(datas.getReplytime());
        viewHolder.tv_submit.setText(datas.getFeedback());
        viewHolder.tv_reply.setText(datas.getReply());
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the row gets the RecyclerView's layout
        // params while RecyclerView still attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reply_relist_item, parent, false);
        return new ReplyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public class ReplyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time, tv_submit, tv_reply;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_submit = itemView.findViewById(R.id.tv_submit);
            tv_reply = itemView.findViewById(R.id.tv_reply);
        }
    }
}
