/*
 * Shows each ListItem's info text as a label and a button value, split at a colon. A tap on the
 * button sends the row's view and position to the adapter's ItemClickListener. The holder's own
 * row click handler is empty, so the button is the only part of the row that reacts. setList swaps
 * the list without refreshing.
 */
package com.telbenex.diagnostictool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;

import app.ui.ItemClickListener;

import java.util.List;

import model.ListItem;

public class ObdUnitMainAdapter extends RecyclerView.Adapter<ObdUnitMainAdapter.ViewHolder> {
    //用于触发点击事件
    ItemClickListener myClickItemListener;

    List<ListItem> objects;
    private int resourceId;

    //应用数据
    public ObdUnitMainAdapter(Context context, int textViewResourceId, List<ListItem> objects) {
        resourceId = textViewResourceId;
        this.objects = objects;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root means no parent layout params are built for the row's root
        // attributes.
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceId,null);
        return new ViewHolder(view,myClickItemListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ListItem fruit = objects.get(position);
        // "Engine: 1.6L" splits into "Engine:" and "1.6L". "Time: 12:30" splits into three parts,
        // so only "12" is shown. The text needs at least one colon for names[1] to exist.
        String [] names = fruit.getTxtInfo().split(":");
        holder.fruitName.setText(names[0]+":");
        holder.fruitValue.setText(names[1].trim()+"");

        // The adapter field is read when the click happens, so a listener set after binding is
        // still used. The position is fixed at the time of binding.
        holder.fruitValue.setOnClickListener(v -> {
            myClickItemListener.onItemClick(holder.itemView, position);
        });
    }

    @Override
    public int getItemCount() {
        return objects.size();//计算数目
    }

    /**
     * Nothing is redrawn here. The caller must call notifyDataSetChanged.
     */
    public void setList(List<ListItem> l) {
        objects = l;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{
        private ItemClickListener mListener;//跳转触发
        TextView            fruitName;
        Button              fruitValue;

        public ViewHolder(View itemView, ItemClickListener Listener) {
            super(itemView);
            mListener = Listener;
            itemView.setOnClickListener(this);

            fruitName=(TextView) itemView.findViewById(R.id.txt_name);
            fruitValue=(Button) itemView.findViewById(R.id.txt_value);
        }

        @Override
        public void onClick(View v) {

        }
    }

    //添加响应
    public void setOnItemClickListener(ItemClickListener myClickItemListener) {
        this.myClickItemListener = myClickItemListener;
    }


}
