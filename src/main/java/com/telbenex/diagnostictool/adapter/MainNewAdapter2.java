/*
 * Shows a list of strings as rows numbered from 1, with no selection highlight. A string may carry
 * an index before the ",$&" separator; only the text after it is shown as the label. Every bind
 * resets the row to a white background and black text. Tapping a row passes its bound position to
 * the OnRecyclerItemClickListener given to setOnRecyclerItemClickListener.
 */
package com.telbenex.diagnostictool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;

import java.util.ArrayList;

import org.devio.hi.library.util.HiRes;

import listener.OnRecyclerItemClickListener;

public class MainNewAdapter2 extends RecyclerView.Adapter<MainNewAdapter2.ViewHolder> {

    private int resourceId;
    /**
     * Either the caller's list, kept by reference, or a fresh empty list from the second
     * constructor.
     */
    public ArrayList<String> objects;
    Context context;
    boolean hideunit;
    RecyclerView listview;
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    // 定义两种布局类型
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;

    public void clearList() {
        objects.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list rather than replacing it. clearList is needed first to show only
     * the new entries.
     */
    public void setList(ArrayList<String> poiItemList) {
        this.objects.addAll(poiItemList);
        this.notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearHead;
        TextView fruitName;
        TextView txtValue1;

        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            fruitName = view.findViewById(R.id.txt_name);
            txtValue1 = view.findViewById(R.id.txt_value_1);
            imageView = view.findViewById(R.id.imageView);

            // linearHead is set only for zhenduan_list_item rows. Other layouts leave it null and
            // use itemView for clicks.
            if (resourceId == R.layout.zhenduan_list_item) {
                linearHead = view.findViewById(R.id.linear_head);
            }
        }

        public ViewHolder(View view, int type) {
            super(view);
        }

    }



    @Override
    public void onBindViewHolder(@NonNull MainNewAdapter2.ViewHolder holder, @SuppressLint("RecyclerView") int position) {


        if (objects.get(position).contains(",$&"))
        {
            String[] parts= objects.get(position).split(",\\$\\&");
        }

        // Holders are reused, so colours are reset on every bind to keep earlier styling from
        // showing through.
        if (holder.linearHead != null) {
            holder.linearHead.setBackgroundResource(R.color.white);
        }
        holder.fruitName.setTextColor(HiRes.INSTANCE.getColor(R.color.black));



        // The regex form escapes $ and &. "3,$&Brakes" shows "Brakes". Text with nothing after the
        // separator leaves parts with one element, and parts[1] then throws.
        if (objects.get(position).contains(",$&")) {
            String[] parts = objects.get(position).split(",\\$\\&");
            holder.fruitName.setText(parts[1]);

        } else {
            holder.fruitName.setText(objects.get(position));


        }


    // Numbering starts at 1, so position 0 shows "1".
    holder.txtValue1.setText("" + (position + 1));


        // The click reports the position captured when the row was bound.
        if (holder.linearHead != null) {
            holder.linearHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onRecyclerItemClickListener.onRecyclerItemClick(position);

                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRecyclerItemClickListener.onRecyclerItemClick(position);

                }
            });
        }


    }


    @Override
    public MainNewAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(resourceId, viewGroup, false);


        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    public MainNewAdapter2(Context context, int textViewResourceId, ArrayList<String> objects) {
        resourceId = textViewResourceId;
        this.context = context;
        this.objects = objects;
    }


    public MainNewAdapter2(Context context, int textViewResourceId, RecyclerView listview) {
        objects = new ArrayList<>();
        resourceId = textViewResourceId;
        this.context = context;
        this.listview = listview;
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }


    // 决定元素的布局使用哪种类型
    @Override
    public int getItemViewType(int position) {
        // Gives every position its own view type, which stops holders being shared between
        // positions.
        return position;
    }

    public ArrayList<String> getObjects() {
        return objects;
    }

    public void setObjects(ArrayList<String> objects) {
        this.objects = objects;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }
}
