/*
 * Shows breadcrumb entries as a row of buttons, each labelled with its BreadModel name.
 */
package app.fileselect;

import bean.BreadModel;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zlylib.fileselectorlib.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class BreadAdapter extends BaseQuickAdapter<BreadModel, BaseViewHolder> {

    public BreadAdapter(@Nullable List<BreadModel> data) {
        super(R.layout.bread_item, data);
        // Registering btn_bread sends taps on that button to the adapter's child-click listener
        // instead of the whole-item listener.
        addChildClickViewIds(R.id.btn_bread);
    }

    @Override
    public void convert(BaseViewHolder helper, BreadModel item) {
        helper.setText(R.id.btn_bread, item.getName());

    }
}
