/*
 * Shows a quick-test list of DataFlow entries, each with its name and a value whose form depends
 * on the mode given to setList. When isscaning is 1, the value appears as text or as a check or
 * error icon. In any other mode, value and icon are hidden and an enter button is shown instead.
 * Tapping that button passes the row's DataFlow and position to the QuickTestEnterListener, which
 * must be set before the tap. Of the shown methods, only setList redraws the list.
 */
package com.telbenex.diagnostictool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;

import java.util.ArrayList;

import model.DataFlow;

import listener.QuickTestEnterListener;

public class ObdQuickTestAdapter extends RecyclerView.Adapter<ObdQuickTestAdapter.ViewHolder> {
    public ArrayList<DataFlow> datas;
    /**
     * Mode flag: 1 means scanning. Any other value, including the default 0, gives enter-button
     * mode.
     */
    public int isscaning;
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView quickTestName;
        public TextView quickTestValue;
        public ImageView ivQuickStatus;
        public View viewtop;
        public Button btnQuicktestEnter;

        public ViewHolder(View view){
            super(view);

            quickTestName = view.findViewById(R.id.quick_test_name);
            quickTestValue =  view.findViewById(R.id.quicktest_value);
            ivQuickStatus =  view.findViewById(R.id.iv_quicktest_status);
            viewtop = view.findViewById(R.id.viewtop);
            btnQuicktestEnter = view.findViewById(R.id.btn_quicktest_enter);
        }

        public ViewHolder(View view, int type){
            super(view);
        }
    }
    public ObdQuickTestAdapter( ArrayList<DataFlow> datas) {
        this.datas=datas;
    }

    /**
     * Data and mode are replaced together, and then every row is rebound so the new mode applies
     * to all of them.
     */
    public void setList(ArrayList<DataFlow> datas, int isscaning){
        this.datas=datas;
        this.isscaning=isscaning;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder( final ViewHolder viewHolder, final int i){
        final DataFlow bean = datas.get(i);
        // Concatenating with "" makes a null name or value show as "null" instead of throwing.
        viewHolder.quickTestName.setText(""+datas.get(i).getName());
        viewHolder.quickTestValue.setText(""+datas.get(i).getValue());
        // Only the first row shows the top divider view. The else branch hides it again on
        // recycled holders.
        if (i==0){
            viewHolder.viewtop.setVisibility(View.VISIBLE);
        }else{
            viewHolder.viewtop.setVisibility(View.GONE);
        }
        if (isscaning==1){
            viewHolder.btnQuicktestEnter.setVisibility(View.GONE);
            // "Y" is tested before "X", so a value containing both, such as "XY", shows the check
            // icon. The value must be non-null in this mode because it is trimmed.
            if (bean.getValue().trim().contains("Y")) {
                viewHolder.quickTestValue.setVisibility(View.GONE);
                viewHolder.ivQuickStatus.setVisibility(View.VISIBLE);
                viewHolder.ivQuickStatus.setImageResource(R.drawable.ic_btn_gou);

            }else if (bean.getValue().trim().contains("X")) {
                viewHolder.ivQuickStatus.setImageResource(R.drawable.ic_btn_error2);
                viewHolder.ivQuickStatus.setVisibility(View.VISIBLE);
                viewHolder.quickTestValue.setVisibility(View.GONE);
            }else {
                // Values with neither letter are shown as text, and the icon is hidden in case a
                // recycled holder had it visible.
                viewHolder.quickTestValue.setVisibility(View.VISIBLE);
                viewHolder.ivQuickStatus.setVisibility(View.GONE);
            }
        }else {
            viewHolder.quickTestValue.setVisibility(View.GONE);
            viewHolder.ivQuickStatus.setVisibility(View.GONE);
            viewHolder.btnQuicktestEnter.setVisibility(View.VISIBLE);
            // The listener field is read when the button is tapped, not when the row is bound.
            // Setting it after binding therefore still works, and each tap reports the bean and
            // index from this holder's latest bind.
            viewHolder.btnQuicktestEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEnterClick(bean,i);
                }
            });
        }

    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup viewGroup, int i){
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.quicktest_itemview,viewGroup,false);
        ObdQuickTestAdapter.ViewHolder viewHolder=new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public int getItemCount(){
        return datas.size();
    }
    QuickTestEnterListener listener;
    /**
     * Must be called before any enter button can be tapped, because the click handler uses this
     * field without a check.
     */
    public void setQuickTestEnterListener(QuickTestEnterListener listener){
        this.listener=listener;
    }

}
