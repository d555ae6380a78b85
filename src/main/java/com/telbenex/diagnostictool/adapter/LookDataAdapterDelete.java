/*
 * Lists saved diagnostic logs in swipeable rows. Each row is numbered from 1 and shows the type,
 * title and log time after fixed label strings. The list is replaced through
 * notifyDataSetChanged(List), which also refreshes the views. A row's delete control and its menu
 * item each pass that row's DiagSaveLog to the DataButtonListener given at construction.
 */
package com.telbenex.diagnostictool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

import com.telbenex.diagnostictool.R;

import app.demo.SwipeMenuViewHolder;

import java.util.ArrayList;
import java.util.List;

import swipe.SwipeItemAdapter;

import model.DiagSaveLog;

import listener.DataButtonListener;
import listener.OnRecyclerItemClickListener;

public class LookDataAdapterDelete extends SwipeItemAdapter<SwipeMenuViewHolder> {

    /**
     * Item数据
     */
    public List<DiagSaveLog> mDatas=new ArrayList<>();
    private Context mContext;
    private OnRecyclerItemClickListener listener;
    private DataButtonListener<DiagSaveLog> btnListener;//接口回调实例

    /**
     * mDatas starts as an empty list, so the adapter reports zero rows until a list is supplied.
     */
    public LookDataAdapterDelete(Context context,DataButtonListener<DiagSaveLog> btnListener){
        this.mContext = context;
        this.btnListener=btnListener;
    }

    /**
     * An overload that swaps in a new list and then runs the base full refresh. The list must not
     * be null, since getItemCount reads its size.
     */
    public void notifyDataSetChanged(List<DiagSaveLog> list){
        this.mDatas=list;
        super .notifyDataSetChanged();
    }


    @Override
    public SwipeMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SwipeMenuViewHolder(LayoutInflater.from(mContext).inflate(R.layout.stand_test_item_view_2,parent,false));

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onBindViewHolder(SwipeMenuViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        DiagSaveLog diagSaveLog=mDatas.get(position);

        holder.getValueText().setText(""+(position+1));
        holder.getFirstText().setText(mContext.getString(R.string.share_text_1)+diagSaveLog.getTypes());
        holder.getSecondText().setText(mContext.getString(R.string.share_text_2)+ diagSaveLog.getTitle());
        holder.getThirdText().setText(mContext.getString(R.string.share_text_3) +diagSaveLog.getLogtimes());
        holder.getDeleteText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tells the swipe adapter about the removal, then passes the record at the bound
                // position to OnDelete. mDatas itself is not changed here.
                proxyNotifyItemRemoved(position);
                proxyNotifyDataSetChanged();

                btnListener.OnDelete(mDatas.get(position));
            }
        });
        holder.getMenuItem().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the tapped view together with the record at the position captured at bind
                // time.
                btnListener.onShareClick(view,mDatas.get(position));
            }
        });


    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public List<DiagSaveLog> getmDatas() {
        return mDatas;
    }

    /**
     * Written only by setCCA; nothing in this adapter reads it.
     */
    String ccatemp;
    public void setCCA(String data){
        ccatemp=data;
    }

}
