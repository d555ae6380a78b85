/*
 * Shows quick-test DataFlow rows in two states chosen by isscaning. When it is 1, each row shows a
 * result: a check icon, an error icon, or the value coloured red or blue. Only rows whose value
 * contains the "[\f]" marker pass clicks to OnRecyclerItemClickListener. In any other state each
 * row hides its result and shows an enter button that passes the item and its position to
 * QuickTestEnterListener. Separately, the row matching QuickTestTableFragment.clickPostion is
 * highlighted. Both listeners are read when a click happens, so they must be set before the user
 * taps.
 */
package com.telbenex.diagnostictool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.zhenduan.QuickTestTableFragment;

import java.util.ArrayList;

import org.devio.hi.library.util.HiRes;

import model.DataFlow;

import listener.QuickTestEnterListener;
import listener.OnRecyclerItemClickListener;

public class QuickTestAdapter extends RecyclerView.Adapter<QuickTestAdapter.ViewHolder> {
    public ArrayList<DataFlow> datas;
    //是否获取到数据流
    public int isscaning = 0;

    //用于触发点击事件
    OnRecyclerItemClickListener myClickItemListener;

    QuickTestEnterListener listener;


    public QuickTestAdapter(ArrayList<DataFlow> datas) {
        this.datas = datas;
    }

    //添加响应
    //用于触发点击事件
    public void setOnItemClickListener(OnRecyclerItemClickListener myClickItemListener) {
        this.myClickItemListener = myClickItemListener;
    }

    public void setQuickTestEnterListener(QuickTestEnterListener listener) {
        this.listener = listener;
    }

    /**
     * The data and the mode change together, and then every row is rebound so each one switches
     * state.
     */
    public void setList(ArrayList<DataFlow> datas, int isOpen) {
        this.datas = datas;
        this.isscaning = isOpen;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.quicktest_itemview, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuickTestAdapter.ViewHolder viewHolder, int i) {
        // The lambdas below capture tmpbean and i, so a click acts on the item and position bound
        // here, not on whatever the list holds later.
        DataFlow tmpbean = datas.get(i);
        String value = datas.get(i).getValue();
        viewHolder.quickTestName.setText(""+datas.get(i).getName());
        viewHolder.quickTestValue.setText(value+"");
        // Only the first row shows the top divider. Both branches are needed because views are
        // recycled.
        if (i == 0) {
            viewHolder.viewtop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewtop.setVisibility(View.GONE);
        }

        if (isscaning == 1) {

            viewHolder.itemView.setOnClickListener(view -> {
                // Only rows whose trimmed value contains the "[\f]" marker report clicks. Other
                // rows ignore taps in this mode.
                if (tmpbean.getValue().trim().contains("[\f]")) {
                    myClickItemListener.onRecyclerItemClick(i);
                }
            });

            viewHolder.btnQuicktestEnter.setVisibility(View.GONE);
            // The order of checks matters: a value containing both "[\f]" and "[X]" gets the check
            // icon.
            if(tmpbean.getValue().trim().contains( "[\f]")){
                viewHolder.quickTestValue.setVisibility(View.GONE);
                viewHolder.ivQuickStatus.setVisibility(View.VISIBLE);
                viewHolder.ivQuickStatus.setImageResource(R.drawable.ic_btn_gou);
            }else if(tmpbean.getValue().trim().contains("[X]")){//有不等于的拿出来展示
                viewHolder.ivQuickStatus.setImageResource(R.drawable.ic_btn_error2);
                viewHolder.ivQuickStatus.setVisibility(View.VISIBLE);
                viewHolder.quickTestValue.setVisibility(View.GONE);
            }  else{
                // A plain value containing "|" is shown in red, and any other plain value in blue.
                if(value.contains("|")){
                    viewHolder.quickTestValue.setTextColor(HiRes.INSTANCE.getColor(com.rmondjone.locktableview.R.color.red));
                }else{
                    viewHolder.quickTestValue.setTextColor(HiRes.INSTANCE.getColor(R.color.holo_blue));
                }
                viewHolder.quickTestValue.setVisibility(View.VISIBLE);
                viewHolder.ivQuickStatus.setVisibility(View.GONE);
            }
        } else {
            // In this mode the result text and the icon are hidden, and the enter button is shown
            // instead.
            viewHolder.quickTestValue.setVisibility(View.GONE);
            viewHolder.ivQuickStatus.setVisibility(View.GONE);


            viewHolder.btnQuicktestEnter.setVisibility(View.VISIBLE);
            viewHolder.btnQuicktestEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onEnterClick(tmpbean,i);
                }
            });
        }

        // -1 means no row is selected. Both non-matching branches reset the background and the
        // text colour so a recycled row drops an old highlight.
        if (QuickTestTableFragment.clickPostion == -1) {
            viewHolder.itemView.setBackgroundResource(R.color.white);
            viewHolder.quickTestName.setTextColor(HiRes.INSTANCE.getColor(R.color.black));
        }else if(QuickTestTableFragment.clickPostion == i){
            viewHolder.itemView.setBackgroundResource(R.color.deepgray);
            viewHolder.quickTestName.setTextColor(HiRes.INSTANCE.getColor(R.color.color_text_select));

        }else {
            viewHolder.itemView.setBackgroundResource(R.color.white);

            viewHolder.quickTestName.setTextColor(HiRes.INSTANCE.getColor(R.color.black));

        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView quickTestName, quickTestValue;
        public ImageView ivQuickStatus;
        public View viewtop;
        public Button btnQuicktestEnter;

        public ViewHolder(@NonNull View view) {
            super(view);
            quickTestName = view.findViewById(R.id.quick_test_name);
            quickTestValue = view.findViewById(R.id.quicktest_value);

            ivQuickStatus = view.findViewById(R.id.iv_quicktest_status);
            viewtop = view.findViewById(R.id.viewtop);
            btnQuicktestEnter = view.findViewById(R.id.btn_quicktest_enter);

        }

        /**
         * This constructor leaves every view field null. onCreateViewHolder only uses the
         * one-argument form.
         */
        public ViewHolder(@NonNull View view, int type) {
            super(view);
        }
    }
}
