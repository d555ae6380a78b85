/*
 * Holds the views of one car list row so an adapter can bind them without repeated lookups: the
 * constructor finds the car text, info text, title image and center button once inside the item
 * view, and the getters hand them out on each reuse.
 */
package app.demo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;

public class CarViewHolder extends RecyclerView.ViewHolder {
    public TextView carText;
    public TextView infoText;
    public ImageView titleImage;
    public LinearLayout centerButton;

    public CarViewHolder(View itemView) {
        super(itemView);
        // findViewById yields null when the item layout lacks an id, so each field is null for an
        // item view without that child.
        carText = (TextView) itemView.findViewById(R.id.tv_car_text);
        infoText=(TextView)itemView.findViewById(R.id.txt_info);
        titleImage=(ImageView)itemView.findViewById(R.id.img_title);
        centerButton=(LinearLayout)itemView.findViewById(R.id.btn_center);

    }
    public LinearLayout getCenterButton() {
        return centerButton;
    }

    public ImageView getTitleImage() {
        return titleImage;
    }

    public TextView getCarText() {
        return carText;
    }

    public TextView getInfoText() {
        return infoText;
    }



    /**
     * Returns the same view as getCarText.
     */
    public TextView getPrimaryText() {
        return carText;
    }
}
