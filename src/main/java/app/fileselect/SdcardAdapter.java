package app.fileselect;

import c.k0_2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zlylib.fileselectorlib.R;

import java.util.List;

import w4.f_2;

public class SdcardAdapter extends f_2<String, BaseViewHolder> {

    public SdcardAdapter(@k0_2 List<String> data) {
        super(R.layout.item_select_sdcard, data);
    }

    /**
     * Each list string is shown unchanged as the row's only text.
     */
    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_item_select_sdcard, item);
    }
}
