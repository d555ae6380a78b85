/*
 * Binds NumberedDataFlow entries to rows showing a name, a value and a unit. Each row inflates the
 * layout id passed to the constructor, so that layout must contain the three data_flow text views.
 * setList swaps the list and refreshes all rows. Row taps go to the ItemClickListener set through
 * setOnItemClickListener, together with the bound position.
 */
package com.telbenex.diagnostictool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;

import app.ui.ItemClickListener;

import java.util.ArrayList;

import model.NumberedDataFlow;

public class LookFaultVersionFlowAdapter extends RecyclerView.Adapter<LookFaultVersionFlowAdapter.ViewHolder>{

    public ArrayList<NumberedDataFlow> datas;
    Context context;
    ItemClickListener myClickItemListener;
    /**
     * The layout inflated for every row in onCreateViewHolder.
     */
    int resourceId;


    public LookFaultVersionFlowAdapter(Context context, ArrayList<NumberedDataFlow> list, int resourceId){
        this.datas=list;
        this.context=context;
        this.resourceId=resourceId;
    }

    public void setList(ArrayList<NumberedDataFlow> list){
        this.datas=list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView dataFlowName;   //数据流名称
        public TextView dataFlowValue;  //数据流的值
        public TextView dataFlowUnit;   //数据流单位
        private ItemClickListener mListener;

        public ViewHolder(View view){
            super(view);
            mListener=mListener;
            dataFlowName=(TextView)view.findViewById(R.id.data_flow_name);
            dataFlowValue=(TextView)view.findViewById(R.id.data_flow_value);
            dataFlowUnit=(TextView)view.findViewById(R.id.data_flow_unit);
        }

        /**
         * This constructor leaves the text views unset; onCreateViewHolder uses only the
         * one-argument form.
         */
        public ViewHolder(View view, int type){
            super(view);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(LookFaultVersionFlowAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.dataFlowName.setText(datas.get(position).getName());
        // The search text is literally a space, a backslash and an n, because the Java escape
        // yields a single backslash. So a value stored as 12, space, backslash, n, 34 shows 12 and
        // 34 on separate lines. getValue() must be non-null.
        holder.dataFlowValue.setText(datas.get(position).getValue().replace(" \\n","\n"));
        holder.dataFlowUnit.setText(datas.get(position).getUnit());

        holder.itemView.setOnClickListener(view-> {
            // The listener field is read when the tap happens, so it can be set after binding; the
            // position is the one captured at bind time.
            myClickItemListener.onItemClick(view,position);
        });

    }

    @Override
    public LookFaultVersionFlowAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(resourceId,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.myClickItemListener = listener;
    }
}
