/*
 * A ListView adapter that shows each ListItem's info text in a txt_name view. It is built on
 * ArrayAdapter and caches that view in the row's tag, so recycled rows skip findViewById.
 */
package com.telbenex.diagnostictool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbenex.diagnostictool.R;

import java.util.List;

import model.ListItem;

public class ObdMainAdapter2 extends ArrayAdapter<ListItem> {
    private int resourceId;
    List<ListItem> objects;

    public class ViewHolder{
        TextView fruitName;
    }
    public ObdMainAdapter2(Context context, int textViewResourceId, List<ListItem> objects) {
        super(context, textViewResourceId, objects);
        resourceId=textViewResourceId;
        this.objects=objects;
    }

    public  void  setList(List<ListItem> objects){
        this.objects=objects;
    }
    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View view;

        // A row is inflated, and its holder created and stored as the tag, only when there is no
        // view to reuse. A recycled convertView brings back its cached holder, which assumes it
        // came from this same layout.
        if (convertView == null) {
            view= LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.fruitName =  view.findViewById(R.id.txt_name);
            view.setTag(viewHolder);
        } else{
            view=convertView;
            viewHolder = (ViewHolder)view.getTag();
        }
        // The text is read from this class's objects field, while ArrayAdapter takes the row count
        // from the list passed to its constructor.
        viewHolder.fruitName.setText((objects.get(position)).getTxtInfo());
        return view;
    }


}
