/*
 * Shows ListItem entries as rows, each with a text label, a title image chosen from the item's
 * getImgTitle value and a center button whose background cycles through fifteen drawables. The
 * list comes from the constructor or from setListData, which also makes RecyclerView rebind every
 * row. Tapping the center button or the whole row passes the same getImgTitle value to the
 * listener set through setOnItemClickListener, so the caller gets an id rather than a position.
 * The id comparisons take their reference values from ChexiFragment's companion object.
 */
package com.telbenex.diagnostictool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.fragment.ChexiFragment;

import listener.OnRecyclerItemClickListener;

import app.demo.CarViewHolder;

import java.util.ArrayList;
import java.util.List;

import model.ListItem;

public class RecyclerViewAdapter extends RecyclerView.Adapter<CarViewHolder> {
    private Context mContext;
    /**
     * The constructor always replaces this initial empty list. The adapter keeps the caller's list
     * reference rather than a copy, so changes the caller makes later appear at the next bind, and
     * getItemCount reads the size directly.
     */
    public List<ListItem> mDatas = new ArrayList<>();
    /**
     * Must be set through setOnItemClickListener before any row is tapped, because both click
     * handlers call it with no check.
     */
    private OnRecyclerItemClickListener listener;

    public RecyclerViewAdapter(Context context, List<ListItem> list) {
        mContext = context;
        mDatas = list;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public void setListData(List<ListItem> list) {
        // notifyDataSetChanged gives RecyclerView no detail about what changed, so it rebinds
        // every visible row against the new list.
        mDatas = list;
        notifyDataSetChanged();
    }

    @Override
    public CarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row gets layout params from the
        // RecyclerView and RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_view, parent, false);
        return new CarViewHolder(view);
    }

    /**
     * Fifteen center-button backgrounds. onBindViewHolder indexes this array with position % 15,
     * so the array length and that divisor must change together.
     */
    int[] backres = new int[]{R.drawable.chexi_back_drawable_1, R.drawable.chexi_back_drawable_2, R.drawable.chexi_back_drawable_3, R.drawable.chexi_back_drawable_4
            , R.drawable.chexi_back_drawable_5, R.drawable.chexi_back_drawable_6, R.drawable.chexi_back_drawable_7, R.drawable.chexi_back_drawable_8
            , R.drawable.chexi_back_drawable_9, R.drawable.chexi_back_drawable_10, R.drawable.chexi_back_drawable_11, R.drawable.chexi_back_drawable_12
            , R.drawable.chexi_back_drawable_13, R.drawable.chexi_back_drawable_14, R.drawable.chexi_back_drawable_15};

    @Override
    public void onBindViewHolder(CarViewHolder holder, final int position) {
        holder.getCarText().setText(mDatas.get(position).getTxtInfo());

        // Compares the item's id with each companion-object id in turn, and the first match wins.
        // If two of those ids were equal, only the earlier branch could ever be reached. The
        // companion is read once into a local so each comparison does not repeat the qualified
        // access.
        int i = mDatas.get(position).getImgTitle();
        ChexiFragment.Companion companion = ChexiFragment.Companion;
        if (i == companion.getBmwId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_bmw);
        } else if (i == companion.getMiniId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_mini);
        } else if (i == companion.getRollsId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_rolls);
        } else if (i == companion.getHondaId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_honda);
        } else if (i == companion.getAcuraId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_acura);
        } else if (i == companion.getNissanId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_nissan);
        } else if (i == companion.getInfinitiId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_infiniti);
        } else if (i == companion.getBenzId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_benz);
        } else if (i == companion.getMaybachId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_maybach);
        } else if (i == companion.getFordId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_ford);
        } else if (i == companion.getLincolnId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_lincoln);
        } else if (i == companion.getMercuryId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_mercury);
        } else if (i == companion.getToyotaId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_toyota);
        } else if (i == companion.getLexusId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_lexus);
        } else if (i == companion.getMazdaId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_mazda);
        } else if (i == companion.getGmId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_gm);
        } else if (i == companion.getChevroletId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_chevrolet);
        } else if (i == companion.getBuickId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_buick);
        } else if (i == companion.getCadillacId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_cadillac);
        } else if (i == companion.getGmcId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_gmc);
        } else if (i == companion.getPontiacId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_pontiac);
        } else if (i == companion.getSaturnId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_saturn);
        } else if (i == companion.getHummerId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_hummer);
        } else if (i == companion.getHoldenId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_holden);
        } else if (i == companion.getVwId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_volkswagen);
        } else if (i == companion.getAudiId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_audi);
        } else if (i == companion.getBinliId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_bentley);
        } else if (i == companion.getLambId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_lamborghini);
        } else if (i == companion.getBujiaId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_bugatti);
        } else if (i == companion.getSeatId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_seat);
        } else if (i == companion.getSkodaId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_skoda);
        } else if (i == companion.getSubaruID()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_subaru);
        } else if (i == companion.getSuzukiID()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_suzuki);
        } else if (i == companion.getMitsubishiID()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_mitsubishi);
        } else if (i == companion.getVazID()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_vaz);
        } else if (i == companion.getHyundaiID()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_hyundai);
        } else if (i == companion.getOpelID()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_opel);
        } else if (i == companion.getRenaultId()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_renault);
        } else if (i == companion.getDaciaID()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_dacia);
        } else if (i == companion.getSamsungID()) {
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_samsung);
        } else if (i == companion.getKiaID()) {
            // This branch takes its image from the pic_ set, while every other branch uses the
            // chexi_text_ set.
            holder.getTitleImage().setImageResource(R.mipmap.pic_kia);
        } else {
            // An id that matches no branch falls back to the same image as the first branch. A
            // recycled holder therefore never keeps the title image from its previous row.
            holder.getTitleImage().setImageResource(R.mipmap.chexi_text_bmw);
        }
        // Backgrounds cycle by adapter position, not by id. Position 17 gives 17 % 15 = 2, the
        // third drawable, so rows 2, 17 and 32 share a background.
        int num = ((position % 15));

        holder.getCenterButton().setBackgroundResource(backres[num]);
        // Each handler reads the id again from mDatas at click time, using the position captured
        // at bind. The button and the row report the same id.
        holder.getCenterButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = mDatas.get(position).getImgTitle();

                listener.onRecyclerItemClick(id);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = mDatas.get(position).getImgTitle();
                listener.onRecyclerItemClick(id);

            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


}
