/*
 * Activity that inflates a list layout and gives its RecyclerView a vertical LinearLayoutManager.
 * It can be reached by its route path or through openActivity.
 */
package com.telbenex.diagnostictool.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telbenex.diagnostictool.R;

@Route(path = "/telbenex/test2")
public class ExpandableActivity extends AppCompatActivity {

    private RecyclerView rvList;

    /**
     * Builds an explicit intent for this class and starts it from the given context.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, ExpandableActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
    }
}
