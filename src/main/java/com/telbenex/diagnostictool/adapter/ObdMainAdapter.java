/*
 * Binds one of several list-item layouts, chosen by the layout resource id passed to the
 * constructor; in onBindViewHolder that id also decides whether a row shows a menu icon, a
 * dashboard preview or an arrow with a 1-based number. Row highlighting depends on static state
 * shared with ObdMainfragment and ObdActivity. A saved click position is consumed by the first
 * bind that matches it, and from then on ObdMainfragment.isdelete and lastClickPostion keep that
 * row highlighted. When ObdMainfragment.hasDash is set, the rows instead act as a radio choice of
 * dashboard style. Holders keep the click listener they were created with.
 */
package com.telbenex.diagnostictool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.obd.ObdActivity;
import com.telbenex.diagnostictool.obd.ObdMainfragment;
import com.telbenex.diagnostictool.view.DashboardViewMiddle;
import com.telbenex.diagnostictool.view.ScaleProgressBar;

import app.ui.ItemClickListener;

import java.util.List;

import org.devio.hi.library.util.DataStoreUtils;
import org.devio.hi.library.util.HiRes;

import model.ListItem;

public class ObdMainAdapter extends RecyclerView.Adapter<ObdMainAdapter.ViewHolder> {
    private int resourceId;
    List<ListItem> objects;
    Context context;
    /**
     * Handed to each ViewHolder in onCreateViewHolder, so it must be set before holders are
     * created.
     */
    ItemClickListener myClickItemListener;

    /**
     * Empties the very List object given to the constructor or setList, because the reference is
     * stored rather than copied, then redraws every row. The list must be non-null.
     */
    public void clearList() {
        objects.clear();
        notifyDataSetChanged();

    }

    /**
     * The holder is an inner class so its constructor can read the adapter's resourceId when
     * deciding whether to look up linear_head.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ItemClickListener mListener;
        TextView fruitName;
        ImageView imageView;
        TextView txtValue1;
        LinearLayout linearHead;
        RadioButton radiobutton1;
        RadioButton radiobutton2;
        RadioButton radiobutton3;

        DashboardViewMiddle dashboard_view_1;
        ScaleProgressBar dashboard_view_2;
        TextView tv_title,tv_value,tv_unit;
        LinearLayout lin_nodash;

        public ViewHolder(View itemView, ItemClickListener mListener) {
            super(itemView);
            this.mListener = mListener;
            itemView.setOnClickListener(this);
            fruitName = itemView.findViewById(R.id.txt_name);
            imageView= itemView.findViewById(R.id.imageView);
           // findViewById returns null for ids that are absent from the inflated layout, so any of
           // these fields may be null for a given layout.
           try {
               radiobutton1 = itemView.findViewById(R.id.radiobutton1);
               radiobutton2 = itemView.findViewById(R.id.radiobutton2);
               radiobutton3 = itemView.findViewById(R.id.radiobutton3);
               dashboard_view_1=itemView.findViewById(R.id.dashboard_view_1);
               dashboard_view_2=itemView.findViewById(R.id.dashboard_view_2);
               tv_title=itemView.findViewById(R.id.tv_title);
               tv_value=itemView.findViewById(R.id.tv_value);
               tv_unit=itemView.findViewById(R.id.tv_unit);
               lin_nodash=itemView.findViewById(R.id.lin_nodash);
               txtValue1 = itemView.findViewById(R.id.txt_value_1);
               // linearHead stays null for every other layout, and the highlight code checks for
               // null before touching it.
               if (resourceId==R.layout.zhenduan_list_item || resourceId == R.layout.obd_main_menu_list_item) {
                   linearHead = itemView.findViewById(R.id.linear_head);
               }
           }catch (Exception e){

           }

        }

        @Override
        public void onClick(View v) {
            mListener.onItemClick(v,getAdapterPosition());
        }

    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ListItem bean = objects.get(position);
        // The text is set for every layout. The branches below only change checked state, colours
        // and icons.
        holder.fruitName.setText(bean.getTxtInfo());
        // In dashboard-selection mode the info text must parse as an integer. The row whose number
        // equals iImageType gets radiobutton1 checked, and every other row gets radiobutton2.
        if (ObdMainfragment.hasDash) {
            if (Integer.valueOf(bean.getTxtInfo())==ObdMainfragment.iImageType) {
                holder.radiobutton1.setChecked(true);
                holder.radiobutton2.setChecked(false);
            } else  {
                holder.radiobutton1.setChecked(false);
                holder.radiobutton2.setChecked(true);
            }
            // Tapping radiobutton1 makes this row the chosen style and stores its image title in
            // ObdMainfragment.fanhui. It then rebinds every row so the previous choice flips to
            // radiobutton2. For example, with iImageType 1, a tap on the row whose info is "2"
            // leaves row "2" on radiobutton1 and row "1" on radiobutton2.
            holder.radiobutton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObdMainfragment.iImageType = Integer.valueOf(bean.getTxtInfo());
                    ObdMainfragment.fanhui = bean.getImgTitle();
                    notifyDataSetChanged();
                }
            });
        }else {
            // A pending click is consumed by the first bind whose position equals the position
            // saved for currentMapKey. With a saved position of 3, rows 0 to 2 bound earlier in
            // the same pass are drawn white and row 3 turns grey. Rows bound after that take the
            // isdelete branch, because clickFlag is cleared during the pass. If the saved list is
            // empty, the row keeps whatever colours its recycled views already had.
            if (ObdActivity.Companion.getClickFlag()) {
                if(ObdActivity.Companion.getClickList().size()>0) {
                    int clickPostion = -1;
                    // Any exception while reading the saved position leaves clickPostion at -1,
                    // and the row is then drawn unhighlighted.
                    try {
                        clickPostion =ObdActivity.Companion.getClickList().get(ObdMainfragment.currentMapKey);
                    }catch (Exception e) {}
                    if (clickPostion == -1) {
                        if (holder.linearHead!=null) {
                            holder.linearHead.setBackgroundResource(R.color.white);
                            holder.fruitName.setTextColor(HiRes.INSTANCE.getColor(R.color.black));
                        }
                    } else {
                        StringBuilder sb=new StringBuilder();
                        sb.append("clickPostion=").append(clickPostion).append("position=").append(position);
                        if (clickPostion == position) {
                            // The click is consumed only when the row's layout has linear_head.
                            // For other layouts the flag and the saved entry stay set.
                            if (holder.linearHead!=null) {
                                ObdMainfragment.isdelete = true;
                                ObdMainfragment.lastClickPostion = clickPostion;
                                holder.linearHead.setBackgroundResource(R.color.deepgray);
                                holder.fruitName.setTextColor(HiRes.INSTANCE.getColor(R.color.color_text_select));
                                ObdActivity.Companion.setClickFlag(false);
                                //清除已保存的点击的position
                                ObdActivity.Companion.getClickList().remove(ObdMainfragment.currentMapKey);
                            }
                        } else {
                            if (holder.linearHead!=null) {
                                holder.linearHead.setBackgroundResource(R.color.white);
                                holder.fruitName.setTextColor(HiRes.INSTANCE.getColor(R.color.black));
                            }
                        }
                    }
                }
            } else if (ObdMainfragment.isdelete) {
                // After a click has been consumed, the highlighted row is found by position. When
                // ObdMainfragment.newlist is non-empty, each item's own getPosition() is compared
                // instead of its adapter position. For example, a row at adapter position 0 whose
                // item holds 5 is highlighted when lastClickPostion is 5.
                int last = -1;
                if (ObdMainfragment.newlist.size()>0){
                    last=objects.get(position).getPosition();
                }else{
                    last=position;
                }
                if (ObdMainfragment.lastClickPostion == last) {
                    if (holder.linearHead!=null) {
                        holder.linearHead.setBackgroundResource(R.color.deepgray);
                    }
                    holder.fruitName.setTextColor(HiRes.INSTANCE.getColor(R.color.color_text_select));
                } else {
                    if (holder.linearHead!=null) {
                        holder.linearHead.setBackgroundResource(R.color.white);
                        holder.fruitName.setTextColor(HiRes.INSTANCE.getColor(R.color.black));
                    }
                }
            } else {
                if (holder.linearHead!=null) {
                    holder.linearHead.setBackgroundResource(R.color.white);
                    holder.fruitName.setTextColor(HiRes.INSTANCE.getColor(R.color.black));
                }
            }
        }
        // The menu layout sets icons only for rows 0 and 1. Any further row keeps the icon from
        // the layout or from a recycled holder.
        if (resourceId == R.layout.obd_main_menu_list_item ) {
            if (position==0) {
                holder.imageView.setImageDrawable(context.getDrawable(R.mipmap.obd_setting_car));
            }else if (position==1) {
                holder.imageView.setImageDrawable(context.getDrawable(R.mipmap.obd_setting_measure));
            }
        }else if(resourceId == R.layout.dash_select_imagetype){
            // stored as title, max, min, unit, value, decimal places
            String dash = (String) DataStoreUtils.INSTANCE.getSyncData("tempvalue", "");
            // The stored "tempvalue" string is split on a comma followed by a literal dollar sign.
            // For example, "Speed,$240,$0,$km/h,$63.456,$2" gives title "Speed", max 240, min 0,
            // unit "km/h", value 63.456 and 2 decimal places. It must hold all six fields with
            // numeric max, min and value, or the parsing here throws.
            String[] strings = dash.split(",\\$");
            String tile=strings[0];
            float maxvalue = Float.valueOf(strings[1]);
            float minvalue = Float.valueOf(strings[2]);
            String unit=strings[3];
            float value=Float.valueOf(strings[4]);
            String limit=strings[5];

            // The position selects how the same reading is previewed: 0 uses the
            // DashboardViewMiddle dial, 1 the ScaleProgressBar, and 2 plain title, value and unit
            // text. The other two forms are hidden so that a recycled holder shows only one.
            if (position==0){
                holder.dashboard_view_1.setVisibility(View.VISIBLE);
                holder.dashboard_view_2.setVisibility(View.GONE);
                holder.lin_nodash.setVisibility( View.GONE);
                // The range bounds are cast to int, so a max of 240.9 becomes 240 on the dial.
                holder.dashboard_view_1.setRange((int) maxvalue,(int) minvalue,unit,tile);
                if (limit.equals(String.valueOf('0'))){//0 整数
                    // With 0 decimal places the value is truncated rather than rounded, so 63.9
                    // shows as 63.
                    holder.dashboard_view_1.setVelocity((int)value);
                }else {//NUMBER
                    // String.format rounds to the stored number of places using the default
                    // locale. Any comma decimal separator is turned back into a dot so
                    // Float.valueOf can parse it: 63.456 with 2 places gives "63.46" (or "63,46"),
                    // and then 63.46f. The places field must be a non-negative integer, because it
                    // is built into the format pattern and parsed again by Integer.valueOf.
                    float bigdeci = Float.valueOf(String.format("%." + limit + "f", value).replace(",", "."));
                    holder.dashboard_view_1.setFloatVelocity(bigdeci, Integer.valueOf(limit));
                }
            }else if(position==1){
                holder.dashboard_view_1.setVisibility(View.GONE);
                holder.dashboard_view_2.setVisibility(View.VISIBLE);
                holder.lin_nodash.setVisibility(View.GONE);
                holder.dashboard_view_2.setUnit(unit);
                holder.dashboard_view_2.setStartNum((int) minvalue);
                holder.dashboard_view_2.setMaxNum((int) maxvalue);
                if (limit.equals(String.valueOf('0'))){//0 整数
                    holder.dashboard_view_2.setValue((int)value);
                }else {//NUMBER
                    float bigdeci = Float.valueOf(String.format("%." + limit + "f", value).replace(",", "."));
                    holder.dashboard_view_2.setDecimalValue(bigdeci, Integer.valueOf(limit));
                }
                holder.dashboard_view_2.setTitleText(tile);
            }else if(position==2){
                holder.dashboard_view_1.setVisibility(View.GONE);
                holder.dashboard_view_2.setVisibility(View.GONE);
                holder.lin_nodash.setVisibility(View.VISIBLE);
                holder.tv_title.setText(tile);
                if (limit.equals(String.valueOf('0'))){//0 整数
                    // This preview form shows the formatted string directly instead of parsing it
                    // back into a float.
                    holder.tv_value.setText(""+(int) value);
                }else {//NUMBER
                    String bigdeci = String.format("%." + limit + "f", value).replace(",", ".");
                    holder.tv_value.setText(""+bigdeci);
                }
                holder.tv_unit.setText(unit);

            }
        }else {
            // Every other layout shows an arrow and a 1-based row number, so position 0 shows "1".
            holder.imageView.setImageDrawable(context.getDrawable(R.mipmap.jiantou));
            holder.txtValue1.setText("" + (int) (position + 1));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it lets the item's root layout parameters
        // take effect.
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceId, parent,false);
        ViewHolder holder=new ViewHolder(view,myClickItemListener);

        return holder;
    }


    public ObdMainAdapter(Context context, int textViewResourceId, List<ListItem> objects){

        resourceId=textViewResourceId;
        this.objects=objects;
        this.context=context;
    }
    /**
     * This constructor leaves objects null. setList must be called before the adapter is attached,
     * because getItemCount and clearList read the list directly.
     */
    public ObdMainAdapter(Context context, int textViewResourceId){

        resourceId=textViewResourceId;
        this.context=context;
    }
    /**
     * Only the reference is replaced, with no notify call, so the caller must trigger a redraw.
     */
    public  void   setList(List<ListItem> objects){
        this.objects=objects;
    }

    public void setOnItemClickListener(ItemClickListener listener){
        this.myClickItemListener=listener;
    }

}
