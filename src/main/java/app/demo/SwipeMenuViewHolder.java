/*
 * Caches the views of one swipe-menu row and implements the interface methods a(), b() and c() on
 * top of them. The constructor looks up the menu container, the delete button and four text views.
 * a() and b() both return the menu container, and c() reports the delete button's current width as
 * a float. contentView is not looked up and stays null until setContentView is called.
 */
package app.demo;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;

/**
 * Item 实现侧滑菜单接口
 */
public class SwipeMenuViewHolder extends RecyclerView.ViewHolder implements cn.we.swipe.helper.d_2.j_2 {
    /**
     * 菜单容器
     */
    public ConstraintLayout menuItem;
    /**
     * 删除按钮
     */
    public TextView deleteText;
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
    public TextView valueText;
    /**
     * 内容子View
     */
    public View contentView;

    public SwipeMenuViewHolder(View itemView) {
        super(itemView);
        menuItem = (ConstraintLayout) itemView.findViewById(R.id.menu_item);
        deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
        // These three text views are found by literal resource ids rather than R constants.
        firstText = (TextView) itemView.findViewById(2131231629);
        secondText = (TextView) itemView.findViewById(2131231630);
        thirdText = (TextView) itemView.findViewById(2131231631);
        valueText = (TextView) itemView.findViewById(R.id.txt_value_1);
    }

    @Override
    public View a() {
        return menuItem;
    }

    @Override
    public View b() {
        return menuItem;
    }

    @Override
    public float c() {
        // getWidth is 0 until the delete button has been laid out, so this returns 0 before the
        // first layout pass.
        float bottomWidth = deleteText.getWidth();
        return bottomWidth;
    }

    public ConstraintLayout getMenuItem() {
        return menuItem;
    }

    public TextView getDeleteText() {
        return deleteText;
    }

    public TextView getFirstText() {
        return firstText;
    }

    public TextView getSecondText() {
        return secondText;
    }

    public TextView getThirdText(){
        return thirdText;
    }

    public TextView getValueText() {
        return valueText;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * The setters replace only the cached references; a() and b() then return the new container,
     * but the view tree is untouched.
     */
    public void setMenuItem(ConstraintLayout menuItem) {
        this.menuItem = menuItem;
    }

    public void setDeleteText(TextView deleteText) {
        this.deleteText = deleteText;
    }

    public void setFirstText(TextView firstText) {
        this.firstText = firstText;
    }

    public void setSecondText(TextView secondText) {
        this.secondText = secondText;
    }

    public void setThirdText(TextView thirdText) {
        this.thirdText = thirdText;
    }

    public void setValueText(TextView valueText) {
        this.valueText = valueText;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }
}
