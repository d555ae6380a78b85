/*
 * Shows a list of strings as numbered rows and highlights one selected row. The selection state
 * lives outside the adapter, in static fields of DiagnosisMenuActivity2.Companion and
 * Mainfragment. A string may start with an index followed by the ",$&" separator. The text after
 * the separator is the label that is shown, and the index is used to match the row against the
 * last clicked position. Tapping a row passes its bound position to the
 * OnRecyclerItemClickListener given to setOnRecyclerItemClickListener.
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
import com.telbenex.diagnostictool.zhenduan.DiagnosisMenuActivity2;
import com.telbenex.diagnostictool.zhenduan.Mainfragment;

import java.util.ArrayList;

import org.devio.hi.library.util.HiRes;

import listener.OnRecyclerItemClickListener;

public class MainNewAdapter extends RecyclerView.Adapter<MainNewAdapter.ViewHolder> {

    /**
     * Every row is inflated from this layout. ViewHolder also compares it with zhenduan_list_item
     * to decide whether linearHead is looked up.
     */
    private int resourceId;
    /**
     * The first constructor keeps the caller's list by reference, so the caller sees clearList and
     * setList changes. The second constructor starts with an empty list of its own.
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
     * Appends rather than replaces, so passing the same entries twice shows each of them twice.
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

            // For any other layout linearHead stays null. onBindViewHolder checks it before
            // changing backgrounds and falls back to itemView for clicks.
            if (resourceId == R.layout.zhenduan_list_item) {
                linearHead = view.findViewById(R.id.linear_head);
            }


        }

        public ViewHolder(View view, int type) {
            super(view);
        }

    }



    @Override
    public void onBindViewHolder(@NonNull MainNewAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {



        // A pending click is handled once. Its position is looked up with
        // Mainfragment.currentMapKey. If the lookup throws, the position stays -1 and the row is
        // drawn unselected.
        if (DiagnosisMenuActivity2.Companion.getClickFlag()) {

            if (DiagnosisMenuActivity2.Companion.getClickList().size()>0) {
                int clickPostion=-1;
                try{
                    clickPostion=DiagnosisMenuActivity2.Companion.getClickList().get(Mainfragment.currentMapKey);
                }catch (Exception e){

                }

                if (clickPostion == -1) {
                    if (holder.linearHead != null)
                        holder.linearHead.setBackgroundResource(R.color.white);
                    holder.fruitName.setTextColor(HiRes.INSTANCE.getColor(R.color.black));
                } else {
                    // The matching row is highlighted and its position is saved in
                    // lastClickPostion. The flag is then cleared and the entry removed, so later
                    // binds take the isdelete branch below to keep the highlight.
                    if (clickPostion == position) {

                        if (holder.linearHead != null) {
                            Mainfragment.isdelete = true;
                        }
                        Mainfragment.lastClickPostion = clickPostion;
                        if (holder.linearHead != null)
                            holder.linearHead.setBackgroundResource(R.color.deepgray);
                        holder.fruitName.setTextColor(HiRes.INSTANCE.getColor(R.color.color_text_select));
                        DiagnosisMenuActivity2.Companion.setClickFlag(false);
                        DiagnosisMenuActivity2.Companion.getClickList().remove(Mainfragment.currentMapKey);
                    } else {
                        if (holder.linearHead != null) {

                            holder.linearHead.setBackgroundResource(R.color.white);
                        }
                        holder.fruitName.setTextColor(HiRes.INSTANCE.getColor(R.color.black));
                    }
                }
            }

        } else {

            // The match key is the number before ",$&" when present, otherwise the adapter
            // position. For example, "7,$&Engine" bound at position 2 gives key 7 and is
            // highlighted when lastClickPostion is 7. A prefix that is not numeric makes
            // Integer.valueOf throw NumberFormatException.
            if (Mainfragment.isdelete) {
                int postion=0;
                if (objects.get(position).contains(",$&"))
                {
                    postion =Integer.valueOf(objects.get(position).split(",\\$\\&")[0]);
                }else
                {
                    postion =position;
                }
                if (Mainfragment.lastClickPostion == postion) {
                    if (holder.linearHead != null) {

                        holder.linearHead.setBackgroundResource(R.color.deepgray);
                    }
                    holder.fruitName.setTextColor(HiRes.INSTANCE.getColor(R.color.color_text_select));
                } else {
                    // Here the text colour is reset only together with the background, that is,
                    // only when linearHead exists.
                    if (holder.linearHead != null) {
                        holder.linearHead.setBackgroundResource(R.color.white);
                        holder.fruitName.setTextColor(HiRes.INSTANCE.getColor(R.color.black));
                    }
                }
            } else {
                if (holder.linearHead != null) {
                    holder.linearHead.setBackgroundResource(R.color.white);
                    holder.fruitName.setTextColor(HiRes.INSTANCE.getColor(R.color.black));
                }
            }
        }

        // The separator is escaped because split takes a regex. "7,$&Engine" shows "Engine". A
        // label must follow the separator, since split drops trailing empty strings and parts[1]
        // would then be out of range.
        if (objects.get(position).contains(",$&")) {
            String[] parts = objects.get(position).split(",\\$\\&");
            holder.fruitName.setText(parts[1]);

        } else {
            holder.fruitName.setText(objects.get(position));


        }

        // With showMenuTitle, row 0 acts as a title with no number or icon, and later rows show
        // their raw position, so row 3 shows "3". Otherwise numbering is position + 1, so row 0
        // shows "1".
        if (Mainfragment.showMenuTitle) {
            if (position == 0) {
                holder.txtValue1.setVisibility(View.INVISIBLE);
                holder.imageView.setVisibility(View.INVISIBLE);
            } else {
                holder.txtValue1.setVisibility(View.VISIBLE);

                holder.txtValue1.setText("" + (position));
                holder.imageView.setVisibility(View.VISIBLE);
            }
        } else{
            holder.imageView.setVisibility(View.VISIBLE);
            holder.txtValue1.setVisibility(View.VISIBLE);
            holder.txtValue1.setText("" + (position + 1));
        }



        // The click handler reports the position captured at bind time.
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
    public MainNewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(resourceId, viewGroup, false);


        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    public MainNewAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
        resourceId = textViewResourceId;
        this.context = context;
        this.objects = objects;
    }


    public MainNewAdapter(Context context, int textViewResourceId, RecyclerView listview) {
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
        // Each position is its own view type, so a holder is only reused at the position it was
        // created for. onCreateViewHolder ignores the type.
        return position;
    }

    public ArrayList<String> getObjects() {
        return objects;
    }

    public void setObjects(ArrayList<String> objects) {
        // Swaps the list reference without notifying, so the rows change only on the next notify
        // or rebind.
        this.objects = objects;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }
}
