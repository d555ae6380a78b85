/*
 * Binds a list of ListItem rows into a RecyclerView, showing each item's info text and an icon
 * chosen by position from one of two parallel 14-entry icon tables. An item title of "0" picks the
 * resunconnnect table, and any other title picks resconnnect. Each ViewHolder receives the click
 * listener when it is created, so setOnItemClickListener must be called before the RecyclerView
 * creates its holders. Holders built earlier keep whatever listener they were given.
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

import app.ui.ItemClickListener;

import java.util.List;

import model.ListItem;

public class ObdHomeMainAdapter  extends RecyclerView.Adapter<ObdHomeMainAdapter.ViewHolder> {
    private int resourceId;
  List<ListItem> objects;
    Context context;
    /**
     * Both tables are indexed directly by adapter position and hold 14 entries each, so the list
     * may hold at most 14 items. Entries 10 and 11 are the same in both tables, so those rows look
     * alike either way.
     */
    int[] resconnnect;
    int[] resunconnnect;
    /**
     * The listener is copied into each holder in onCreateViewHolder, and replacing it later does
     * not reach holders that already exist.
     */
    ItemClickListener myClickItemListener;
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setList supplies
        // data.
        if (objects==null) {
            return 0;
        }
     return objects.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
       ListItem fruit = objects.get(position);
       holder.fruitName.setText(fruit.getTxtInfo());
        // Because equals is called on the literal, a null title is safe and falls to the
        // resconnnect branch. The text colour is the same in both branches; only the icon table
        // differs.
        if("0".equals(fruit.getTxtTitle())) {
            holder.fruitName.setTextColor(context.getResources().getColor(R.color.obd_black));
            holder.imageView.setImageDrawable(context.getResources().getDrawable(resunconnnect[position]));
        }else{
            holder.fruitName.setTextColor(context.getResources().getColor(R.color.obd_black));
            holder.imageView.setImageDrawable(context.getResources().getDrawable(resconnnect[position]));
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceId,null);
        ObdHomeMainAdapter.ViewHolder holder=new ViewHolder(view,myClickItemListener);

        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      private   ItemClickListener mListener;
        TextView fruitName;
        ImageView imageView;
        public ViewHolder( View itemView,ItemClickListener mListener) {
            super(itemView);

            this.mListener = mListener;
            itemView.setOnClickListener(this);
            fruitName = itemView.findViewById(R.id.txt_name);
            imageView= itemView.findViewById(R.id.imageView);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the holder's current position, which can be
            // RecyclerView.NO_POSITION (-1) if the item was removed before the click is handled.
            mListener.onItemClick(v,getAdapterPosition());
        }

    }

    public ObdHomeMainAdapter(Context context, int textViewResourceId, List<ListItem> objects){

        resourceId=textViewResourceId;
        this.context=context;
        this.objects=objects;

        resconnnect=new int[]{
                R.mipmap.readfaultcode_connnect,R.mipmap.clearfaultcode_connnect,
                R.mipmap.im_home_connnect,R.mipmap.dataview_home_connect,R.mipmap.freeze_home_connect,
                R.mipmap.oiltest_home_connnect,R.mipmap.vehiclemonitor_home_connect,R.mipmap.evaporative_home_connnect,
                R.mipmap.carinfomation_home_connnect,R.mipmap.dashboard_home_connnect,R.mipmap.obd_help_seting,
              R.mipmap.obd_car_diag,R.mipmap.faultsearch_home_connnect,R.mipmap.help_home_connect};

        resunconnnect=new int[]{
                R.mipmap.readfaultcode_unconnnect,R.mipmap.clearfaultcode_unconnnect,
                R.mipmap.im_home_unconnnect,R.mipmap.dataview_home_unconnect,R.mipmap.freeze_home_unconnect,
                R.mipmap.oiltest_home_unconnnect,R.mipmap.vehiclemonitor_home_unconnect,R.mipmap.evaporative_home_unconnnect,
                R.mipmap.carinfomation_home_unconnnect,R.mipmap.dashboard_home_unconnnect
                ,R.mipmap.obd_help_seting,R.mipmap.obd_car_diag,R.mipmap.faultsearch_home_unconnnect,R.mipmap.help_home_unconnect};
    }
    /**
     * Only the reference is replaced and nothing is notified, so the caller must call a notify
     * method for the new list to be drawn.
     */
    public  void   setList(List<ListItem> objects){
        this.objects=objects;
    }

    public void setOnItemClickListener(ItemClickListener listener){
        this.myClickItemListener=listener;
    }

}
