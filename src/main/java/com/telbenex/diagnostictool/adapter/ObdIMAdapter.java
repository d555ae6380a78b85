/*
 * Binds a status list in which the row's position decides its look, and the item's content only
 * fills it in. Row 0 shows an on/off badge, rows 2 and 3 show the info in a coloured circle, and
 * row 1 shows the info as large text. Every later row shows a status icon chosen from the info
 * value "0", "1" or anything else. Each branch sets the visibility of all four value views,
 * because a recycled holder may still show views switched on for a different position. The list
 * must be non-null, because getItemCount reads its size directly.
 */
package com.telbenex.diagnostictool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;

import java.util.List;

import model.ListItem;

public class ObdIMAdapter extends RecyclerView.Adapter<ObdIMAdapter.ViewHolder> {
    private int resourceId;
    List<ListItem> objects;
    Context context;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The title always goes into fruitName, while the info text feeds whichever value view the
        // position selects.
        ListItem fruit = objects.get(position);
        holder.fruitName.setText(fruit.getTxtTitle());
        String txtInfo= fruit.getTxtInfo();
        // Rows 0, 2 and 3 first hide every value view. Row 0 then re-shows txtValue0, and rows 2
        // and 3 re-show txtValue1.
        if (position==0||position==2||position==3){
            holder.fruitName.setBackground(context.getResources().getDrawable(R.drawable.divial_obd_blue_2));
            holder.fruitValue.setVisibility(View.GONE);
            holder.ivValue2.setVisibility(View.GONE);
            holder.txtValue0.setVisibility(View.GONE);
            holder.txtValue1.setVisibility(View.GONE);
            if (position==0){
                holder.txtValue0.setVisibility(View.VISIBLE);
                // Only the exact trimmed text "Power on" gives "on" with the red background.
                // Anything else, such as "power on" with a lower-case p, gives "off". The info
                // must be non-null here because it is trimmed.
                if ("Power on".equals(txtInfo.trim())) {
                    holder.txtValue0.setText("on");
                    holder.txtValue0.setBackground(context.getResources().getDrawable(R.mipmap.obd_mil_red));
                }else{
                    holder.txtValue0.setText("off");
                    holder.txtValue0.setBackground(context.getResources().getDrawable(R.mipmap.obd_mil_black));
                }
            }else if (position==2){
                holder.txtValue1.setVisibility(View.VISIBLE);
                // Rows 2 and 3 differ only in their background, purple for row 2 and orange for
                // row 3. Both show the info text unchanged.
                holder.txtValue1.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_purple));
                holder.txtValue1.setText(txtInfo);
            }else if (position==3){
                holder.txtValue1.setVisibility(View.VISIBLE);
                holder.txtValue1.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_orange));
                holder.txtValue1.setText(txtInfo);
            }
        }else if (position==1){
            holder.fruitName.setBackground(context.getResources().getDrawable(R.drawable.divial_obd_blue_2));
            holder.fruitValue.setVisibility(View.VISIBLE);
            holder.txtValue0.setVisibility(View.GONE);
            holder.txtValue1.setVisibility(View.GONE);
            holder.ivValue2.setVisibility(View.GONE);
            // Longer values get a smaller font so they fit. "12345678" (8 characters) is drawn at
            // 11, while "1234567" (7 characters) is drawn at 20. setTextSize(float) takes scaled
            // pixels.
            if (txtInfo.length()>7){
                holder.fruitValue.setTextSize(11);
            }else {
                holder.fruitValue.setTextSize(20);
            }
            holder.fruitValue.setText(txtInfo);
        }else {
            holder.fruitValue.setVisibility(View.GONE);
            holder.txtValue0.setVisibility(View.GONE);
            holder.txtValue1.setVisibility(View.GONE);
            holder.ivValue2.setVisibility(View.VISIBLE);
            // Rows from position 4 on read the info as a status code. "0" gives the error icon and
            // "1" the right icon, both on the blue_3 title background. Any other value, null
            // included, gives the other icon on the black_2 background.
            if ("0".equals(txtInfo)) {
                holder.ivValue2.setImageDrawable(context.getResources().getDrawable(R.mipmap.obd_status_erroe));
                holder.fruitName.setBackground(context.getResources().getDrawable(R.drawable.divial_obd_blue_3));
            }else if("1".equals(txtInfo)){
                holder.ivValue2.setImageDrawable(context.getResources().getDrawable(R.mipmap.obd_status_right));
                holder.fruitName.setBackground(context.getResources().getDrawable(R.drawable.divial_obd_blue_3));
            }else{
                holder.ivValue2.setImageDrawable(context.getResources().getDrawable(R.mipmap.obd_status_other));
                holder.fruitName.setBackground(context.getResources().getDrawable(R.drawable.divial_obd_black_2));
            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceId,null);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }
    @Override
    public int getItemCount() {
        return objects.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView fruitName;
        TextView fruitValue;
        TextView txtValue0;
        TextView txtValue1;
        ImageView ivValue2;
        public ViewHolder( View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            fruitName = itemView.findViewById(R.id.txt_name);
            fruitValue =  itemView.findViewById(R.id.txt_value);
            txtValue0 =  itemView.findViewById(R.id.txt_value_0);
            txtValue1 =  itemView.findViewById(R.id.txt_value_1);
            ivValue2 =  itemView.findViewById(R.id.iv_value_2);
        }

        @Override
        public void onClick(View v) {

        }
    }
    /**
     * The list is stored by reference, so later changes to it appear once the RecyclerView is
     * notified.
     */
    public ObdIMAdapter(Context context, int textViewResourceId, List<ListItem> objects){
        resourceId=textViewResourceId;
        this.objects=objects;
        this.context=context;
    }

    /**
     * The reference is swapped without any notify call, so the caller must trigger a redraw.
     */
    public  void  setList(List<ListItem> objects){
        this.objects=objects;
    }

}
