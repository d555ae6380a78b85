/*
 * Caches the views of one history row: a history text, a title code, a title value, a value text
 * and a chat icon. They are found once in the constructor and handed out by getters so an adapter
 * can bind them on each reuse.
 */
package app.demo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;

public class HistoryViewHolder extends RecyclerView.ViewHolder {
    public TextView historyText;
    public TextView titleCodeText;
    public TextView titleValueText;
    public TextView valueText;
    public ImageView chatIcon;
    public HistoryViewHolder(View itemView) {
        super(itemView);
        historyText = (TextView) itemView.findViewById(R.id.tv_hisotry);
        titleCodeText=(TextView)itemView.findViewById(R.id.tv_title_code);
        titleValueText=(TextView)itemView.findViewById(R.id.tv_title_value);
        valueText = (TextView) itemView.findViewById(R.id.txt_value_1);
        chatIcon=(ImageView)itemView.findViewById(R.id.iv_chat);

    }
    public ImageView getChatIcon() {
        return chatIcon;
    }

    public TextView getHistoryText() {
        return historyText;
    }
    public TextView getTitleCodeText() {
        return titleCodeText;
    }

    public TextView getTitleValueText() {
        return titleValueText;
    }

    public TextView getValueText() {
        return valueText;
    }

    /**
     * Only swaps the cached reference; the ImageView inside the item layout is left unchanged.
     */
    public void setChatIcon(ImageView chatIcon) {
        this.chatIcon = chatIcon;
    }
}
