/*
 * Lets the user pick the app language from a nine-entry list. The current app locale is handed to
 * LanguageSelectAdapter; a tap sets the locale through LanguagesManager, stores the choice in
 * DataStoreUtils under selectlanguage and slan, passes a code to a_2.b().k, and then finishes with
 * RESULT_OK.
 */
package com.telbenex.diagnostictool.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.LanguageSelectAdapter;
import com.telbenex.diagnostictool.common.HiBaseActivity;
import com.telbenex.diagnostictool.view.SpringListView;

import java.util.ArrayList;
import java.util.Locale;

import org.devio.hi.library.language.LanguagesManager;
import org.devio.hi.library.util.DataStoreUtils;
import org.devio.hi.library.util.HiRes;
import org.devio.hi.ui.title.HiNavigationBar;

@Route(path = "/telbenex/language")
public class MulitableLanguageActivity extends HiBaseActivity {

    private LanguageSelectAdapter adapter;
    private SpringListView listView;
    private Button bt_cn, bt_en, bt_tw,bt_auto;
    private ArrayList<String> mData;
    private TextView tvLanguageSystem;

    /**
     * 初始化数据
     */
    private void initData() {

        // Nine entries, positions 0 to 8, in the order the list shows them; the last label is read
        // from resources, so it appears in the current language.
        mData = new ArrayList<>();
        mData.add("简体中文");
        mData.add("English");
        mData.add("Deutsch");
        mData.add("Polski");
        mData.add("Русский");
        mData.add("Italiano");
        mData.add("Français");
        mData.add("Español");
        mData.add(getString(R.string.str_follow_system));
    }

    private void initView()
    {

        HiNavigationBar navigationBar=findViewById(R.id.navigationbar);
        navigationBar.setBackgroundColor(HiRes.INSTANCE.getColor(R.color.color_title_green));
        navigationBar.setTitle(getString(R.string.language_set));
        navigationBar.setTitleColor(HiRes.INSTANCE.getColor(R.color.white));
        navigationBar.addLeftImageView(getResources().getDrawable(R.mipmap.obd_back), R.id.nav_bar_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Reports RESULT_OK to the starting activity and closes this one; used after every language
     * choice.
     */
    private void reStart() {
        setResult(Activity.RESULT_OK);
        this.finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mulitablelanguage_layout2);
        // Initialised here so the click handler below can write to it.
        DataStoreUtils.INSTANCE.init(this);

        // Read before the adapter is built, which takes it as its third argument.
        Locale currentLaguage= LanguagesManager.getAppLanguage(MulitableLanguageActivity.this);

        listView=findViewById(R.id.spring_listview);
        initData();
        initView();
        adapter=new LanguageSelectAdapter(this,mData,currentLaguage);
        //设置适配器
        listView.setAdapter(adapter);
        //设置item被点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Written as 1 on every tap; only the default branch overwrites it, with 5.
                DataStoreUtils.INSTANCE.putSyncData("selectlanguage",1);
                new StringBuilder().append(position).append("");
                // a becomes the code passed to k: it stays 1 for position 2, is position + 1 for
                // positions 1 and 3 to 8 (position 5 gives 6), and is 0 in the default branch.
                int a = 1;
                // Positions 1 to 8 each set a fixed locale and store the position itself as slan;
                // any other position, including 0, falls to the default branch.
                switch (position) {
                    case 1:
                        LanguagesManager.setAppLanguage(MulitableLanguageActivity.this, Locale.CHINA);
                        DataStoreUtils.INSTANCE.putSyncData("slan", 1);
                        a=2;
                        break;
                    case 2:
                        LanguagesManager.setAppLanguage(MulitableLanguageActivity.this, Locale.ENGLISH);
                        DataStoreUtils.INSTANCE.putSyncData("slan", 2);
                        break;
                    case 3:
                        LanguagesManager.setAppLanguage(MulitableLanguageActivity.this, Locale.GERMANY);
                        DataStoreUtils.INSTANCE.putSyncData("slan", 3);
                        a = 4;
                        break;
                    case 4:
                        LanguagesManager.setAppLanguage(MulitableLanguageActivity.this, new Locale("pl"));
                        DataStoreUtils.INSTANCE.putSyncData("slan", 4);
                        a = 5;
                        break;
                    case 5:
                        LanguagesManager.setAppLanguage(MulitableLanguageActivity.this, new Locale("ru"));
                        DataStoreUtils.INSTANCE.putSyncData("slan", 5);
                        a=6;
                        break;
                    case 6:
                        LanguagesManager.setAppLanguage(MulitableLanguageActivity.this, new Locale("it"));
                        DataStoreUtils.INSTANCE.putSyncData("slan", 6);
                        a=7;
                        break;
                    case 7:
                        LanguagesManager.setAppLanguage(MulitableLanguageActivity.this, new Locale("fr"));
                        DataStoreUtils.INSTANCE.putSyncData("slan", 7);
                        a=8;
                        break;
                    case 8:
                        LanguagesManager.setAppLanguage(MulitableLanguageActivity.this, new Locale("es"));
                        DataStoreUtils.INSTANCE.putSyncData("slan", 8);
                        a=9;
                        break;
                    default:
                        // Follows the system locale and stores slan 9.
                        LanguagesManager.setSystemLanguage(MulitableLanguageActivity.this);
                        DataStoreUtils.INSTANCE.putSyncData("slan", 9);
                        DataStoreUtils.INSTANCE.putSyncData("selectlanguage",5);
                        a=0;
                }
                // Runs after the switch for every tap, with the a worked out above.
                com.finddreams.languagelib.a_2.b().k(MulitableLanguageActivity.this, a);
                // Finishing right after the change sends RESULT_OK back to the caller.
                reStart();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
