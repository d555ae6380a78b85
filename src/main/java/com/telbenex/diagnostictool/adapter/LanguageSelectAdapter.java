/*
 * Fills a ListView of language names. Each row gets a flag icon by fixed position, and the row of
 * the active choice gets a check mark. Positions 0 to 8 map to Chinese, English, German, Polish,
 * Russian, Italian, French, Spanish and follow-system, so the names list must be in that order for
 * names, icons and checks to line up. The check comes from the stored "selectlanguage" value: when
 * it is 5, only the follow-system row is checked; otherwise the row matching the language of the
 * Locale passed to the constructor is checked.
 */
package com.telbenex.diagnostictool.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbenex.diagnostictool.R;

import java.util.ArrayList;
import java.util.Locale;

import org.devio.hi.library.util.DataStoreUtils;

public class LanguageSelectAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mData;
    private Locale mLocale;//当前选择的语言


    public LanguageSelectAdapter(Context mContext, ArrayList<String> list, Locale defaultLocal) {
        this.mContext = mContext;
        mData = list;
        mLocale = defaultLocal;
    }

    @Override
    public int getCount() {
        return mData.size() > 0 ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Views are inflated and looked up only for a new row. A recycled row reuses the
        // ViewHolder stored in its tag, which saves repeated findViewById calls.
        if (convertView == null) {
            vh = new ViewHolder();
            // 1. 赋值参数view convertView
            convertView = View.inflate(mContext, R.layout.item_main_plv, null);//将一个布局的xml文件转化为一个View
            vh.content = convertView.findViewById(R.id.tv_content);//显示的文本
            vh.iv_xuanzhong = convertView.findViewById(R.id.iv_xuanzhong);//选中的图标
            vh.iv_county1 = convertView.findViewById(R.id.iv_county1);//标识的图标
            // 4. 将创建好的布局convertView和存放在其中的成员变量vh进行绑定
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // 2. 赋值具体内容
        vh.content.setText(mData.get(position));
        // The check is reset first because a recycled row may still show the previous row's check.
        // The branches below only ever make it visible.
        vh.iv_xuanzhong.setVisibility(View.INVISIBLE);
        // The icon depends only on the position, not on the text, so a reordered list would pair
        // names with the wrong flags.
        if (position==0)
            vh.iv_county1.setImageResource(R.mipmap.china_1);
        else if (position==1)
            vh.iv_county1.setImageResource(R.mipmap.english_2);  //英文
        else if (position==2)
            vh.iv_county1.setImageResource(R.mipmap.deu_3);  //德文
        else if (position==3)
            vh.iv_county1.setImageResource(R.mipmap.pol_5);  //波兰文
        else if (position==4)
            vh.iv_county1.setImageResource(R.mipmap.rus_7);  //俄文
        else if (position==5)
            vh.iv_county1.setImageResource(R.mipmap.ita_8);  //意大利
        else if (position==6)
            vh.iv_county1.setImageResource(R.mipmap.fre_9);  //法文
        else if (position==7)
            vh.iv_county1.setImageResource(R.mipmap.spn_13);  //西班牙
        else if (position==8)
            vh.iv_county1.setImageResource(R.mipmap.xitong_14);  //跟随系统

        // 5 is both the default and the follow-system marker, so with nothing stored, row 8 is
        // checked.
        int selectedlan= DataStoreUtils.INSTANCE.getSyncData("selectlanguage",5);
        // Otherwise only mLocale's language code is compared and the country is ignored.
        // Locale.CHINA, ENGLISH and GERMANY supply just zh, en and de, so zh checks row 0, en row
        // 1, de row 2, and so on up to es for row 7. A language with no branch leaves every row
        // unchecked.
        if (selectedlan==5) {//选择了跟随系统
            if (position==8)
                vh.iv_xuanzhong.setVisibility(View.VISIBLE);
        }else {//没有选择跟随系统
            //根据当前语言是谁,谁的小选中图标就可见
            if (mLocale.getLanguage().equals(Locale.CHINA.getLanguage())) {//中文
                if (position == 0)
                    vh.iv_xuanzhong.setVisibility(View.VISIBLE);
            } else if (mLocale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {//英文
                if (position == 1)
                    vh.iv_xuanzhong.setVisibility(View.VISIBLE);
            } else if (mLocale.getLanguage().equals(Locale.GERMANY.getLanguage())) {//德文
                if (position == 2)
                    vh.iv_xuanzhong.setVisibility(View.VISIBLE);
            } else if (mLocale.getLanguage().equals("pl")) {//波兰文
                if (position == 3)
                    vh.iv_xuanzhong.setVisibility(View.VISIBLE);
            } else if (mLocale.getLanguage().equals("ru")) {//俄文
                if (position == 4)
                    vh.iv_xuanzhong.setVisibility(View.VISIBLE);
            } else if (mLocale.getLanguage().equals("it")) {//意大利文
                if (position == 5)
                    vh.iv_xuanzhong.setVisibility(View.VISIBLE);
            } else if (mLocale.getLanguage().equals("fr")) {//法文
                if (position == 6)
                    vh.iv_xuanzhong.setVisibility(View.VISIBLE);
            }else if (mLocale.getLanguage().equals("es")) {//西班牙
                if (position == 7)
                    vh.iv_xuanzhong.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    //声明内部类，复用convertView
    public class ViewHolder {
        TextView content;//显示的文本
        ImageView iv_xuanzhong;//选中的图标
        ImageView iv_county1;//标识的图标
    }

}
