/*
 * Binds a list of CheckableOption rows to checkbox rows and lets the listener veto checks. The
 * adapter shares the list with its caller and writes the checked state straight into each option,
 * so the caller reads the choice from its own list. A click on a row flips the option first, then
 * reports the new state to the listener; a non-zero answer forces the option back to unchecked,
 * and only then is the checkbox redrawn.
 */
package com.telbenex.diagnostictool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;

import java.util.List;

import model.CheckableOption;

/**
 * The checkbox list of data-stream items to read (ObdSelectProjectfragment,
 * SelectDataProjectfragment). A tap toggles the item and reports it to the listener; a listener
 * that answers non-zero refuses the check (a pick limit), and the item is unchecked again.
 */
public class CheckAdapter extends RecyclerView.Adapter<CheckAdapter.CheckViewHolder> {

    public interface CheckItemListener {
        /** Returns 0 to accept the change, anything else to refuse a check. */
        int itemChecked(CheckableOption checkBean, boolean isChecked, int position);
    }

    private final Context context;
    /**
     * Held by reference, not copied; toggles change these same objects.
     */
    private final List<CheckableOption> dataArray;
    private final CheckItemListener checkListener;

    public CheckAdapter(Context context, List<CheckableOption> dataArray, CheckItemListener checkListener) {
        this.context = context;
        this.dataArray = dataArray;
        this.checkListener = checkListener;
    }

    @NonNull
    @Override
    public CheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.check_recyclerview_item, parent, false);
        return new CheckViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CheckViewHolder holder, int position) {
        final CheckableOption bean = dataArray.get(position);
        holder.checkBox.setChecked(bean.isChecked());
        holder.name.setText(bean.getName());
        // The click listener is replaced on every bind, so a recycled holder always acts on the
        // option it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current adapter position is read at click time, so the listener
                // gets the row's present position even if rows moved after binding.
                int pos = holder.getAdapterPosition();
                bean.setChecked(!bean.isChecked());
                // The veto only sets false, so a non-zero answer on an uncheck changes nothing.
                // Example: the listener refuses a fourth pick, so the option goes true, the
                // listener returns 1, and the option is set back to false.
                if (checkListener != null
                        && checkListener.itemChecked(bean, bean.isChecked(), pos) != 0) {
                    bean.setChecked(false);
                }
                // The checkbox takes the model's state after the veto, so a refused check is never
                // drawn as checked; only the whole row has a click listener here.
                holder.checkBox.setChecked(bean.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    public static class CheckViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView name;

        public CheckViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.item_cb);
            name = itemView.findViewById(R.id.item_name_tv);
        }
    }
}
