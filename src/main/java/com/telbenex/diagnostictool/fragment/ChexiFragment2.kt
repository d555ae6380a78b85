/*
 * Shows a three-column grid of vehicle menu entries and, when an entry is tapped while a BLE
 * device is connected, loads a vehicle file catalog and creates per-language folders for the
 * chosen type code. The catalog comes from the host ChexiActivity's stored raw JSON in onCreate.
 * Otherwise dozhenduan fetches it with a signed network request, falling back to the last saved
 * response and then to the bundled car.json asset. The catalog, adapter, menu list, host activity,
 * selected type and language live in the companion object, so every instance shares them until
 * onDestroy clears act, datas and adapter. startZhenduan returns at once unless onCreate has
 * already set act and a catalog is loaded.
 */
package com.telbenex.diagnostictool.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.internal.LinkedTreeMap
import com.telbenex.diagnostictool.MainActivity
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.activitys.ChexiActivity
import com.telbenex.diagnostictool.adapter.RecyclerViewAdapter
import com.telbenex.diagnostictool.api.CarBinData
import com.telbenex.diagnostictool.api.Datas
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.CommonUtils
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils
import java.io.File
import java.util.Locale
import model.ListItem
import org.devio.`as`.proj.biz_login.api.CarBinApi
import org.devio.`as`.proj.common.http.ApiFactory
import org.devio.`as`.proj.common.http.GsonConvert
import org.devio.hi.library.restful.HiCallback
import org.devio.hi.library.restful.HiResponse
import org.devio.hi.library.util.DataStoreUtils
import util.ArgumentUtils
import listener.OnRecyclerItemClickListener

class ChexiFragment2 : Fragment(), OnRecyclerItemClickListener{
    private var recyclerView: RecyclerView? = null


    /**
     * Binds the recycler to the shared listDatas and registers this fragment as the tap listener,
     * so taps arrive in onRecyclerItemClick.
     */
    private fun init(view: View) {
        recyclerView = view.findViewById(R.id.main_recycleview)
        recyclerView!!.layoutManager = GridLayoutManager(activity, 3)
        adapter = RecyclerViewAdapter(activity, listDatas)
        recyclerView!!.adapter = adapter
        adapter!!.setOnItemClickListener(this)
    }

    /**
     * Appends three entries; onViewCreated clears the list just before calling this, so recreating
     * the view does not duplicate them.
     */
    private fun loadMenuData() {
        val bmw = activity!!.getString(R.string.car_bmw_txt)
        listDatas.add(ListItem("bmw", bmw, 0))
        val bc = activity!!.getString(R.string.car_benz_txt)
        listDatas.add(ListItem("bc", bc, 1))
        val dz = activity!!.getString(R.string.car_vw_txt)
        listDatas.add(ListItem("dz", dz, 2))
    }

    /**
     * Uses the cached catalog when one exists; otherwise every path that obtains a catalog stores
     * datas and responses and then calls startZhenduan with the same types. A success whose
     * rawData or data is null ends without further action.
     */
    fun dozhenduan(types: Int) {
        if (Companion.datas != null) {
            startZhenduan(false, types)
        } else {
            val timestamp: Long = System.currentTimeMillis()

            // Request signature: md5 of key + timestamp + key
            val singature = "MD5_KEY_PLACEHOLDER$timestamp" + "MD5_KEY_PLACEHOLDER"
            // The lowercase hex digest is sent with the same timestamp value as a string, so both
            // request fields come from one millisecond reading.
            val r = CommonUtils.md5(singature).toLowerCase()

            val deviceId = ZhenDuanUtils.getUniquePsuedoID(Companion.act)
            val syncData = DataStoreUtils.getSyncData("deviceid", "")
            val ApiCarBin = ApiFactory.create2(CarBinApi::class.java)
            // Arguments in order: timestamp, signature, fixed version string, platform name,
            // pseudo device id from ZhenDuanUtils, and the device id saved in DataStoreUtils
            // (empty string when absent).
            ApiCarBin.request(timestamp.toString(), r, "1.6.12", "android", deviceId, syncData).enqueue(object : HiCallback<CarBinData> {
                    override fun onSuccess(response: HiResponse<CarBinData>) {
                        if (response != null && response.rawData != null && response.data != null) {
                            Companion.datas = response.data as MutableList<LinkedTreeMap<String, Datas>>
                            Companion.responses = response as HiResponse<CarBinData>?
                            DataStoreUtils.putSyncData("rawdata", Companion.responses!!.rawData)
                            startZhenduan(false, types)
                        }
                    }

                    override fun onFailed(throwable: Throwable) {
                        val rawData = DataStoreUtils.getSyncData("rawdata", "")
                        // An empty stored string means no earlier success was saved, so the
                        // bundled asset is used instead.
                        if (rawData!=null && rawData.length != 0) {
                            val responses: HiResponse<CarBinData> = GsonConvert().convert(rawData, CarBinData::class.java)
                            datas = responses.data as MutableList<LinkedTreeMap<String, Datas>>
                            Companion.responses = responses
                            startZhenduan(false, types)
                        } else {
                            // getJson needs the host activity; if the fragment is detached the
                            // failure callback ends without loading anything.
                            if (activity == null) {
                                return
                            }
                            val json: String = ZhenDuanUtils.getJson(activity, "car.json")
                            val responses: HiResponse<CarBinData> = GsonConvert().convert(json, CarBinData::class.java)
                            Companion.datas = responses.data as MutableList<LinkedTreeMap<String, Datas>>
                            Companion.responses = responses
                            startZhenduan(false, types)
                        }
                    }
                })
        }
    }

    fun getCountryLanuage(): String {
        var lg = "en"
        // language must be non-null. This class assigns it in onCreate, falling back to the device
        // locale. Any other prefix yields "en".
        if (language!!.startsWith("zh")) {
            lg = "cn"
        } else if (language!!.startsWith("en")) {
            lg = "en"
        } else if (language!!.startsWith("de")) {
            lg = "de"
        }
        return lg
    }

    /**
     * Same mapping as getCountryLanuage with es, fr, it, pl and ru added; startZhenduan uses it
     * only for type 99. For example, "pt" matches no prefix and yields "en".
     */
    fun getCountryLanuage2(): String {
        var lg = "en"
        if (language!!.startsWith("zh")) {
            lg = "cn"
        } else if (language!!.startsWith("en")) {
            lg = "en"
        } else if (language!!.startsWith("de")) {
            lg = "de"
        } else if (language!!.startsWith("es")) {
            lg = "es"
        } else if (language!!.startsWith("fr")) {
            lg = "fr"
        } else if (language!!.startsWith("it")) {
            lg = "it"
        } else if (language!!.startsWith("pl")) {
            lg = "pl"
        } else if (language!!.startsWith("ru")) {
            lg = "ru"
        }
        return lg
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host activity is not a ChexiActivity.
        Companion.act = activity as ChexiActivity
        // A non-null rawdata on the host preloads the catalog, so dozhenduan skips the network.
        if (Companion.act!!.rawdata != null) {
            val responses: HiResponse<CarBinData> = GsonConvert().convert(Companion.act!!.rawdata!!, CarBinData::class.java)
            Companion.datas = responses.data as MutableList<LinkedTreeMap<String, Datas>>
            Companion.responses = responses
            Companion.language = ChexiActivity.language
        }
        // Also covers the case where ChexiActivity.language was still null when it was copied
        // above.
        if (Companion.language == null) {
            Companion.language = ChexiActivity.language ?: Locale.getDefault().language
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_demo, container, false)
    }

    var position: Int = 0
    /**
     * Clearing datas makes the next dozhenduan fetch again, and with act null startZhenduan
     * returns immediately until another onCreate runs.
     */
    override fun onDestroy() {
        super.onDestroy()
        Companion.act = null
        Companion.datas = null
        Companion.adapter = null
    }

    /**
     * Grid positions map to type codes 0→100, 1→104, 3→101, 4→102, 5→103; position 2 and every
     * other position only show the "developing" toast.
     */
    override fun onRecyclerItemClick(position: Int) {

        if (position == 0 || position == 1 || position == 3 || position == 4 || position == 5) {
            when (position) {
                0 -> types = 100
                1 -> types = 104
                3 -> types = 101
                4 -> types = 102
                5 -> types = 103
            }
            // clickTest marks a pending tap. It is reset after a direct run or when ConnectBle
            // throws, and it stays set while a connection is attempted.
            ChexiActivity.clickTest = true
            if (ChexiActivity.deviceParams != null) {
                // When MainActivity.isFastClick() returns true, the tap is dropped before any
                // loading.
                if (MainActivity.isFastClick()) {
                    return
                }
                dozhenduan(types)
                ChexiActivity.clickTest = false
            } else {
                // Auto-connect defaults to true when the flag was never stored. An exception from
                // ConnectBle clears clickTest.
                val autoConnect = DataStoreUtils.getSyncData("connnectflag", true)
                // With no connected device, the stored flag chooses between starting a connection
                // and showing the host's dialog.
                if (autoConnect) {
                    try {
                        act!!.ConnectBle()
                    } catch (e: Exception) {
                        ChexiActivity.clickTest = false
                    }
                } else {
                    act!!.showDialog()
                }
            }
        } else {
            Toast.makeText(activity, getString(R.string.car_select_developing), Toast.LENGTH_SHORT).show()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        position = ArgumentUtils.getPosition(arguments)
        init(view)
        listDatas.clear()
        loadMenuData()
    }

    /**
     * An empty query restores the full list. Otherwise an item is kept when its title, or else its
     * info, contains the query trimmed of spaces and control characters, so each item is added at
     * most once. Matching is case-sensitive: " Be " trims to "Be" and does not match "be".
     */
    fun setListDatas(s: String) {
        if ("" == s) {
            adapter!!.setListData(listDatas)
        } else {
            val arrayList = ArrayList<ListItem?>()
            for (i in 0 until listDatas.size) {
                val title = listDatas[i].txtTitle
                if (title.contains(s.trim { it <= ' ' })) {
                    arrayList.add(listDatas[i])
                } else {
                    val strContent = listDatas[i].txtInfo
                    if (strContent.contains(s.trim { it <= ' ' })) {
                        arrayList.add(listDatas[i])
                    }
                }
            }
            adapter!!.setListData(arrayList)
        }
    }

    /**
     * Walks every catalog entry but acts only on entries whose numeric types equals the argument.
     * Each entry's code picks a subfolder under the external files directory and a language from
     * getCountryLanuage, or from getCountryLanuage2 for 99; any other code uses the directory
     * root.
     */
    fun startZhenduan(isBio: Boolean, types: Int) {
        if (Companion.datas == null || act == null) return
        val mMCUProgramFloderName = act?.filesDir?.path
        for (i in Companion.datas!!.indices) {
            var path: String = act!!.getExternalFilesDir(null)!!.path
            val modeItem = Companion.datas!![i]
            // Each entry's type code is stored as a string, so toInt throws on non-numeric text.
            val CarType = modeItem["types"] as String
            val countryLanguage: String
            if (CarType.toInt() == 100) {
                path += "/bmw"
                countryLanguage = getCountryLanuage()
            } else if (CarType.toInt() == 101) {
                path += "/honda"
                countryLanguage = getCountryLanuage()
            } else if (CarType.toInt() == 102) {
                path += "/nissan"
                countryLanguage = getCountryLanuage()
            } else if (CarType.toInt() == 103) {
                path += "/gm"
                countryLanguage = getCountryLanuage()
            } else if (CarType.toInt() == 104) {
                path += "/benz"
                countryLanguage = getCountryLanuage()
            } else if (CarType.toInt() == 99) {
                path += "/obd"
                countryLanguage = getCountryLanuage2()
            } else {
                countryLanguage = getCountryLanuage()
            }
            val carFileList = modeItem["carFile"] as List<LinkedTreeMap<String, String>>
            for (k in carFileList.indices) {
                if (CarType.toInt() == types) {
                    val moduleItem = carFileList[k]
                    val info = moduleItem["file"]!!
                    // Example: info "root/lanEN/mod.bin" gives chosePath "mod.bin" and lastpath
                    // "lanEN". That lowercases to "lanen", so lang becomes "en" and the file is
                    // skipped unless countryLanguage is "en". A path with no "/" makes
                    // substring(0, -1) throw.
                    val chosePath = info.substring(info.lastIndexOf("/") + 1, info.length).trim()
                    val lastpath = info.substring(0, info.lastIndexOf("/")).substring(info.substring(0, info.lastIndexOf("/")).lastIndexOf("/") + 1, info.substring(0, info.lastIndexOf("/")).length)
                    var lang = lastpath
                    // This check runs first, so any parent folder name containing "v" becomes
                    // "folder" with no language filter. A name matching no rule keeps its own text
                    // as lang.
                    if (lastpath.toLowerCase().contains("v")) {
                        lang = "folder"
                    } else if (lastpath.toLowerCase().contains("lancn")) {
                        lang = "cn"
                        if (countryLanguage != "cn") {
                            continue
                        }
                    } else if (lastpath.toLowerCase().contains("lanen")) {
                        lang = "en"
                        if (countryLanguage != "en") {
                            continue
                        }
                    } else if (lastpath.toLowerCase().contains("lande")) {
                        lang = "de"
                        if (countryLanguage != "de") {
                            continue
                        }
                    } else if (lastpath.toLowerCase().contains("lanes")) {
                        lang = "es"
                        if (countryLanguage != "es") {
                            continue
                        }
                    } else if (lastpath.toLowerCase().contains("lanfr")) {
                        lang = "fr"
                        if (countryLanguage != "fr") {
                            continue
                        }
                    } else if (lastpath.toLowerCase().contains("lanit")) {
                        lang = "it"
                        if (countryLanguage != "it") {
                            continue
                        }
                    } else if (lastpath.toLowerCase().contains("lanpl")) {
                        lang = "pl"
                        if (countryLanguage != "pl") {
                            continue
                        }
                    } else if (lastpath.toLowerCase().contains("lanru")) {
                        lang = "ru"
                        if (countryLanguage != "ru") {
                            continue
                        }
                    }
                    val mUserFunctionPath = "$path/$lang"
                    val selectedUserFileFolder = File(mUserFunctionPath)
                    // mkdirs creates any missing parent folders as well; its boolean result is not
                    // checked.
                    if (!selectedUserFileFolder.exists()) selectedUserFileFolder.mkdirs()
                    val modulePath = "$mUserFunctionPath/$chosePath"
                    val modulename = File(modulePath)
                    BiaotiStr(CarType.toInt())
                    modulename.exists()
                }
            }
        }
        // Every call in this class passes false, so the connected toast always shows after the
        // loop, even when no entry matched.
        if (!isBio) {
            val deviceParams: BleConnetDeviceParams? = ChexiActivity.deviceParams
            Toast.makeText(act, resources.getString(R.string.ble_is_connect), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Maps a type code to an upper-case label; codes outside the listed six get the same label as
     * 100.
     */
    fun BiaotiStr(types: Int) : String?{
var biaoTiStr = "BMW"
        when(types){
            100-> biaoTiStr = "BMW"
            101-> biaoTiStr = "HONDA"
            102 -> biaoTiStr = "NISSAN"
            103-> biaoTiStr = "GM"
            104-> biaoTiStr = "BENZ"
            99 -> biaoTiStr = "OBD"

        }
return biaoTiStr
}

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Shared by all instances and kept across view recreation. In this class, responses and
     * language are never cleared, and listDatas is cleared only in onViewCreated.
     */
    companion object {
        var adapter: RecyclerViewAdapter? = null
        val listDatas: MutableList<ListItem> = ArrayList()
        /**
         * Last selected type code, 100 by default, overwritten by each mapped tap before
         * dozhenduan runs.
         */
        var types = 100
        var act: ChexiActivity? = null

        var datas: MutableList<LinkedTreeMap<String, Datas>>? = null
        var responses: HiResponse<CarBinData>? = null
        var language: String? = null
    }
}
