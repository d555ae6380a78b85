/*
 * Shows a list of orders that another screen hands over in the intent. The "listdata" extra is
 * read once, in onCreate. When it is present it replaces the empty default list, and whichever
 * list results backs the RecyclerView's OrderAdapter. Nothing in this screen reloads or changes
 * the list afterwards.
 */
package com.telbenex.diagnostictool.activitys

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.adapter.OrderAdapter
import com.telbenex.diagnostictool.api.DatasBin
import com.telbenex.diagnostictool.common.HiBaseActivity
import org.devio.hi.library.util.HiRes
import org.devio.hi.ui.title.HiNavigationBar

/**
 * Order list: the DatasBin rows handed over in the "listdata" extra (an ArrayList), one
 * OrderAdapter row each. Without the extra the list is empty.
 */
@Route(path = "/telbenex/order")
class OrderActivity : HiBaseActivity() {
    var listdata: ArrayList<DatasBin> = ArrayList()
    var adapter: OrderAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
        val navigationBar = findViewById<HiNavigationBar>(R.id.nav_bar)
        navigationBar.setBackgroundColor(HiRes.getColor(R.color.color_title_green))
        navigationBar.setTitleColor(HiRes.getColor(R.color.white))
        navigationBar.addLeftImageView(resources.getDrawable(R.mipmap.obd_back), R.id.nav_bar_title)
            .setOnClickListener { finish() }
        @Suppress("UNCHECKED_CAST")
        val list = intent.getSerializableExtra("listdata") as? ArrayList<DatasBin>
        if (list != null) listdata = list
        adapter = OrderAdapter(this, listdata)
        val recycle = findViewById<RecyclerView>(R.id.recycle)
        recycle.layoutManager = LinearLayoutManager(this)
        recycle.adapter = adapter
    }
}
