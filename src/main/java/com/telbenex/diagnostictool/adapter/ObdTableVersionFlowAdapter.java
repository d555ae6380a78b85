/*
 * Shows DataFlow name and value pairs in a layout the caller supplies, in one of two modes picked
 * by index. In TYPE_TWO mode the name and the value are joined into a single styled string in one
 * TextView. In every other mode the name and the value go into separate TextViews. setList swaps
 * in new data and redraws all rows.
 */
package com.telbenex.diagnostictool.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;

import java.util.ArrayList;

import model.DataFlow;

public class ObdTableVersionFlowAdapter extends RecyclerView.Adapter<ObdTableVersionFlowAdapter.ViewHolder> {
    public ArrayList<DataFlow> datas;
    Context context;
    //数据流项的布局文件
    int ResouceId;
    /**
     * The three-argument constructor defaults to TYPE_ONE. Only TYPE_TWO changes what
     * onBindViewHolder does.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 0x02;

    private int index = 0;
    @NonNull
    @Override
    public ObdTableVersionFlowAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Both branches inflate the same layout with the same holder, so index has no effect on
        // how rows are created.
        if(index == 0 || index == TYPE_TWO){
            View view = LayoutInflater.from(context).inflate(ResouceId, viewGroup, false);
            return new ViewHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(ResouceId, viewGroup, false);
            return new ViewHolder(view);
        }
    }

    public ObdTableVersionFlowAdapter(Context context, ArrayList<DataFlow> datas,int ResouceId,int index) {
        this.datas = datas;
        this.context = context;
        this.ResouceId = ResouceId;
        this.index = index;
    }

    public ObdTableVersionFlowAdapter(Context context, ArrayList<DataFlow> datas,int ResouceId) {
        this.datas = datas;
        this.context = context;
        this.ResouceId = ResouceId;
        this.index = TYPE_ONE;
    }

    /**
     * lastindex 不为0时，末尾 lastindex 个字符用 style1，其余用 style2；否则全部用 style0
     *
     * @param context
     * @param searchTxt
     * @param lastindex
     * @return
     */
    public SpannableString getSpanString(Context context, String searchTxt,int lastindex) {
        SpannableString spannable = new SpannableString(searchTxt);
        // Example: "Speed  120" (length 10) with lastindex 5 gives style2 over [0,5), which is
        // "Speed", and style1 over [5,10), which is "  120". lastindex must lie between 0 and the
        // string length, or the span bounds become invalid.
        if(lastindex != 0) {
            spannable.setSpan(new TextAppearanceSpan(context, R.style.style2), 0, spannable.length() -lastindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TextAppearanceSpan(context, R.style.style1), spannable.length()-lastindex, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            spannable.setSpan(new TextAppearanceSpan(context, R.style.style0), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    //更新数据组并且刷新recylerView
    public void setList( ArrayList<DataFlow> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ObdTableVersionFlowAdapter.ViewHolder viewHolder, int i) {
        // The name is always set first. In TYPE_TWO mode one of the branches below replaces it.
        viewHolder.dataFlowName.setText(datas.get(i).getName());
        if(index == TYPE_TWO){
            String tmpName = datas.get(i).getName();
            // The pattern is a space, a backslash and an n. Each such sequence becomes a real line
            // break, and the space before it is dropped.
            String tmpValue = datas.get(i).getValue().replace(" \\n","\n");
            // If both the name and the value are empty, the row is blank. If only the value is
            // empty, the whole name is styled with style0.
            if("".equals(tmpName)&&"".equals(tmpValue)){
                viewHolder.dataFlowName.setText("");
            }else if ("".equals(tmpValue)) {
                viewHolder.dataFlowName.setText(getSpanString(context, tmpName,0));
            } else {
                // Adding 2 to the value length covers the two-space separator, so only the
                // separator and the value get style1.
                SpannableString sstring = getSpanString(context, tmpName +"  "+ tmpValue, tmpValue.length() + 2);
                viewHolder.dataFlowName.setText(sstring);
            }
        }else{
            // In modes other than TYPE_TWO the value goes to its own view, using the same
            // line-break conversion.
            viewHolder.dataFlowValue.setText(datas.get(i).getValue().replace(" \\n","\n"));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //文字
        public TextView dataFlowName,dataFlowValue;

        /**
         * This constructor leaves both TextViews null. onCreateViewHolder only uses the
         * one-argument form.
         */
        public ViewHolder(@NonNull View view,int test) {
            super(view);
        }

        public ViewHolder(@NonNull View view) {
            super(view);
            dataFlowName=(TextView)view.findViewById(R.id.data_flow_name);
            dataFlowValue=(TextView)view.findViewById(R.id.data_flow_value);
        }
    }

}
