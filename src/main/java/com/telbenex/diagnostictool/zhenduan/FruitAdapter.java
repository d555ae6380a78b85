/*
 * Binds a list of strings to rows that show the string and its 1-based position. Each row's views
 * are cached in a ViewHolder kept in the view's tag. For the zhenduan_list_item layout, getView
 * reads a shared click flag and click map on DiagnosisMenuActivity2.Companion, keyed by
 * Mainfragment.currentMapKey, to paint one stored position red once. setList swaps the backing
 * list and asks the list view to redraw.
 */
package com.telbenex.diagnostictool.zhenduan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbenex.diagnostictool.R;

import java.util.List;

public class FruitAdapter extends ArrayAdapter<String> {

    /**
     * Layout inflated for every row; it also decides whether linearHead is looked up at all.
     */
    private int resourceId;

    /**
     * Backing list read by getCount, getItem and getView; setList replaces it, so it can differ
     * from the list given to the superclass.
     */
    List<String> objects;

    Context context;

    public FruitAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        this.context = context;
        this.objects = objects;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        String fruit = getItem(position);

        View view;

        ViewHolder viewHolder = null;

        new StringBuilder().append("position=").append(position);
        try {
            if (converView == null) {
                // attachToRoot is false so the parent's layout params apply while the list view
                // adds the row itself.
                view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.fruitName = (TextView) view.findViewById(R.id.txt_name);
                viewHolder.txtValue1 = (TextView) view.findViewById(R.id.txt_value_1);
                // Only this layout has a head view; for others linearHead stays null, which is why
                // every later use checks for null.
                if (resourceId == R.layout.zhenduan_list_item) {
                    viewHolder.linearHead = (LinearLayout) view.findViewById(R.id.linear_head);
                }
                view.setTag(viewHolder);

            } else {
                view = converView;
                viewHolder = (ViewHolder) view.getTag();
            }

            DiagnosisMenuActivity2.Companion companion = DiagnosisMenuActivity2.Companion;
            if (companion.getClickFlag() && companion.getClickList().size() > 0) {

                int clickPostion;
                try {
                    // Any failure in this lookup is treated as no stored click, -1.
                    clickPostion = companion.getClickList().get(Mainfragment.currentMapKey);

                } catch (Exception e) {
                    clickPostion = -1;
                }

                if (clickPostion != -1) {


                    new StringBuilder().append("clickPostion=").append(clickPostion).append("position=").append(position);
                    // On a match the flag is cleared and the key removed, so the red paint happens
                    // once; rows drawn afterwards skip this whole block.
                    if (clickPostion == position) {
                        if (viewHolder.linearHead != null) {
                            viewHolder.linearHead.setBackgroundResource(com.rmondjone.locktableview.R.color.red);
                        }
                        companion.setClickFlag(false);
                        companion.getClickList().remove(Mainfragment.currentMapKey);
                    } else {
                        if (viewHolder.linearHead != null) {
                            viewHolder.linearHead.setBackgroundResource(R.color.white);
                        }
                    }

                }
            }


            viewHolder.fruitName.setText(objects.get(position));
            // Shown number is 1-based: position 0 shows "1".
            viewHolder.txtValue1.setText(position + 1 + "");
            return view;
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public String getItem(int position) {
        return objects.get(position);
    }

    public void setList(List<String> objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }


    /**
     * Holds the row's child views so findViewById runs once per inflated row, not once per bind.
     */
    public class ViewHolder {
        TextView fruitName;
        TextView txtValue1;
        LinearLayout linearHead;
    }
}
