/*
 * Shows a three-column grid of menu items and, when one is tapped, either starts diagnosis for the
 * matching type code or asks the host ChexiActivity to connect to a device first. Diagnosis needs
 * a catalog of types and their file lists, kept in the companion object. The catalog comes from
 * the activity's raw JSON in onCreate, or from a signed network request, with the stored "rawdata"
 * copy and then the bundled car.json asset as fallbacks. startZhenduan walks that catalog for the
 * chosen code, filters its files by language and creates per-type, per-language directories under
 * the app's external files dir.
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
import app.util.AppUtils
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils

import java.io.File
import java.util.Locale

import org.devio.`as`.proj.biz_login.api.CarBinApi
import org.devio.`as`.proj.common.http.ApiFactory
import org.devio.`as`.proj.common.http.GsonConvert
import org.devio.hi.library.restful.HiCallback
import org.devio.hi.library.restful.HiResponse
import org.devio.hi.library.util.DataStoreUtils

import util.ArgumentUtils

import model.ListItem

import listener.OnRecyclerItemClickListener

/**
 * Acts as its own item-click listener; init registers it with the adapter.
 */
class ChexiFragment3 : Fragment(), OnRecyclerItemClickListener {
    private var recyclerView: RecyclerView? = null
    /**
     * Filled from the fragment arguments in onViewCreated through ArgumentUtils.
     */
    var position = 0
    /**
     * Called from onViewCreated before listDatas is cleared and refilled, so the adapter is handed
     * the shared listDatas object and not a fresh list.
     */
    private fun init(view: View) {
        recyclerView = view.findViewById<View>(R.id.main_recycleview) as RecyclerView
        recyclerView!!.layoutManager = GridLayoutManager(activity, 3)
        adapter = RecyclerViewAdapter(activity, listDatas)
        recyclerView!!.adapter = adapter
        adapter!!.setOnItemClickListener(this)
    }

    /**
     * Runs right after listDatas.clear(), so a recreated view does not add the items twice;
     * activity!! throws if the fragment is detached.
     */
    private fun loadMenuData() {
        listDatas.add(ListItem("rc", activity!!.getString(R.string.car_nissan_txt), 4))
        listDatas.add(ListItem("ty", activity!!.getString(R.string.car_gm_txt), 5))
    }

    /**
     * When the companion already holds a catalog, diagnosis starts at once; otherwise it is
     * fetched asynchronously and started from the callback.
     */
    fun dozhenduan(type: Int) {
        if (datas != null) {
            startZhenduan(false, type)
        } else {
            // The millisecond timestamp goes into the md5 input and is also sent as its own
            // argument, so both sides of the request use the same value.
            val time = System.currentTimeMillis().toString() + ""
            val mac = AppUtils.md5String("YOUR_MD5_KEY" + time + "YOUR_MD5_KEY")
            val key = mac.lowercase(Locale.getDefault())
            val rxdeviceid = ZhenDuanUtils.getUniquePsuedoID(act)
            val deviceid =  DataStoreUtils.getSyncData("deviceid","")
            val cmdGetCarService: CarBinApi = ApiFactory.create2(CarBinApi::class.java)
            cmdGetCarService.request(time, key, "1.6.12", "android", rxdeviceid,deviceid).enqueue(object : HiCallback<CarBinData> {
                override fun onSuccess(response: HiResponse<CarBinData>) {
                    // If either part is null, nothing is stored and diagnosis is not started for
                    // this tap.
                    if (response.rawData != null && response.data!= null) {
                        datas = response.data as List<LinkedTreeMap<String, Datas>>
                        Companion.responses = response
                        // The raw JSON is persisted under "rawdata" so a later failed request can
                        // rebuild the catalog from it.
                        DataStoreUtils.putSyncData("rawdata",responses!!.rawData)
                        startZhenduan(false, type)
                    }
                }

                // Fallback order: the persisted "rawdata" string first, then the car.json asset
                // bundled with the app.
                override fun onFailed(throwable: Throwable) {
                    val rawdata = DataStoreUtils.getSyncData("rawdata","")
                    if (rawdata!=null&&rawdata.isNotEmpty()) {
                        val car = GsonConvert().convert(rawdata, CarBinData::class.java)
                        datas = car.data as List<LinkedTreeMap<String, Datas>>
                        Companion.responses = car
                        startZhenduan(false, type)
                    }else{
                        // Reading the asset needs a context, so a detached fragment gives up
                        // silently here.
                        if(activity==null) return
                        val car = GsonConvert().convert(
                            ZhenDuanUtils.getJson(
                                activity,
                                "car.json"
                            ), CarBinData::class.java
                        )
                        datas = car.data as List<LinkedTreeMap<String, Datas>>
                        Companion.responses = car
                        startZhenduan(false, type)
                    }
                }
            })
        }
    }

    /**
     * Maps the language prefix to "cn", "en" or "de" and falls back to "en"; for example "zh"
     * gives "cn" and "fr" gives "en". language!! throws until onCreate has set it.
     */
    val countryLanuage: String
        get() = if (language!!.startsWith("zh")) {
            "cn"
        } else if (language!!.startsWith("en")) {
            "en"
        } else if (language!!.startsWith("de")) {
            "de"
        } else "en"
    /**
     * Same mapping extended with es, fr, it, pl and ru; for example "fr" gives "fr" here but "en"
     * from countryLanuage. startZhenduan uses it only for type 99.
     */
    val countryLanuage2: String
        get() = if (language!!.startsWith("zh")) {
            "cn"
        } else if (language!!.startsWith("en")) {
            "en"
        } else if (language!!.startsWith("de")) {
            "de"
        } else if (language!!.startsWith("es")) {
            "es"
        } else if (language!!.startsWith("fr")) {
            "fr"
        } else if (language!!.startsWith("it")) {
            "it"
        } else if (language!!.startsWith("pl")) {
            "pl"
        } else if (language!!.startsWith("ru")) {
            "ru"
        } else "en"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the host is any other activity; act must be set
        // before clicks call act!!.
        val chexiActivity = activity as ChexiActivity
        act = chexiActivity
        // Preloading the catalog from the activity's raw data lets dozhenduan skip the network
        // request.
        if (act!!.rawdata != null) {
            val car = GsonConvert().convert(act!!.rawdata!!, CarBinData::class.java)
            datas = car.data as List<LinkedTreeMap<String, Datas>>
            responses = car
        }
        // Precedence: the activity's static language, then a value kept from an earlier instance,
        // then the device locale.
        language = ChexiActivity.language ?: language ?: Locale.getDefault().language
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_demo, container, false)
    }

    /**
     * Only act, adapter and datas are released; listDatas, types, responses and language keep
     * their values in the companion.
     */
    override fun onDestroy() {
        super.onDestroy()
        act = null
        adapter = null
        datas = null
    }

    /**
     * Positions 0, 1, 3, 4 and 5 map to codes 100, 104, 101, 102 and 103; every other position
     * only shows the "developing" toast.
     */
    override fun onRecyclerItemClick(position: Int) {
        if ((position == 0) || (position == 1) || (position == 3) || (position == 4) || (position == 5)) {
            // map the clicked item to its car type code (102 Nissan, 103 GM)
            when (position) {
                0 ->{
                    types = 100
                }
                1 ->{
                    types = 104
                }
                3 ->{
                    types = 101
                }
                4 ->{
                    types = 102
                }
                5 ->{
                    types = 103
                }
            }
            // clickTest is cleared after diagnosis starts or when ConnectBle throws; on the dialog
            // and normal connect paths it stays true.
            ChexiActivity.clickTest = true
            // A non-null deviceParams counts as connected; while MainActivity.testing is true,
            // nothing starts and clickTest stays set.
            if (ChexiActivity.deviceParams != null) {
                if (!MainActivity.testing) {
                    dozhenduan(types)
                    ChexiActivity.clickTest = false
                }
            } else {
                // The flag defaults to true, so unless it was stored as false the activity tries
                // ConnectBle directly instead of showing its dialog.
                val firsth = DataStoreUtils.getSyncData("connnectflag", true)
                if (!firsth) {
                    act!!.showDialog()
                } else {
                    try {
                        act!!.ConnectBle()
                    } catch (e: Exception) {
                        ChexiActivity.clickTest = false
                        Toast.makeText(activity, e.message ?: e.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } else {
            Toast.makeText(activity, getString(R.string.car_select_developing), Toast.LENGTH_SHORT)
                .show()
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
     * An empty query restores the full list; otherwise items whose title or info contains the
     * trimmed query are kept, with case-sensitive matching. A query of only spaces trims to "",
     * which every string contains, so all items stay.
     */
    fun setListDatas(s: String) {
        if ("" == s) {
            adapter!!.setListData(
                listDatas
            )
        } else {
            val gao_list: MutableList<ListItem?> = ArrayList<ListItem?>()
            var n: Int
            var i = 0
            n = listDatas.size
            while (i < n) {
                if (listDatas[i].txtTitle.contains(s.trim { it <= ' ' }) || listDatas[i].txtInfo.contains(
                        s.trim { it <= ' ' })
                ) {
                    gao_list.add(listDatas[i])
                }
                i++
            }
            adapter!!.setListData(
                gao_list
            )
        }
    }

    /**
     * Returns early without a toast if the catalog or activity is missing or the fragment is not
     * added.
     */
    fun startZhenduan(atuo: Boolean, types: Int) {
        if (datas == null || act == null || !isAdded) return
        val root = act?.filesDir
        root?.path

        var CACHE_PATH: String
        var countryLanuage2: String
        val mSize = datas!!.size
        for (i in 0 until mSize) {
            // The base path is reset on each entry so type suffixes do not pile up across
            // iterations.
            CACHE_PATH = act!!.getExternalFilesDir(null)!!.path
            val map = datas!![i]
            // The "types" value is a string parsed with toInt, so a non-numeric value throws
            // NumberFormatException.
            val type = map["types"] as String
            if (type.toInt() == 100) {
                CACHE_PATH = "$CACHE_PATH/bmw"
                countryLanuage2 = countryLanuage
            } else if (type.toInt() == 101) {
                CACHE_PATH = "$CACHE_PATH/honda"
                countryLanuage2 = countryLanuage
            } else if (type.toInt() == 102) {
                CACHE_PATH = "$CACHE_PATH/nissan"
                countryLanuage2 = countryLanuage
            } else if (type.toInt() == 103) {
                CACHE_PATH = "$CACHE_PATH/gm"
                countryLanuage2 = countryLanuage
            } else if (type.toInt() == 104) {
                CACHE_PATH = "$CACHE_PATH/benz"
                countryLanuage2 = countryLanuage
            } else if (type.toInt() == 99) {
                CACHE_PATH = "$CACHE_PATH/obd"
                // Only type 99 uses the longer language list; every other code, known or not, uses
                // the three-language one.
                countryLanuage2 = this.countryLanuage2
            } else {
                countryLanuage2 = countryLanuage
            }
            val carfiles =
                map["carFile"] as List<LinkedTreeMap<String, String>>
            var j=0
            val carFileSize = carfiles.size
            while (j < carFileSize) {
                // Files of every entry are walked, but only entries whose code equals the
                // requested one create directories.
                if (type.toInt() == types) {
                    // Each file value has the form "prefix/name"; for example "lanen/abc123" gives
                    // md5dir "abc123" and prefix "lanen", which becomes "en". A value with no "/"
                    // makes substring(0, -1) throw.
                    val zipName = carfiles[j]["file"] as String
                    val md5dir = zipName.substring(
                        zipName.indexOf("/") + 1,
                        zipName.length
                    ).trim()
                    var language = zipName.substring(0, zipName.indexOf("/"))
                    // The prefix holds no "/", so indexOf returns -1 and the substring starts at
                    // 0, leaving it unchanged.
                    language = language.substring(language.indexOf("/") + 1, language.length)
                    // The "v" test runs first, so any prefix containing "v" maps to "folder" and
                    // is never filtered by language; a prefix matching no branch keeps its raw
                    // text as the directory name.
                    if (language.lowercase(Locale.getDefault()).contains("v")) {
                        language = "folder"
                    } else if (language.lowercase(Locale.getDefault()).contains("lancn")) {
                        language = "cn"
                        // Files in another language are skipped; j is incremented here because
                        // continue bypasses the loop's own j++.
                        if (countryLanuage2 != language) {
                            j++
                            continue
                        }
                    } else if (language.lowercase(Locale.getDefault()).contains("lanen")) {
                        language = "en"
                        if (countryLanuage2 != language) {
                            j++
                            continue
                        }
                    } else if (language.lowercase(Locale.getDefault()).contains("lande")) {
                        language = "de"
                        if (countryLanuage2 != language) {
                            j++
                            continue
                        }
                    } else if (language.lowercase(Locale.getDefault()).contains("lanes")) {
                        language = "es"
                        if (countryLanuage2 != language) {
                            j++
                            continue
                        }
                    } else if (language.lowercase(Locale.getDefault()).contains("lanfr")) {
                        language = "fr"
                        if (countryLanuage2 != language) {
                            j++
                            continue
                        }
                    } else if (language.lowercase(Locale.getDefault()).contains("lanit")) {
                        language = "it"
                        if (countryLanuage2 != language) {
                            j++
                            continue
                        }
                    } else if (language.lowercase(Locale.getDefault()).contains("lanpl")) {
                        language = "pl"
                        if (countryLanuage2 != language) {
                            j++
                            continue
                        }
                    } else if (language.lowercase(Locale.getDefault()).contains("lanru")) {
                        language = "ru"
                        if (countryLanuage2 != language) {
                            j++
                            continue
                        }
                    }
                    // mkdirs also creates the missing type directory above the language directory.
                    val filePath = "$CACHE_PATH/$language"
                    val f = File(filePath)
                    if (!f.exists()) {
                        f.mkdirs()
                    }
                    var string = filePath +"/"+ md5dir
                    val f1 = File(string)
                    BiaotiStr(type.toInt())
                    f1.exists()
                }
                j++
            }
        }
        
        // The toast appears whenever auto is false, even if no entry matched the requested code.
        if (!atuo) {
            Toast.makeText(act, resources.getString(R.string.ble_is_connect), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Unknown codes return the initial value, the same label as code 100.
     */
    fun BiaotiStr(types: Int): String? {
        var hty = "BMW"
        when (types) {
            100 -> hty = "BMW"
            101 -> hty = "HONDA"
            102 -> hty = "NISSAN"
            103 -> hty = "GM"
            104 -> hty = "BENZ"
            99 -> hty = "OBD"
        }
        return hty
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Companion fields are shared by all instances and outlive each one, so a new fragment finds a
     * catalog loaded earlier.
     */
    companion object {
        var datas: List<LinkedTreeMap<String, Datas>>? = null
        var responses: HiResponse<CarBinData>? = null
        var act: ChexiActivity? = null
        val listDatas: MutableList<ListItem> = ArrayList<ListItem>()
        var adapter: RecyclerViewAdapter? = null
        /**
         * Last code chosen by a click, passed to dozhenduan; starts at 100.
         */
        var types = 100
        var language: String? = null
    }
}
