/*
 * Shows a car-brand picker: builds a fixed list of brand entries, displays it in a RecyclerView,
 * filters it as the user types and saves the chosen brand under "carselect" in DataStoreUtils
 * before finishing. The search TextWatcher does not filter directly but posts what=11 (filter) or
 * what=22 (reset) messages with a 20 ms delay to MyHandler, which swaps in a new adapter over
 * newlist or list. Tapping the last entry posts what=8, which opens a text-input dialog whose
 * non-blank result is saved as "carstring" with id 128. list, newlist, Carid and mHandler live in
 * the companion object, so every instance of the activity shares them.
 */
package com.telbenex.diagnostictool.activitys

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.adapter.ObdSelectCarAdapter
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.view.MyLinearLayoutManager
import app.ui.CommonDialog
import app.ui.ItemClickListener
import model.ListItem
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.HiRes
import org.devio.hi.ui.title.HiNavigationBar
import java.util.Locale

@Route(path = "/telbenex/selectcarbrand")
class SelectCarBandActivity : HiBaseActivity(), ItemClickListener {
    /**
     * Shared across instances, so onCreate of one instance clears lists another instance may still
     * be showing.
     */
    companion object {
        var mHandler: MyHandler? = null
        var list = ArrayList<ListItem>()
        var newlist = ArrayList<ListItem>()
        /**
         * 129 is the default passed to every getSyncData("carselect", ...) read here, so reading
         * 129 back means no selection has been stored.
         */
        var Carid: Int = 129
    }

    var bleImageView: ImageView? = null
    var CarString = ""

    /**
     * Kept beside the shared mHandler so onDestroy can tell whether mHandler still belongs to this
     * instance.
     */
    private var ownHandler: MyHandler? = null

    private fun initView(){
        val navigationBar: HiNavigationBar = findViewById(R.id.nav_bar_title)
        navigationBar.setBackgroundColor(HiRes.getColor(R.color.color_title_green))
        navigationBar.setTitle(getString(R.string.setting_str_choose_car))
        navigationBar.setTitleColor(HiRes.getColor(R.color.white))
        val backImage = resources.getDrawable(R.mipmap.obd_back)
        // The dialog's positive button also clicks this view programmatically, so custom-brand
        // entry leaves through the same exit path.
        bleImageView = navigationBar.addLeftImageView(backImage, R.id.nav_bar_title)
        bleImageView!!.setOnClickListener {
            // If no selection was ever stored, write 0 before finishing; a stored value such as
            // 128 from the custom dialog is left unchanged.
            Carid = DataStoreUtils.getSyncData("carselect", 129)
            if (Carid == 129) {
                DataStoreUtils.putSyncData("carselect", 0)
            }
            finish()
        }
    }

    /**
     * Clears focus from the search field, then hides the keyboard using the window token of the
     * passed view.
     */
    fun hideInput(tv: AutoCompleteTextView) {
        findViewById<AutoCompleteTextView>(R.id.search).clearFocus()
        val m =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        m.hideSoftInputFromWindow(tv.windowToken, 0)
    }

    /**
     * Same rule as the title-bar back arrow: replace the 129 "nothing stored" default with 0
     * before leaving.
     */
    override fun onBackPressed() {
        Carid = DataStoreUtils.getSyncData("carselect", 129)
        if (Carid == 129) {
            DataStoreUtils.putSyncData("carselect", 0)
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Drops pending messages, such as a filter posted 20 ms earlier, so the handler never
        // rebuilds views of a destroyed activity.
        ownHandler?.removeCallbacksAndMessages(null)
        // A newer instance may already have installed its own handler in onCreate; only clear
        // mHandler if it is still ours.
        if (mHandler === ownHandler) {
            mHandler = null
        }
        ownHandler = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_seting_selectcarbrand)
        ARouter.getInstance().inject(this)
        // The companion lists outlive the activity; without clearing, reopening it would append a
        // second set of 30 entries.
        list.clear()
        newlist.clear()
        Carid = DataStoreUtils.getSyncData("carselect", 129)
        CarString = DataStoreUtils.getSyncData("carstring", "OBD")
        // 29 named brands followed by a localized label for the custom-entry item, 30 entries in
        // all.
        val CarType = arrayOf(
            "FORD",
            "GM",
            "CHRYSLER",
            "BENZ",
            "BMW",
            "VW/AUDI",
            "PORSCHE",
            "JAGUAR",
            "VOLVO",
            "OPEL",
            "SAAB",
            "TOYOTA",
            "HONDA",
            "NISSAN",
            "MITSUBISHI",
            "MAZDA",
            "SUBARU",
            "SUZUKI",
            "ISUZU",
            "HYUNDAI",
            "KIA",
            "LAND_ROVER",
            "LEXUS",
            "ROVER",
            "CITROEN",
            "DAEWOO",
            "DAIHATSU",
            "FIAT",
            "PEUGEOT",
            getString(R.string.select_car_brand_1)
        )
        initView()
        // Must be set before any text change, because afterTextChanged dereferences mHandler with
        // !!.
        ownHandler = MyHandler()
        mHandler = ownHandler
        // Named brands get id i + 1, so FORD is 1 and PEUGEOT is 29; the last item gets 128, the
        // same id the custom dialog stores.
        for (i in CarType.indices) {
            val s = CarType[i]
            // the last entry lets the user type a custom brand
            if (i == (CarType.size - 1)) {
                list.add(ListItem(s, s, 128))
                continue
            }
            list.add(ListItem(s, s, i + 1))
        }
        val ss = MyLinearLayoutManager(this)
        val p = ObdSelectCarAdapter(this, R.layout.zhenduan_list_item, list)
        findViewById<RecyclerView>(R.id.list_view2).layoutManager = ss
        findViewById<RecyclerView>(R.id.list_view2).adapter = p
        p.setOnItemClickListener(this)
        val search = findViewById<AutoCompleteTextView>(R.id.search)
        findViewById<ImageView>(R.id.empty).setOnClickListener {
            search.setText("")
        }
        search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // A typed CR or LF acts as submit: hide the keyboard and strip it. The setText
                // re-enters afterTextChanged, which then takes the else branch with the cleaned
                // text.
                if (search.text.toString().indexOf("\r") >= 0 || search.text.toString()
                        .indexOf("\n") >= 0
                ) {
                    hideInput(search)
                    search.setText(
                        search.text.toString().replace("\r", "").replace("\n", "")
                    )
                    search.setSelection(search.text.toString().length)
                } else {
                    // Non-empty text shows the clear button and queues a filter with the trimmed
                    // text.
                    if (search.getText() != null && search.getText().toString().length > 0) {
                        findViewById<ImageView>(R.id.empty).visibility = View.VISIBLE
                        val msg = mHandler!!.obtainMessage()
                        msg.what = 11
                        msg.obj = search.text.toString().trim()
                        mHandler!!.sendMessageDelayed(msg, 20)
                    } else {
                        // Empty text hides the clear button and queues a reset to the full list.
                        findViewById<ImageView>(R.id.empty).visibility = View.INVISIBLE
                        val msg = mHandler!!.obtainMessage()
                        msg.what = 22
                        msg.obj = search.text.toString().trim()
                        mHandler!!.sendMessageDelayed(msg, 20)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }


    /**
     * Inner so it can reach the activity's views; the no-argument Handler constructor binds to the
     * looper of the creating thread, here the main thread in onCreate.
     */
    inner class MyHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {

                11 -> {
                    val str = msg.obj as String
                    // Case-insensitive substring match in the default locale; for example "or"
                    // keeps FORD and PORSCHE among the named brands. No match leaves newlist empty
                    // and the list blank.
                    newlist.clear()
                    for (i in list.indices) {
                        if (list[i].txtTitle.lowercase(Locale.getDefault())
                                .contains(str.lowercase(Locale.getDefault()))
                        )
                            newlist.add(list[i])
                    }
                    // A new layout manager and adapter are created on each message instead of
                    // updating the existing adapter.
                    val ss = MyLinearLayoutManager(this@SelectCarBandActivity)
                    val p = ObdSelectCarAdapter(
                        this@SelectCarBandActivity,
                        R.layout.zhenduan_list_item,
                        newlist
                    )
                    findViewById<RecyclerView>(R.id.list_view2).layoutManager = ss
                    findViewById<RecyclerView>(R.id.list_view2).adapter = p
                    p.setOnItemClickListener(this@SelectCarBandActivity)
                }
                22 -> {
                    // Emptying newlist also makes onItemClick index into the full list again.
                    newlist.clear()
                    val ss = MyLinearLayoutManager(this@SelectCarBandActivity)
                    val p = ObdSelectCarAdapter(
                        this@SelectCarBandActivity,
                        R.layout.zhenduan_list_item,
                        list
                    )
                    findViewById<RecyclerView>(R.id.list_view2).layoutManager = ss
                    findViewById<RecyclerView>(R.id.list_view2).adapter = p
                    p.setOnItemClickListener(this@SelectCarBandActivity)
                }
                // Opens the custom-brand dialog with a text input field.
                8 -> {
                    val dialog = CommonDialog(this@SelectCarBandActivity)
                    dialog.setTitle(getString(R.string.fault_code_message_tips))
                        .setMessage(getString(R.string.select_car_brand_1)).setTextInputMode(true, 20)
                        .setDialogCallback(object : CommonDialog.DialogCallback {
                            override fun onNegtiveClick() {
                                val m =
                                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                                m.hideSoftInputFromWindow(dialog.getTextInput()!!.windowToken, 0)
                                dialog.dismiss()
                            }

                            override fun onPositiveClick() {
                                val ss = dialog.getTextInput().text.toString()
                                // Blank or whitespace-only input shows a toast and leaves the
                                // dialog open.
                                if (ss.trim().isEmpty()) {
                                    Toast.makeText(
                                        this@SelectCarBandActivity,
                                        getString(R.string.please_input_not_null),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    return
                                }
                                // Stores 128, the custom entry's id, then clicks the back arrow,
                                // which sees a value other than 129 and finishes without
                                // overwriting it.
                                DataStoreUtils.putSyncData("carselect", 128)
                                DataStoreUtils.putSyncData("carstring", ss)
                                val m =
                                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                                m.hideSoftInputFromWindow(dialog.getTextInput()!!.windowToken, 0)
                                dialog.dismiss()
                                bleImageView!!.performClick()
                            }
                        }).show()
                    dialog.getTextInput()!!.inputType = InputType.TYPE_CLASS_TEXT
                    dialog.getTextInput()!!.hint = getString(R.string.please_input_car_band)
                    dialog.getWaitView().visibility = View.GONE
                    // Delayed 100 ms so focus and the keyboard are requested after the dialog has
                    // been shown.
                    dialog.getTextInput().postDelayed({
                        dialog.getTextInput().requestFocus()
                        dialog.getTextInput().setFocusableInTouchMode(true)
                        val imm =
                            dialog.getTextInput().context
                                .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(
                            dialog.getTextInput(),
                            0
                        )
                    }, 100)
                }

            }
        }
    }

    override fun onItemClick(v: View?, position: Int) {
        // position refers to whichever list the adapter currently shows; a non-empty newlist means
        // the filtered list is displayed.
        val model = if (newlist.size > 0) newlist[position] else list[position]
        // list[29] is the custom-entry item; the identity check also works for filtered results,
        // because newlist holds the same ListItem objects. Any other entry stores its imgTitle
        // value and finishes.
        if (model !== list[29]) {
            DataStoreUtils.putSyncData("carselect", model.imgTitle)
            finish()
        } else mHandler!!.sendEmptyMessage(8)
    }


}
