/*
 * Lists saved diagnostic reports from the database and passes row actions on. The DAO's LiveData
 * is observed with this activity as lifecycle owner, and each list it delivers is handed whole to
 * LookDataAdapterDelete. The adapter calls back through DataButtonListener: OnDelete removes the
 * row through the DAO, and onShareClick navigates with ARouter. Neither callback touches the
 * adapter, so the rows shown are always the last list the observer delivered.
 */
package com.telbenex.diagnostictool.activitys

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.we.swipe.helper.WeSwipe
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.adapter.LookDataAdapterDelete
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.db.DiagDatabase
import listener.DataButtonListener
import model.DiagSaveLog
import org.devio.hi.library.util.HiRes
import org.devio.hi.ui.title.HiNavigationBar

/**
 * Saved reports (settings): the DiagSaveLog rows of the database, newest first. A row swiped open
 * shows delete, which removes the report; a tap on the row opens the share screen with it.
 */
@Route(path = "/telbenex/lookdatas")
class LookDatasActivity : HiBaseActivity(), DataButtonListener<DiagSaveLog> {
    var adapter: LookDataAdapterDelete? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_lookdata_test)
        val navigationBar = findViewById<HiNavigationBar>(R.id.nav_bar)
        navigationBar.setBackgroundColor(HiRes.getColor(R.color.color_title_green))
        navigationBar.setTitle(getString(R.string.setting_saved_reports))
        navigationBar.setTitleColor(HiRes.getColor(R.color.white))
        navigationBar.addLeftImageView(resources.getDrawable(R.mipmap.obd_back), R.id.nav_bar_title)
            .setOnClickListener { finish() }
        // The activity is passed twice: once as the context and once as the DataButtonListener
        // that receives OnDelete and onShareClick.
        adapter = LookDataAdapterDelete(this, this)
        val recycle = findViewById<RecyclerView>(R.id.recycle)
        recycle.layoutManager = LinearLayoutManager(this)
        recycle.adapter = adapter
        WeSwipe.attach(recycle)
        // With this activity as owner, updates arrive only while it is started, and the observer
        // is dropped when it is destroyed.
        DiagDatabase.getInstance(this).getDiagSaveLogDao().getAllLiveData()
            .observe(this) { list -> adapter!!.notifyDataSetChanged(list) }
    }

    override fun OnDelete(item: DiagSaveLog) {
        DiagDatabase.getInstance(this).getDiagSaveLogDao().delete(item)
    }

    override fun onShareClick(view: View, item: DiagSaveLog) {
        // The row is sent to the share screen as a Serializable extra under the key "savebean".
        ARouter.getInstance().build("/telbenex/shareacivity").withSerializable("savebean", item).navigation(this)
    }
}
