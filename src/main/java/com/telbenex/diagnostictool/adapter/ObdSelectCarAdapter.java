/*
 * Binds a list of ListItem rows into a row layout chosen by the caller. Rows are numbered from 1,
 * and the row whose image title matches the car id held by SelectCarBandActivity's companion is
 * highlighted. Each ViewHolder keeps the click listener the adapter held when the holder was
 * created, so setOnItemClickListener has to run before rows are built. The holder looks up its
 * optional views inside a try block, and looks up linearHead only for two specific layouts.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.activitys.SelectCarBandActivity;
import com.telbenex.diagnostictool.view.DashboardViewMiddle;
import com.telbenex.diagnostictool.view.ScaleProgressBar;

import app.ui.ItemClickListener;

import java.util.List;

import org.devio.hi.library.util.HiRes;

import model.ListItem;

public class ObdSelectCarAdapter extends RecyclerView.Adapter<ObdSelectCarAdapter.ViewHolder> {
    Context context;

    //用于触发点击事件
    ItemClickListener myClickItemListener;

    //列表数据
    List<ListItem> objects;
    //每条列表ID
    private int resourceId;

    //列表数据源
    public ObdSelectCarAdapter(Context context, int textViewResourceId, List<ListItem> objects)
    {
        // resourceId does two jobs: it is the layout inflated for every row, and the inner
        // ViewHolder reads it to decide whether to look up linear_head.
        resourceId = textViewResourceId;
        this.objects = objects;
        this.context = context;
    }

    /**
     * clear() empties the very list the adapter holds, so the list the caller passed to the
     * constructor or setList is emptied too.
     */
    public void clearList() {
        objects.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ListItem fruit = objects.get(position);
        holder.fruitName.setText(fruit.getTxtTitle());
        // Evaluation runs left to right, so the int sum happens before the string join: position 4
        // shows "5", not "41". Row numbers are therefore 1-based.
        holder.txtValue1.setText(position+1+"");

        //---选中车型时---//
        if (SelectCarBandActivity.Companion.getCarid() == fruit.getImgTitle()) {
            //---选中车型的背景---//
            holder.linearHead.setBackgroundResource(R.color.deepgray);
            //---选中车型的字体颜色---//
            holder.fruitName.setTextColor(HiRes.INSTANCE.getColor(R.color.color_text_select));
        } else {
            //---未选中车型时，默认样式---//
            holder.linearHead.setBackgroundResource(R.color.white);
            //---未选中车型的字体颜色---//
            holder.fruitName.setTextColor(HiRes.INSTANCE.getColor(R.color.black));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params without
        // attaching the row, because RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceId,parent,false);
        // The listener is copied into the holder here, so a holder built before
        // setOnItemClickListener keeps whatever value the field had at that moment.
        return new ViewHolder(view,myClickItemListener);
    }

    /**
     * This constructor leaves objects unset, so setList must supply a list before the adapter is
     * attached, because getItemCount reads objects.size().
     */
    public ObdSelectCarAdapter(Context context, int textViewResourceId) {
        resourceId = textViewResourceId;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return objects.size();//计算数目

    }

    /**
     * Only the reference is swapped, with no notify call, so the caller must refresh the
     * RecyclerView itself.
     */
    public void setList(List<ListItem> l) {
        objects = l;
    }

    /**
     * The holder is a non-static inner class so that it can read the outer resourceId.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView imageView;
        private ItemClickListener mListener;
        TextView            fruitName,txtValue1;//主标题
        RadioButton radiobutton1,radiobutton2,radiobutton3;
        TextView            tv_title,tv_value,tv_unit;//仪表盘单位

        DashboardViewMiddle     dashboard_view_1;//仪表盘
        ScaleProgressBar dashboard_view_2;//仪表盘样式
        LinearLayout    lin_nodash;   //背景单独把仪表盘隐藏
        LinearLayout        linearHead;

        public ViewHolder(View itemView,ItemClickListener Listener)
        {
            super(itemView);
            mListener = Listener;
            itemView.setOnClickListener(this);
            fruitName=(TextView) itemView.findViewById(R.id.txt_name);
            imageView = itemView.findViewById(R.id.imageView);
            // A lookup that throws, for example on a failed cast, skips every assignment after it
            // in this block and leaves those fields null.
            try {
                radiobutton1=(RadioButton) itemView.findViewById(R.id.radiobutton1);
                radiobutton2=(RadioButton) itemView.findViewById(R.id.radiobutton2);
                radiobutton3=(RadioButton) itemView.findViewById(R.id.radiobutton3);

                dashboard_view_1=(DashboardViewMiddle)itemView.findViewById(R.id.dashboard_view_1);
                dashboard_view_2=(ScaleProgressBar)itemView.findViewById(R.id.dashboard_view_2);

                tv_title=(TextView)itemView.findViewById(R.id.tv_title);
                tv_value=(TextView)itemView.findViewById(R.id.tv_value);
                tv_unit=(TextView)itemView.findViewById(R.id.tv_unit);
                lin_nodash=(LinearLayout)itemView.findViewById(R.id.lin_nodash);

                txtValue1=(TextView)itemView.findViewById(R.id.txt_value_1);

                // Only these two layouts get linearHead. For any other layout the field stays
                // null.
                if(resourceId == R.layout.zhenduan_list_item||resourceId == R.layout.obd_main_menu_list_item){
                    //---选中车型的backview---//
                    linearHead=(LinearLayout) itemView.findViewById(R.id.linear_head);
                }


            } catch (Exception e) {
            }

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns the current adapter position. It can be
            // RecyclerView.NO_POSITION (-1) while the item is being removed.
            mListener.onItemClick(view, getAdapterPosition());
        }
    }

    //添加响应接口
    public void  setOnItemClickListener(ItemClickListener myClickItemListener){
        // This only affects holders created after the call, because each holder copies the
        // listener when it is constructed.
        this.myClickItemListener = myClickItemListener;
    }



}
