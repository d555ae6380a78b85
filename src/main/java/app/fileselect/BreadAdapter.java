package app.fileselect;

import bean.BreadModel;

import c.k0_2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zlylib.fileselectorlib.R;

import java.util.List;

import w4.f_2;

public class BreadAdapter extends f_2<BreadModel, BaseViewHolder> {

    /**
     * btn_bread is both the registered child-click view and where convert writes each item's name.
     */
    public BreadAdapter(@k0_2 List<BreadModel> data) {
        super(R.layout.bread_item, data);
        addChildClickViewIds(R.id.btn_bread);
    }

    @Override
    public void convert(BaseViewHolder helper, BreadModel item) {
        helper.setText(R.id.btn_bread, item.getName());

    }
}
