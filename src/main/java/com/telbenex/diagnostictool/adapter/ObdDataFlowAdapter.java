/*
 * Shows DataFlow entries as name/value rows, with the unit area and the view22 divider hidden. It
 * also keeps each row's value height from shrinking as rows are rebound. The largest height seen
 * so far is stored per row in the static ObdDataFlowTableFragment.datalistmap. The map key joins
 * the name, the unit and the position.
 */
package com.telbenex.diagnostictool.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.obd.ObdDataFlowTableFragment;

import java.util.ArrayList;

import model.DataFlow;

public class ObdDataFlowAdapter extends RecyclerView.Adapter<ObdDataFlowAdapter.ViewHolder> {

    // 定义两种布局类型
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;


    public ArrayList<DataFlow> datas;


    /**
     * Builds a key such as "RPMrpm3" from name "RPM", unit "rpm" and position 3. It then compares
     * the stored height with the current height plus 10. The larger value wins: if the stored
     * value is not larger, the current one is saved; otherwise the stored height is applied. For
     * example, stored 80 and measured 50 gives 60, so the row is set to 80. A view that has not
     * been laid out reports height 0, which gives 10.
     */
    public void setHeight(int position, ObdDataFlowAdapter.ViewHolder holder) {
        String key=datas.get(position).getName()+datas.get(position).getUnit()+position;



        Object hg =  ObdDataFlowTableFragment.datalistmap.get(key);
        int oldheight= holder.dataFlowValue.getHeight() + 10;
        if (hg != null) {


            // The stored value is parsed from its string form, so it must print as an integer.
            if (Integer.valueOf(hg.toString())<=oldheight)
            {
                ObdDataFlowTableFragment.datalistmap.put(key,oldheight);

            }else {
                int savedHeight= Integer.valueOf(hg.toString());
                holder.dataFlowValue.setHeight(savedHeight);

            }

        } else {
            ObdDataFlowTableFragment.datalistmap.put(key, oldheight);
        }

    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setList(ArrayList<DataFlow> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dataFlowName;
        public TextView dataFlowValue;
        public TextView dataFlowUnit;


        public LinearLayout linear_data_unit;
        public View view2;

        public ViewHolder(View view) {
            super(view);

            dataFlowName = view.findViewById(R.id.data_flow_name);
            dataFlowValue = view.findViewById(R.id.data_flow_value);
            dataFlowUnit = view.findViewById(R.id.data_flow_unit);
            linear_data_unit = view.findViewById(R.id.linear_data_flow_unit);
            view2 = view.findViewById(R.id.view22);





        }

        public ViewHolder(View view, int type) {
            super(view);
        }

    }



    @Override
    public void onBindViewHolder(@NonNull ObdDataFlowAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {



        holder.dataFlowName.setText(datas.get(position).getName());
        holder.dataFlowValue.setText(datas.get(position).getValue());

        // The unit area and the divider are hidden on every bind, so this table shows only the
        // name and the value.
        holder.linear_data_unit.setVisibility(View.GONE);

        holder.view2.setVisibility(View.GONE);
        setHeight(position,holder);
    }






    @Override
    public ObdDataFlowAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dataflow_itemview, viewGroup, false);


        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    public ObdDataFlowAdapter(ArrayList<DataFlow> datas) {

        this.datas = datas;

    }





    @Override
    public int getItemCount() {
        return datas.size();
    }


    // 决定元素的布局使用哪种类型
    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder, and the height set on it, stays with
        // one position.
        return position;
    }


}
