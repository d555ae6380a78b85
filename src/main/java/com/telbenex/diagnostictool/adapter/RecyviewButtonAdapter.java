package com.telbenex.diagnostictool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;

import listener.OnEnterClickListener;

import java.util.concurrent.CopyOnWriteArrayList;

import org.devio.hi.library.util.HiDisplayUtil;

import model.SpecialItem;

/**
 * Renders each SpecialItem as a button labelled with its special name, and sizes the buttons by
 * splitting the value from HiDisplayUtil.pxPingmu according to how many items there are. Tapping a
 * button passes the item and its position to the OnEnterClickListener set through
 * setSpecialFunctionListener. setList replaces the whole CopyOnWriteArrayList and then rebinds all
 * rows.
 */
public class RecyviewButtonAdapter extends RecyclerView.Adapter<RecyviewButtonAdapter.ViewHolder> {

    public CopyOnWriteArrayList<SpecialItem> datas;
    Context context;
    OnEnterClickListener listener;

    public RecyviewButtonAdapter(Context context, CopyOnWriteArrayList<SpecialItem> list) {
        datas = list;
        this.context = context;
    }

    public void setList(CopyOnWriteArrayList<SpecialItem> list) {
        datas = list;
        notifyDataSetChanged();
    }

    /**
     * Overwrites the width in the button's existing layout params, which exist because
     * onCreateViewHolder inflates against the parent. The height is kept at WRAP_CONTENT.
     */
    public void setSizeofView(Button v, int screenw) {
        ViewGroup.LayoutParams layoutParams1 = v.getLayoutParams();
        layoutParams1.width = screenw;
        layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        v.setLayoutParams(layoutParams1);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        SpecialItem bean = datas.get(position);
        viewHolder.dataFlowName.setText(bean.getSpecialName());

        viewHolder.dataFlowName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEnterClick(bean, position);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.special_button_itemview, viewGroup, false);
        // The width is set once for each new holder, not in onBindViewHolder, so it reflects
        // datas.size() at the moment the holder was created. Holders reused after setList keep
        // their earlier width.
        ViewHolder viewHolder = new ViewHolder(view);
        // Button width depends on how many buttons share the screen
        if (datas.size() <= 4) {
            // This uses integer division. With 4 items and a pxPingmu value of 1000, the width is
            // 1000 / 4 - 20 = 230.
            int pingwidth = HiDisplayUtil.pxPingmu(context)/datas.size()-20;
            setSizeofView(viewHolder.dataFlowName,(pingwidth));

        }else if (datas.size()<=6){
            // With 5 items and a value of 1000, the width is 1000 / 5 - 30 = 170.
            int pingwidth = HiDisplayUtil.pxPingmu(context)/datas.size()-30;
            setSizeofView(viewHolder.dataFlowName,(pingwidth));

        }else {
            // Above six items the width no longer depends on the count. A value of 1000 gives 1000
            // / 8 - 20 = 105 for every button.
            int pingwidth = HiDisplayUtil.pxPingmu(context)/8-20;
            setSizeofView(viewHolder.dataFlowName,(pingwidth));

        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    public void setSpecialFunctionListener(OnEnterClickListener listener2) {
        listener = listener2;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public Button dataFlowName;


        public ViewHolder(View v) {
            super(v);
            dataFlowName = (Button) v.findViewById(R.id.data_flow_name);
        }

        public ViewHolder(View view, int i) {
            super(view);
        }


    }
}
