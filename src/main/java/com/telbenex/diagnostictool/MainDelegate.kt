package com.telbenex.diagnostictool

import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.telbenex.diagnostictool.common.FragmentTabAdapter
import com.telbenex.diagnostictool.common.HiFragmentTabView
import com.telbenex.diagnostictool.fragment.HomePageFragment
import org.devio.hi.ui.tab.bottom.HiTabBottomInfo
import org.devio.hi.ui.tab.bottom.HiTabBottomLayout

/**
 * Builds the main screen: the bottom tab bar (R.id.tab_bottom_layout) and the fragment container
 * (R.id.fragment_tab_view) that shows the fragment of the selected tab. The tree has one tab
 * fragment, the home page, so the bar carries that one tab.
 */
class MainDelegate(private val activity: FragmentActivity, savedInstanceState: Bundle?) {

    /**
     * Implemented by the activity that hosts the tabs; told each time a tab is shown.
     */
    interface Callback {
        fun onTabSelected(index: Int) {}
    }

    private val tabBottomLayout: HiTabBottomLayout = activity.findViewById(R.id.tab_bottom_layout)
    private val fragmentTabView: HiFragmentTabView = activity.findViewById(R.id.fragment_tab_view)
    private val infoList: MutableList<HiTabBottomInfo<*>> = ArrayList()

    // Restored from the saved state, so a recreated activity (language change) shows the same tab.
    private var currentItemIndex = 0

    init {
        if (savedInstanceState != null) {
            currentItemIndex = savedInstanceState.getInt(SAVED_CURRENT_ID, 0)
        }
        initTabBottom()
    }

    fun getTabBottomLayout(): HiTabBottomLayout {
        return tabBottomLayout
    }

    fun saveInstanceState(outState: Bundle) {
        outState.putInt(SAVED_CURRENT_ID, currentItemIndex)
    }

    private fun initTabBottom() {
        val res = activity.resources
        val homeInfo = HiTabBottomInfo<Int>(
            activity.getString(R.string.if_home),
            BitmapFactory.decodeResource(res, R.mipmap.home_pic_1),
            BitmapFactory.decodeResource(res, R.mipmap.home_page_1)
        )
        homeInfo.defaultColor = res.getColor(R.color.tabBottomDefaultColor)
        homeInfo.tintColor = res.getColor(R.color.tabBottomTintColor)
        homeInfo.fragment = HomePageFragment::class.java
        infoList.add(homeInfo)

        if (currentItemIndex !in infoList.indices) {
            currentItemIndex = 0
        }

        tabBottomLayout.inflate(infoList)
        fragmentTabView.setAdapter(FragmentTabAdapter(activity.supportFragmentManager, infoList))
        tabBottomLayout.addTabSelectedChangeListener { index, _, _ ->
            fragmentTabView.setCurrentItem(index)
            currentItemIndex = index
            (activity as? Callback)?.onTabSelected(index)
        }
        tabBottomLayout.defaultSelected(infoList[currentItemIndex])
        // setCurrentItem does nothing for the tab already shown, so this only matters when the
        // bar does not report its default selection to the listener.
        fragmentTabView.setCurrentItem(currentItemIndex)
    }

    companion object {
        private const val SAVED_CURRENT_ID = "SAVED_CURRENT_ID"
    }
}
