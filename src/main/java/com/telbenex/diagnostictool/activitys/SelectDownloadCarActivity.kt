package com.telbenex.diagnostictool.activitys

import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.adapter.SelectDownloadAdapter
import com.telbenex.diagnostictool.api.DatasBin
import com.telbenex.diagnostictool.common.HiBaseActivity
import listener.OnMallCheckBoxClickListener
import org.devio.hi.library.util.HiRes
import org.devio.hi.ui.title.HiNavigationBar

/**
 * Picks one car model for download from the DatasBin rows handed over in the "listdata" extra (an
 * ArrayList). A tap selects one row (SelectDownloadAdapter) and sets the result: RESULT_OK with
 * the chosen row's id in the "id" extra, or RESULT_CANCELED when the tap cleared the choice.
 */
@Route(path = "/telbenex/selectdownloadcar")
class SelectDownloadCarActivity : HiBaseActivity(), OnMallCheckBoxClickListener {
    var listdata: ArrayList<DatasBin> = ArrayList()
    var adapter: SelectDownloadAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_obd_download)
        val navigationBar = findViewById<HiNavigationBar>(R.id.nav_bar)
        navigationBar.setBackgroundColor(HiRes.getColor(R.color.color_title_green))
        navigationBar.setTitleColor(HiRes.getColor(R.color.white))
        navigationBar.addLeftImageView(resources.getDrawable(R.mipmap.obd_back), R.id.nav_bar_title)
            .setOnClickListener { finish() }
        @Suppress("UNCHECKED_CAST")
        val list = intent.getSerializableExtra("listdata") as? ArrayList<DatasBin>
        if (list != null) listdata = list
        adapter = SelectDownloadAdapter(this, listdata)
        adapter!!.setOnMallCheckBoxClickListener(this)
        val recycle = findViewById<RecyclerView>(R.id.recycle)
        recycle.layoutManager = LinearLayoutManager(this)
        recycle.adapter = adapter
    }

    override fun onRecyclerItemClick(buttonView: CompoundButton?, isChecked: Boolean) {
        adapter!!.notifyDataSetChanged()
        val chosen = listdata.firstOrNull { it.isChecked }
        if (chosen != null) {
            setResult(RESULT_OK, Intent().putExtra("id", chosen.id))
        } else {
            setResult(RESULT_CANCELED)
        }
    }
}
