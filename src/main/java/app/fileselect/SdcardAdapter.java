/*
 * Binds a list of strings, each as the text of one item_select_sdcard row, through
 * BaseQuickAdapter's convert.
 */
package app.fileselect;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zlylib.fileselectorlib.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class SdcardAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SdcardAdapter(@Nullable List<String> data) {
        super(R.layout.item_select_sdcard, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_item_select_sdcard, item);
    }
}
