/*
 * Binds HistoryRecord entries into item_obd_menu_main_new rows through HistoryViewHolder. Each row
 * shows the title code and a running number from 1. It also shows the title value and history
 * text, each hidden when null or empty. A chat icon is shown or hidden by the stored "aiflag"
 * setting. Tapping a row passes its position to the listener given to setOnItemClickListener.
 */
package com.telbenex.diagnostictool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;

import app.demo.HistoryViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.devio.hi.library.util.DataStoreUtils;

import model.HistoryRecord;

import listener.OnRecyclerItemClickListener;

/**
 * RecyclerView 适配器
 */
public class ObdFaultCodeViewAdapter extends RecyclerView.Adapter<HistoryViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces this initial empty list with the caller's list, kept by reference.
     */
    public List<HistoryRecord> mDatas = new ArrayList<>();

    public ObdFaultCodeViewAdapter(Context context, List<HistoryRecord> mDatas) {
        mContext = context;
        this.mDatas = mDatas;
    }

    public void setList(List<HistoryRecord> mDatas) {
        this.mDatas = mDatas;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, final int position) {
        holder.getTitleCodeText().setText(mDatas.get(position).getTxtTitleCode());
        holder.getValueText().setText("" + (position + 1));

        // Null or empty text hides the view. The visible case sets VISIBLE again because a reused
        // holder may have been hidden.
        if (mDatas.get(position).getTxtTitleValue() == null || mDatas.get(position).getTxtTitleValue().isEmpty()) {
            holder.getTitleValueText().setVisibility(View.GONE);
        } else {
            holder.getTitleValueText().setVisibility(View.VISIBLE);
            if (mDatas.get(position).getTxtTitleValue().contains(mContext.getString(R.string.str_faultcode_1))){
                holder.getTitleValueText().setText(mDatas.get(position).getTxtTitleValue());
            }else {
                holder.getTitleValueText().setText(mDatas.get(position).getTxtTitleValue());
            }

        }

        // Same rule for the history text: null or empty means GONE, otherwise shown with its text.
        if (mDatas.get(position).getTxtHistory() == null || mDatas.get(position).getTxtHistory().isEmpty()) {
            holder.getHistoryText().setVisibility(View.GONE);
        } else {
            holder.getHistoryText().setVisibility(View.VISIBLE);
            holder.getHistoryText().setText(mDatas.get(position).getTxtHistory());
        }

        // The click reports the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onRecyclerItemClick(position);

            }
        });

        // The "aiflag" setting is read on every bind and defaults to false, which hides the chat
        // icon.
        if(DataStoreUtils.INSTANCE.getSyncData("aiflag", false)){
            holder.getChatIcon().setVisibility(View.VISIBLE);
        }else {
            holder.getChatIcon().setVisibility(View.GONE);
        }
    }


    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_obd_menu_main_new, parent, false);


        HistoryViewHolder viewHolder = new HistoryViewHolder(view);

        return viewHolder;

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private OnRecyclerItemClickListener listener;

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }
}
