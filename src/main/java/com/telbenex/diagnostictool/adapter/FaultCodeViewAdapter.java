/*
 * Shows a numbered list of HistoryRecord entries, one row each, with a title code, an optional
 * value line and an optional history line. setList swaps the whole list and refreshes it. Row taps
 * go to the OnRecyclerItemClickListener with the row position. The value line is drawn underlined
 * and blue when it contains a particular string resource, and each row's chat icon follows the
 * stored "aiflag" setting.
 */
package com.telbenex.diagnostictool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;

import app.demo.HistoryViewHolder;

import java.util.ArrayList;
import java.util.List;

import model.HistoryRecord;

import org.devio.hi.library.util.DataStoreUtils;

import listener.OnRecyclerItemClickListener;

public class FaultCodeViewAdapter extends RecyclerView.Adapter<HistoryViewHolder> {
    private Context mContext;
    /**
     * Replaced wholesale by the constructor and by setList. getItemCount reads its size, so it
     * must not be null.
     */
    public List<HistoryRecord> mDatas=new ArrayList<>();

    private OnRecyclerItemClickListener listener;

    public FaultCodeViewAdapter(Context context, List<HistoryRecord> mDatas){
        this.mContext = context;
        this.mDatas=mDatas;
    }

    public void setList(List<HistoryRecord> list){
        this.mDatas=list;
        notifyDataSetChanged();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_main_new, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, final int position) {
        holder.getTitleCodeText().setText(mDatas.get(position).getTxtTitleCode());
        // Shows a 1-based row number, so position 0 displays "1".
        holder.getValueText().setText(""+(position+1));

        // A null or empty value hides the line. Visibility is set explicitly in both branches
        // because a recycled holder keeps the state of the row it last showed.
        if (mDatas.get(position).getTxtTitleValue()==null || mDatas.get(position).getTxtTitleValue().isEmpty()) {
            holder.getTitleValueText().setVisibility(View.GONE);
        }else {
            holder.getTitleValueText().setVisibility(View.VISIBLE);
            // When the value contains that string, the underline and the blue colour cover the
            // whole text, not only the matching part. For example, a 12-character value is spanned
            // from 0 to 12.
            if (mDatas.get(position).getTxtTitleValue().contains(mContext.getString(R.string.str_faultcode_1))) {
                SpannableString ss = new SpannableString(mDatas.get(position).getTxtTitleValue());
                ss.setSpan(new UnderlineSpan(), 0, mDatas.get(position).getTxtTitleValue().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//第四个参数是标记符
                ss.setSpan(new ForegroundColorSpan(Color.BLUE), 0, mDatas.get(position).getTxtTitleValue().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//第四个参数是标记符
                holder.getTitleValueText().setText(ss);
            }else{
                holder.getTitleValueText().setText(mDatas.get(position).getTxtTitleValue());
            }
        }

        if (mDatas.get(position).getTxtHistory()==null||mDatas.get(position).getTxtHistory().isEmpty()){
            holder.getHistoryText().setVisibility(View.GONE);
        }else {
            holder.getHistoryText().setVisibility(View.VISIBLE);
            holder.getHistoryText().setText(mDatas.get(position).getTxtHistory());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time. The listener field is read only when
                // the tap happens.
                listener.onRecyclerItemClick(position);
            }
        });

        // Re-read on every bind, defaulting to false, so the icon tracks the current setting.
        boolean aiflag= DataStoreUtils.INSTANCE.getSyncData("aiflag",false);
        if (aiflag)
            holder.getChatIcon().setVisibility(View.VISIBLE);
        else
            holder.getChatIcon().setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }
}
