/*
 * Shows, in a three-column grid, the vehicle makes whose data files are fully present under the
 * app's external files directory, and starts work on the make the user taps. loadMenuData rebuilds
 * the shared companion list from directory checks and stored timestamps on each resume and on an
 * "a11" bus event. onRecyclerItemClick records the choice in DataStoreUtils, then either asks the
 * activity to connect through ConnectBle or calls dozhenduan. dozhenduan uses the file catalogue
 * parsed in onCreate, or first requests it over HTTP. startZhenduan compares that catalogue with
 * the files on disk and opens either the diagnosis route or the download route. Most state lives
 * in the companion object, which every instance shares.
 */
package com.telbenex.diagnostictool.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.GridSpacingDecoration
import app.util.AppUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.utils.HexUtil
import com.google.gson.internal.LinkedTreeMap
import com.telbenex.diagnostictool.MainActivity
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.activitys.ChexiActivity
import com.telbenex.diagnostictool.adapter.RecyclerViewAdapter
import com.telbenex.diagnostictool.api.CarBinData
import com.telbenex.diagnostictool.api.Datas
import com.telbenex.diagnostictool.common.CommonUtils
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils
import com.timark.logsave.LogSaveManager
import model.ListItem
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.devio.`as`.proj.common.http.ApiFactory
import org.devio.`as`.proj.common.http.GsonConvert
import org.devio.hi.library.restful.HiResponse
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.LiveDataNoLifeCyleBus
import util.ArgumentUtils
import listener.OnRecyclerItemClickListener
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * Acts as its own row-click listener: init registers this instance with the adapter, so each tap
 * arrives in onRecyclerItemClick with the value the adapter supplies.
 */
class ChexiFragment : Fragment(), OnRecyclerItemClickListener {
    /**
     * Bound once in init from R.id.main_recycleview and dereferenced with !! afterwards, so
     * loadMenuData must not run before onViewCreated has called init.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Empty-state view. loadMenuData shows it and hides the grid when no make passes its file
     * checks, and does the reverse otherwise.
     */
    var frame_nodata: FrameLayout? = null
    /**
     * Filled in onViewCreated from the fragment arguments through ArgumentUtils.getPosition. The
     * parameter of onRecyclerItemClick shadows it, so that method never reads this field.
     */
    var position :Int=0

    /**
     * Writes one record to LogSaveManager. A wall-clock stamp and the message are each passed
     * through AppUtils.xorStringByLong with the same key and then joined, so the stored record is
     * not the plain text. startZhenduan calls it twice before it opens the diagnosis route.
     */
    fun KonnweiSaveLog(info:String){
        val time="HH:mm:ss:SSS"
        // SimpleDateFormat here uses the default locale. The trailing space separates the stamp
        // from the message before both are transformed.
        var timeStr=SimpleDateFormat(time).format(Date())+" "
        timeStr=AppUtils.xorStringByLong(timeStr,845)
        val infoxor= AppUtils.xorStringByLong(info,845)
        // The transformed stamp comes first and the transformed message follows. The literal
        // arguments 4 and "00" are passed unchanged on every call.
        LogSaveManager.getInstance().record(4,"00",timeStr+infoxor)
    }
    /**
     * Wires the grid: a GridLayoutManager with 3 columns, a GridSpacingDecoration built with 1,
     * and a RecyclerViewAdapter over the shared companion list. It must run before any
     * loadMenuData call, because that method reaches recyclerView, frame_nodata and adapter
     * through !!.
     */
    private fun init(view: View) {
        recyclerView = view.findViewById<View>(R.id.main_recycleview) as RecyclerView
        val gridLayoutManager = GridLayoutManager(activity, 3)
        recyclerView!!.setLayoutManager(gridLayoutManager)
        frame_nodata = view.findViewById<View>(R.id.frame_nodata) as FrameLayout
        recyclerView!!.addItemDecoration(
            GridSpacingDecoration(
                requireContext(),
                1
            )
        )
        // The adapter is stored in the companion object and is given the same listDatas instance.
        // Later setListData calls from loadMenuData and setListDatas decide what the grid shows.
        adapter = RecyclerViewAdapter(activity, listDatas)
        recyclerView!!.setAdapter(adapter)
        adapter!!.setOnItemClickListener(this)
    }

    /**
     * Rebuilds the menu by appending to the shared listDatas, so callers must clear it first, as
     * onResume and the bus observer do. For each make group it checks that the downloaded files
     * are complete and adds one ListItem per make in the group, carrying that make's last-selected
     * timestamp. It then sorts newest first, toggles the empty state and hands the list to the
     * adapter. showdialog only controls whether the activity's empty dialog appears when nothing
     * qualifies.
     */
    private fun loadMenuData(showdialog: Boolean) {
        // getExternalFilesDir(null) is dereferenced with !!, so unavailable external storage
        // throws here. onResume swallows that exception, which leaves listDatas empty.
        var externalpath = requireActivity().getExternalFilesDir(null)!!.path
        // Each make group has one directory under the external files dir. startZhenduan builds the
        // same paths from the type codes, and the two must stay in step.
        val bmwPath =  externalpath + "/bmw"
        val binPath =   externalpath + "/benz"
        val vwPath =   externalpath + "/vw"
        val hondaPath =   externalpath + "/honda"
        val nissanPath =   externalpath + "/nissan"
        val gmPath =   externalpath + "/gm"
        val fordPath =   externalpath + "/ford"
        val toyotaPath =   externalpath + "/toyota"
        val mazadaPath =   externalpath + "/mazda"
        val subaruPath =   externalpath + "/subaru"
        val suzukiPath =   externalpath + "/suzuki"
        val mitsubishiPath =   externalpath + "/mitsubishi"
        val vazPath =   externalpath + "/vaz"
        val hyundaiPath =   externalpath + "/hyundai"
        val opelPath =   externalpath + "/opel"
        val daciaPath =   externalpath + "/renault"
        val kiaPath =   externalpath + "/kia"

        // Expected file counts per group, read from DataStoreUtils with a default of 1. Until a
        // value is stored, a group needs at least one counted file to pass the size test. Two of
        // these locals are read under keys that differ from their variable names; the key string
        // is what must match whatever writes it.
        val bmwsize = DataStoreUtils.getSyncData("bmwsize", 1) as Int
        val hondasize = DataStoreUtils.getSyncData("hondasize", 1) as Int
        val nissansize = DataStoreUtils.getSyncData("nissansize", 1) as Int
        val gmsize = DataStoreUtils.getSyncData("gmsize", 1) as Int

        val benzsize = DataStoreUtils.getSyncData("benzsize", 1) as Int
        val vwsize = DataStoreUtils.getSyncData("vwsize", 1) as Int
        val fordsize = DataStoreUtils.getSyncData("fordsize", 1) as Int
        val toyotasize = DataStoreUtils.getSyncData("toyotasize", 1) as Int
        val mazadasize = DataStoreUtils.getSyncData("mazdasize", 1) as Int
        val subarusize = DataStoreUtils.getSyncData("subarusize", 1) as Int

        val suzukisize = DataStoreUtils.getSyncData("suzukisize", 1) as Int
        val mitsubishisize = DataStoreUtils.getSyncData("mitsubishisize", 1) as Int

        val vazsize = DataStoreUtils.getSyncData("vazsize", 1) as Int
        val hyundaisize = DataStoreUtils.getSyncData("hyundaisize", 1) as Int
        val opelsize = DataStoreUtils.getSyncData("opelsize", 1) as Int
        val daciasize = DataStoreUtils.getSyncData("renaultsize", 1) as Int
        val kiasize = DataStoreUtils.getSyncData("kiasize", 1) as Int
        // Language folder name for type code 100, from ZhenDuanUtils.getCountryLanuageCar. Each
        // later group passes its own code, 101 to 116, in the same way.
        val lan =
            ZhenDuanUtils.getCountryLanuageCar(
                Companion.language,
                100
            )
        // Counts the files in the group's shared "folder" directory plus its language directory.
        // Example: 3 files in folder and 2 in the language directory give 5. That passes when the
        // stored expected count is 5 or less and fails when it is 6.
        val filesize = getDownloadFileSize(bmwPath, lan)
        if (filesize >= bmwsize) {
            val bmwLan =
                ZhenDuanUtils.getCountryLanuageCar(Companion.language, 100)

            // A high enough count is not sufficient. AppUtils.allDownloadsFinished must also
            // report both directories as finished before any item of the group is listed.
            val downloadfinish = getDownloadfinish(bmwPath, bmwLan)
            if (downloadfinish) {
                // The flag is the millisecond timestamp that onRecyclerItemClick writes under the
                // same key, the prefix plus the id, when this make is chosen. The default 0L means
                // never chosen, and such items sort last.
                var flag = DataStoreUtils.getSyncData("bmw" + bmwId, 0L) as Long
                // One completed group download unlocks all three items added here. They share the
                // directory and the type code 100 that the click handler assigns to each of them.
                listDatas.add(
                    ListItem(
                        "", requireActivity().getString(R.string.car_bmw_txt),
                        bmwId, flag
                    )
                )
                flag = DataStoreUtils.getSyncData("mini" + miniId, 0L) as Long
                listDatas.add(
                    ListItem(
                        "mini", requireActivity().getString(R.string.car_mini_txt),
                        miniId, flag
                    )
                )
                flag = DataStoreUtils.getSyncData("rolls" + rollsId, 0L) as Long
                listDatas.add(
                    ListItem(
                        "Rolls-Royce", requireActivity().getString(R.string.car_rolls_txt),
                        rollsId, flag
                    )
                )
            }
        }
        // Type code 104 group: two items, both given types 104 and connectcarid 31 or 32 on click.
        val benzlang = ZhenDuanUtils.getCountryLanuageCar(
            Companion.language, 104
        )
        val leijiaBenz = getDownloadFileSize(binPath, benzlang)
        if (leijiaBenz >= benzsize) {
            val benzlang = ZhenDuanUtils.getCountryLanuageCar(
                Companion.language, 104
            )
            val downloadfinish = getDownloadfinish(binPath, benzlang)
            if (downloadfinish) {
                var flag = DataStoreUtils.getSyncData("benz" + benzId, 0L) as Long
                listDatas.add(
                    ListItem(
                        "", requireActivity().getString(R.string.car_benz_txt),
                        benzId, flag
                    )
                )

                flag = DataStoreUtils.getSyncData("maybach" + maybachId, 0L) as Long
                listDatas.add(
                    ListItem(
                        "", requireActivity().getString(R.string.car_maybach_txt),
                        maybachId, flag
                    )
                )
            }
        }
        // Type code 105 group: the seven items below share one directory. All of them map to types
        // 105 in onRecyclerItemClick, each with its own connectcarid from 3 to 9 in the order
        // added.
        val vwlang = ZhenDuanUtils.getCountryLanuageCar(
            Companion.language, 105
        )
        if (getDownloadFileSize(vwPath, vwlang) >= vwsize) {
            val vwLang = ZhenDuanUtils.getCountryLanuageCar(
                Companion.language, 105
            )
            val downloadfinish = getDownloadfinish(vwPath, vwLang)
            if (downloadfinish) {
                var flag = DataStoreUtils.getSyncData("vw" + vwId, 0L) as Long
                listDatas.add(
                    ListItem(
                        "", requireActivity().getString(R.string.car_vw_txt),
                        vwId, flag
                    )
                )

                flag = DataStoreUtils.getSyncData("audi" + audiId, 0L) as Long
                listDatas.add(ListItem("audi", requireActivity().getString(R.string.car_audi_txt), audiId, flag))

                flag = DataStoreUtils.getSyncData("binli" + binliId, 0L) as Long
                listDatas.add(ListItem("binli", requireActivity().getString(R.string.car_bentley_txt), binliId, flag))

                flag = DataStoreUtils.getSyncData("lamb" + lambId, 0L) as Long
                listDatas.add(ListItem("lanbojini", requireActivity().getString(R.string.car_lamborghini_txt), lambId, flag))

                flag = DataStoreUtils.getSyncData("bujia" + bujiaId, 0L) as Long
                listDatas.add(
                    ListItem(
                        "bujiadi",
                        requireActivity().getString(R.string.car_bugatti_txt),
                        bujiaId,
                        flag
                    )
                )

                flag = DataStoreUtils.getSyncData("seat" + seatId, 0L) as Long
                listDatas.add(
                    ListItem(
                        "",
                        requireActivity().getString(R.string.car_seat_txt),
                        seatId,
                        flag
                    )
                )

                flag = DataStoreUtils.getSyncData("skoda" + skodaId, 0L) as Long
                listDatas.add(ListItem("sikeda", requireActivity().getString(R.string.car_skoda_txt), skodaId, flag))
            }
        }

        // Type code 101 group: two items, given connectcarid 33 and 34 on click.
        val honlang = ZhenDuanUtils.getCountryLanuageCar(
            Companion.language, 101
        )
        if (getDownloadFileSize(hondaPath, honlang) >= hondasize) {
            val honLang = ZhenDuanUtils.getCountryLanuageCar(
                Companion.language, 101
            )
            val downloadfinish = getDownloadfinish(hondaPath, honLang)
            if (downloadfinish) {
                var flag = DataStoreUtils.getSyncData("honda" + hondaId, 0L) as Long
                listDatas.add(
                    ListItem(
                        "", requireActivity().getString(R.string.car_honda_txt),
                        hondaId, flag
                    )
                )

                flag = DataStoreUtils.getSyncData("acura" + acuraId, 0L) as Long
                listDatas.add(
                    ListItem(
                        "", requireActivity().getString(R.string.car_acura_txt),
                        acuraId, flag
                    )
                )
            }
        }
        // Type code 102 group: two items added here, given connectcarid 13 and 15 on click.
        val nissanlang = ZhenDuanUtils.getCountryLanuageCar(
            Companion.language, 102
        )
        if (getDownloadFileSize(nissanPath, nissanlang) >= nissansize) {
            val nissanLang =  ZhenDuanUtils.getCountryLanuageCar(
                Companion.language, 102
            )
            val downloadfinish = getDownloadfinish(nissanPath, nissanLang)
            if (downloadfinish) {
                var flag = DataStoreUtils.getSyncData("nissan" + nissanId, 0L) as Long
                listDatas.add(
                    ListItem(
                        "", requireActivity().getString(R.string.car_nissan_txt),
                        nissanId, flag
                    )
                )

                flag = DataStoreUtils.getSyncData("infiniti" + infinitiId, 0L) as Long
                listDatas.add(
                    ListItem(
                        "", requireActivity().getString(R.string.car_Infiniti_txt),
                        infinitiId, flag
                    )
                )
            }
        }
        // Type code 103 group, the largest: nine items, all mapped to types 103 with connectcarid
        // 20 through 28 in the order added.
        val gmlang = ZhenDuanUtils.getCountryLanuageCar(
            Companion.language, 103
        )
        if (getDownloadFileSize(gmPath, gmlang) >= gmsize) {
            val gmLang = ZhenDuanUtils.getCountryLanuageCar(
                Companion.language, 103
            )
            val downloadfinish = getDownloadfinish(gmPath, gmLang)
            if (downloadfinish) {
                var flag = DataStoreUtils.getSyncData("gm" + gmId, 0L) as Long
                listDatas.add(
                    ListItem(
                        "", requireActivity().getString(R.string.car_gm_txt),
                        gmId, flag
                    )
                )
                flag = DataStoreUtils.getSyncData("chevrolet" + chevroletId, 0L) as Long
                listDatas.add( ListItem("", requireActivity().getString(R.string.car_chevrolet_txt), chevroletId, flag ) )

                flag = DataStoreUtils.getSyncData("buick" + buickId, 0L) as Long
                listDatas.add(ListItem("", requireActivity().getString(R.string.car_buick_txt), buickId, flag))

                flag = DataStoreUtils.getSyncData("cadillac" + cadillacId, 0L) as Long
                listDatas.add(ListItem("", requireActivity().getString(R.string.car_cadillac_txt), cadillacId, flag))

                flag = DataStoreUtils.getSyncData("gmc" + gmcId, 0L) as Long
                listDatas.add(ListItem("", requireActivity().getString(R.string.car_gmc_txt), gmcId, flag))

                flag = DataStoreUtils.getSyncData("pontiac" + pontiacId, 0L) as Long
                listDatas.add(ListItem("", requireActivity().getString(R.string.car_pontiac_txt), pontiacId, flag))

                flag = DataStoreUtils.getSyncData("saturn" + saturnId, 0L) as Long
                listDatas.add(ListItem("", requireActivity().getString(R.string.car_saturn_txt), saturnId, flag))

                flag = DataStoreUtils.getSyncData("hummer" + hummerId, 0L) as Long
                listDatas.add(ListItem("", requireActivity().getString(R.string.car_hummer_txt), hummerId, flag))

                flag = DataStoreUtils.getSyncData("holden" + holdenId, 0L) as Long
                listDatas.add(ListItem("", requireActivity().getString(R.string.car_holden_txt), holdenId, flag))
            }
        }
        // Type code 106 group: three items, given connectcarid 10, 11 and 12 on click.
        val fordlang = ZhenDuanUtils.getCountryLanuageCar(
            Companion.language, 106
        )
        if (getDownloadFileSize(fordPath, fordlang) >= fordsize) {
            val fordLang = ZhenDuanUtils.getCountryLanuageCar(
                Companion.language, 106
            )
            val downloadfinish = getDownloadfinish(fordPath, fordLang)
            if (downloadfinish) {
                var erjiMapFlag: Long = DataStoreUtils.getSyncData("ford" + fordId, 0L) as Long
                listDatas.add(
                    ListItem(
                        "fute", requireActivity().getString(R.string.car_ford_txt),
                        fordId, erjiMapFlag
                    )
                )

                erjiMapFlag = DataStoreUtils.getSyncData("lincoln" + lincolnId, 0L) as Long
                listDatas.add(
                    ListItem(
                        "",
                        requireActivity().getString(R.string.car_lincoln_txt),
                        lincolnId,
                        erjiMapFlag
                    )
                )

                erjiMapFlag = DataStoreUtils.getSyncData("mercury" + mercuryId, 0L) as Long
                listDatas.add(
                    ListItem(
                        "",
                        requireActivity().getString(R.string.car_mercury_txt),
                        mercuryId,
                        erjiMapFlag
                    )
                )
            }
        }
        val toyotalang = ZhenDuanUtils.getCountryLanuageCar(
            Companion.language, 107
        )
        // The type-107 group also depends on three extra region directories, "EU", "JP" and "NA".
        // Their file counts are added to the main total.
        val toyotalang2 = getOther(toyotaPath, "EU")
        val toyotalang3 = getOther(toyotaPath, "JP")
        val toyotalang4 = getOther(toyotaPath, "NA")
        // Example: a main count of 4 plus 2, 1 and 3 from the region directories gives 10. That
        // total is checked against the stored expected count exactly as for the other groups.
        if (getDownloadFileSize(toyotaPath, toyotalang) + toyotalang2 + toyotalang3 + toyotalang4 >= toyotasize) {
            val toyotaLang = ZhenDuanUtils.getCountryLanuageCar(
                Companion.language, 107
            )
            val downloadfinish = getDownloadfinish(toyotaPath, toyotaLang)
            val downloadfinish2 = getDownloadfinishOther(toyotaPath, "EU")
            val downloadfinish3 = getDownloadfinishOther(toyotaPath, "JP")
            val downloadfinish4 = getDownloadfinishOther(toyotaPath, "NA")
            // All four directories must be finished. A single unfinished region hides both items
            // of this group, even when the main download is complete.
            if (downloadfinish&&downloadfinish2&&downloadfinish3&&downloadfinish4) {
                var erjiMapFlag: Long = DataStoreUtils.getSyncData("toyota" + toyotaId, 0L) as Long
                listDatas.add( ListItem("fengtian", requireActivity().getString(R.string.car_toyota_txt), toyotaId, erjiMapFlag ) )
                erjiMapFlag = DataStoreUtils.getSyncData("lexus" + lexusId, 0L) as Long
                listDatas.add(
                    ListItem(
                        "",
                        requireActivity().getString(R.string.car_lexus_txt),
                        lexusId,
                        erjiMapFlag
                    )
                )
            }
        }
        // Codes 108 to 114 each unlock a single item and follow the same pattern: a count
        // threshold, then the finished check on folder and language directory.
        val mazalang = ZhenDuanUtils.getCountryLanuageCar(
            Companion.language, 108
        )
        if (getDownloadFileSize(mazadaPath, mazalang) >= mazadasize) {
            val mazaLang = ZhenDuanUtils.getCountryLanuageCar(
                Companion.language, 108
            )
            val downloadfinish = getDownloadfinish(mazadaPath, mazaLang)
            if (downloadfinish) {
                val erjiMapFlag: Long = DataStoreUtils.getSyncData("mazda" + mazdaId, 0L) as Long
                listDatas.add(
                    ListItem(
                        "mazda", requireActivity().getString(R.string.car_mazada_txt),
                        mazdaId, erjiMapFlag
                    )
                )
            }
        }
        val subarulang = ZhenDuanUtils.getCountryLanuageCar(
            Companion.language, 109
        )
        if (getDownloadFileSize(subaruPath, subarulang) >= subarusize) {
            val subaruLang =  ZhenDuanUtils.getCountryLanuageCar(
                Companion.language, 109
            )
            val downloadfinish = getDownloadfinish(subaruPath, subaruLang)
            if (downloadfinish) {
                val erjiMapFlag: Long = DataStoreUtils.getSyncData("subaru" + subaruID, 0L) as Long
                listDatas.add(
                    ListItem(
                        "subaru", requireActivity().getString(R.string.car_sibalu_txt),
                        subaruID, erjiMapFlag
                    )
                )
            }
        }
        val suzukilang = ZhenDuanUtils.getCountryLanuageCar(
            Companion.language, 110
        )
        if (getDownloadFileSize(suzukiPath, suzukilang) >= suzukisize) {
            val suzukiLang = ZhenDuanUtils.getCountryLanuageCar(Companion.language, 110)
            val downloadfinish = getDownloadfinish(suzukiPath, suzukiLang)
            if (downloadfinish) {
                val erjiMapFlag: Long = DataStoreUtils.getSyncData("suzuki" + suzukiID, 0L) as Long
                listDatas.add(
                    ListItem(
                        "",
                        requireActivity().getString(R.string.car_suzuki_txt),
                        suzukiID,
                        erjiMapFlag
                    )
                )
            }
        }
        val mitsubishilang = ZhenDuanUtils.getCountryLanuageCar(Companion.language, 111)
        if (getDownloadFileSize(mitsubishiPath, mitsubishilang) >= mitsubishisize) {
            val mitsubishiLang =  ZhenDuanUtils.getCountryLanuageCar(Companion.language, 111)
            val downloadfinish = getDownloadfinish(mitsubishiPath, mitsubishiLang)
            if (downloadfinish) {
                val erjiMapFlag: Long =
                    DataStoreUtils.getSyncData("mitsubishi" + mitsubishiID, 0L) as Long
                listDatas.add(
                    ListItem(
                        "mitsubishi",
                        requireActivity().getString(R.string.car_sanling_txt),
                        mitsubishiID,
                        erjiMapFlag
                    )
                )
            }
        }
        val vazlang = ZhenDuanUtils.getCountryLanuageCar(Companion.language, 112)
        if (getDownloadFileSize(vazPath, vazlang) >= vazsize) {
            val vazLang =  ZhenDuanUtils.getCountryLanuageCar(
                Companion.language,
                112
            )
            val downloadfinish = getDownloadfinish(vazPath, vazLang)
            if (downloadfinish) {
                val erjiMapFlag: Long = DataStoreUtils.getSyncData("vaz" + vazID, 0L) as Long
                listDatas.add(
                    ListItem(
                        "",
                        requireActivity().getString(R.string.car_vaz_txt),
                        vazID,
                        erjiMapFlag
                    )
                )
            }
        }
        val hyundailang = ZhenDuanUtils.getCountryLanuageCar(
            Companion.language, 113
        )
        if (getDownloadFileSize(hyundaiPath, hyundailang) >= hyundaisize) {
            val hyundaiLang = ZhenDuanUtils.getCountryLanuageCar(
                Companion.language, 113
            )
            val downloadfinish = getDownloadfinish(hyundaiPath, hyundaiLang)
            if (downloadfinish) {
                val erjiMapFlag: Long =
                    DataStoreUtils.getSyncData("hyundai" + hyundaiID, 0L) as Long
                listDatas.add(
                    ListItem(
                        "hyundai",
                        requireActivity().getString(R.string.car_hyundai_txt),
                        hyundaiID,
                        erjiMapFlag
                    )
                )
            }
        }
        val opellang = ZhenDuanUtils.getCountryLanuageCar(
            Companion.language, 114
        )
        if (getDownloadFileSize(opelPath, opellang) >= opelsize) {
            val opelLang = ZhenDuanUtils.getCountryLanuageCar(
                Companion.language, 114
            )
            val downloadfinish = getDownloadfinish(opelPath, opelLang)
            if (downloadfinish) {
                val erjiMapFlag: Long = DataStoreUtils.getSyncData("opel" + opelID, 0L) as Long
                listDatas.add(
                    ListItem(
                        "opel",
                        requireActivity().getString(R.string.car_opel_txt),
                        opelID,
                        erjiMapFlag
                    )
                )
            }
        }
        // Type code 115 group: three items from one directory, given connectcarid 41, 42 and 43 on
        // click.
        val renaultlang = ZhenDuanUtils.getCountryLanuageCar(
            Companion.language, 115
        )
        if (getDownloadFileSize(daciaPath, renaultlang) >= daciasize) {
            val dacialang =  ZhenDuanUtils.getCountryLanuageCar(
                Companion.language, 115
            )
            val downloadfinish = getDownloadfinish(daciaPath, dacialang)
            if (downloadfinish) {
                var erjiMapFlag: Long = DataStoreUtils.getSyncData("renault" + renaultId, 0L) as Long
                listDatas.add(
                    ListItem(
                        "renault",
                        requireActivity().getString(R.string.car_renault_txt),
                        renaultId,
                        erjiMapFlag
                    )
                )

                erjiMapFlag = DataStoreUtils.getSyncData("dacia" + daciaID, 0L) as Long
                listDatas.add(
                    ListItem(
                        "dacia",
                        requireActivity().getString(R.string.car_dacia_txt),
                        daciaID,
                        erjiMapFlag
                    )
                )

                erjiMapFlag = DataStoreUtils.getSyncData("samsung" + samsungID, 0L) as Long
                listDatas.add(
                    ListItem(
                        "samsung",
                        requireActivity().getString(R.string.car_samsung_txt),
                        samsungID,
                        erjiMapFlag
                    )
                )
            }
        }
        // Type code 116, the last group, adds one item with connectcarid 44.
        val kialang = ZhenDuanUtils.getCountryLanuageCar(
            Companion.language, 116
        )
        if (getDownloadFileSize(kiaPath, kialang) >= kiasize) {
            val kiaLang =  ZhenDuanUtils.getCountryLanuageCar(
                Companion.language, 116
            )
            val downloadfinish = getDownloadfinish(kiaPath, kiaLang)
            if (downloadfinish) {
                val erjiMapFlag: Long = DataStoreUtils.getSyncData("kia" + kiaID, 0L) as Long
                listDatas.add(
                    ListItem(
                        "",
                        requireActivity().getString(R.string.car_kia_txt),
                        kiaID,
                        erjiMapFlag
                    )
                )
            }
        }
        // Sorts by the stored timestamp, newest first. Example: with times 200 and 500,
        // compare(200-item, 500-item) returns 1, so the 500 item comes first. Items never chosen
        // carry 0 and fall to the end.
        Collections.sort(
            listDatas,
            object : Comparator<ListItem> {
                override fun compare(o1: ListItem, o2: ListItem): Int {
                    return if (o1.time < o2.time) {
                        1
                    } else {
                        -1
                    }
                }
            }
        )
        // Empty state: when no group passes, the grid is hidden and frame_nodata is shown. The
        // activity dialog appears only on the onResume path, where showdialog is true.
        if (listDatas.size == 0) {
            if (showdialog) {
                act!!.showEmptyDialog()//显示对话框
            }
            frame_nodata!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
        } else {
            frame_nodata!!.visibility = View.GONE
            recyclerView!!.visibility = View.VISIBLE
        }
        // The adapter receives the shared list after sorting, including when it is empty.
        adapter!!.setListData(listDatas)
    }

    //安卓端获取要下载的语言文件大小
    fun getDownloadFileSize(downloadPath: String, lanStr: String): Long {
        // Sums AppUtils.countFiles over downloadPath/folder and downloadPath/lanStr. loadMenuData
        // compares the sum against the stored expected count for the group.
        val folder = File(downloadPath + "/folder")
        val lan = File(downloadPath + "/" + lanStr)
        return AppUtils.countFiles(folder) + AppUtils.countFiles(lan)
    }

    /**
     * Returns true only when AppUtils.allDownloadsFinished reports both the shared folder
     * directory and the language directory as finished. If either is false, the result is false.
     */
    fun getDownloadfinish(downloadPath: String, lanStr: String): Boolean {
        val folder = File(downloadPath + "/folder")
        val language = File(downloadPath + "/" + lanStr)
        val folderfinish: Boolean = AppUtils.allDownloadsFinished(folder)
        val languagefinish: Boolean = AppUtils.allDownloadsFinished(language)
        return if (folderfinish && languagefinish) {
            true
        } else false
    }

    /**
     * The same check for a single region directory, without the shared folder. loadMenuData uses
     * it for the EU, JP and NA directories of type 107.
     */
    fun getDownloadfinishOther(downloadPath: String, lanStr: String): Boolean {
        val language = File(downloadPath + "/" + lanStr)
        val languagefinish: Boolean = AppUtils.allDownloadsFinished(language)
        return languagefinish
    }
    /**
     * File count for one region directory alone. The type-107 block adds it to the main count.
     */
    fun getOther(downloadPath: String, lanStr: String): Long {
        val lan = File(downloadPath + "/" + lanStr)
        return AppUtils.countFiles(lan)
    }
    /**
     * Captures the host as ChexiActivity in the companion; a host of another type makes this cast
     * throw. When the activity holds raw response text, it is parsed with GsonConvert into
     * HiResponse<CarBinData>. A usable payload becomes the shared datas catalogue that
     * startZhenduan walks. Otherwise datas keeps whatever it already held, and a null datas makes
     * dozhenduan request the catalogue.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        act = activity as ChexiActivity
        val rawdata = act!!.rawdata
        if (rawdata != null) {
            val gson = GsonConvert()
            val response: HiResponse<CarBinData>? = gson.convert(
                rawdata,
                CarBinData::class.java
            )
            var data: Any?=null
            if(response!=null) {
                data = response.data
            }
            // Rejects a missing response, a null payload, and a payload that arrived as an empty
            // string, so only a structured payload reaches the cast below.
            if ((response != null) && (data != null) && ("" != data)) {
                // An unchecked generic cast. Gson represents untyped JSON objects as
                // LinkedTreeMap, and startZhenduan reads the "types" and "carFile" keys from each
                // entry.
                datas = data as List<LinkedTreeMap<String, Datas>>
                responses = response
            }
        }
        // Falls back to the device default language when ChexiActivity has none. loadMenuData and
        // startZhenduan both pass this value to getCountryLanuageCar, and onCreate runs before
        // onResume, so it is set before the first load.
        language = ChexiActivity.language ?: Locale.getDefault().language
    }

    /**
     * Only inflates R.layout.fragment_demo. View lookup and wiring wait for onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_demo, container, false)
        return view
    }

    /**
     * Drops the companion references to the activity and the adapter, so the static fields stop
     * holding them after destruction. listDatas is left as is and is cleared on the next load.
     */
    override fun onDestroy() {
        super.onDestroy()
        act = null
        adapter = null
    }

    /**
     * Handles a grid tap. A value that matches none of the companion ids gets a toast and nothing
     * else. A match sets the shared types code and stores connectcarid, a selection timestamp and
     * car_name in DataStoreUtils. It then either goes through the activity's connection step or
     * goes straight to dozhenduan.
     */
    override fun onRecyclerItemClick(position: Int) {
        // Taps that CommonUtils.isFastClick flags are dropped before anything is cancelled or
        // stored.
        if (CommonUtils.isFastClick()) {
            return
        }
        // Cancels the activity's timer5 on every accepted tap, including taps that then hit the
        // toast below. Because of !!, a null timer throws here.
        ChexiActivity.timer5!!.cancel()
        // Lists the same ids that the branch chain below handles. Anything else returns after the
        // toast and leaves types and the stored settings untouched.
        if (position != bmwId && position != miniId && position != rollsId && position != benzId && position != hondaId && position != nissanId
            && position != gmId && position != vwId && position != audiId && position != binliId && position != lambId && position != bujiaId && position != seatId&& position != skodaId
            && position != fordId && position != toyotaId && position != mazdaId && position != lincolnId && position != mercuryId && position != nissangtrId&& position != infinitiId&& position != acuraId
            && position != maybachId&&position != lexusId && position != chevroletId && position != buickId && position != cadillacId && position != gmcId && position != pontiacId&& position != saturnId&& position != hummerId
            && position != holdenId && position!= subaruID && position != suzukiID && position != mitsubishiID && position != vazID&& position != hyundaiID&&  position != opelID && position != renaultId && position != daciaID && position != samsungID
            && position != kiaID){
            Toast.makeText(activity, getString(R.string.car_select_developing), Toast.LENGTH_SHORT)
                .show()
            return
        }
        // Every branch follows one pattern. types gets the group code used by dozhenduan and
        // startZhenduan, and connectcarid gets a per-make number readable through getCarType_JAVA.
        // The prefix-plus-id key gets System.currentTimeMillis() for the menu sort, and car_name
        // gets the label that startZhenduan later logs. Example: a tap on miniId (1) stores types
        // 100, connectcarid 1 and a timestamp under "mini1".
        if (position == bmwId) {
            types = 100
            DataStoreUtils.putSyncData("connectcarid", 0)
            DataStoreUtils.putSyncData("bmw" + bmwId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_bmw_txt))
        } else if (position == miniId) {
            types = 100
            DataStoreUtils.putSyncData("connectcarid", 1)
            DataStoreUtils.putSyncData("mini" + miniId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_mini_txt))
        } else if (position == rollsId) {
            types = 100
            DataStoreUtils.putSyncData("connectcarid", 2)
            DataStoreUtils.putSyncData("rolls" + rollsId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_rolls_txt))
        }  else if (position == vwId) {
            types = 105
            DataStoreUtils.putSyncData("connectcarid", 3)
            DataStoreUtils.putSyncData("vw" + vwId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_vw_txt))
        } else if (position == audiId) {
            types = 105
            DataStoreUtils.putSyncData("connectcarid", 4)
            DataStoreUtils.putSyncData("audi" + audiId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_audi_txt))
        } else if (position == binliId) {
            types = 105
            DataStoreUtils.putSyncData("connectcarid", 5)
            DataStoreUtils.putSyncData("binli" + binliId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_binli_txt))
        } else if (position == lambId) {
            types = 105
            DataStoreUtils.putSyncData("connectcarid", 6)
            DataStoreUtils.putSyncData("lamb" + lambId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_lamborghini_txt))
        } else if (position == bujiaId) {
            types = 105
            DataStoreUtils.putSyncData("connectcarid", 7)
            DataStoreUtils.putSyncData("bujia" + bujiaId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_bugatti_txt))
        }else if (position == seatId) {
            types = 105
            DataStoreUtils.putSyncData("connectcarid", 8)
            DataStoreUtils.putSyncData("seat" + seatId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_seat_txt))
        }else if (position == skodaId) {
            types = 105
            DataStoreUtils.putSyncData("connectcarid", 9)
            DataStoreUtils.putSyncData("skoda" + skodaId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_skoda_txt))
        } else if (position == benzId) {
            types = 104
            DataStoreUtils.putSyncData("connectcarid", 31)
            DataStoreUtils.putSyncData("benz" + benzId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_benz_txt))
        } else if (position == hondaId) {
            types = 101
            DataStoreUtils.putSyncData("connectcarid", 33)
            DataStoreUtils.putSyncData("honda" + hondaId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_honda_txt))
        } else if (position == nissanId) {
            types = 102
            DataStoreUtils.putSyncData("connectcarid", 13)
            DataStoreUtils.putSyncData("nissan" + nissanId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_nissan_txt))
        } else if (position == gmId) {
            types = 103
            DataStoreUtils.putSyncData("connectcarid", 20)
            DataStoreUtils.putSyncData("gm" + gmId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_gm_txt))
        } else if (position == fordId) {
            types = 106
            DataStoreUtils.putSyncData("connectcarid", 10)
            DataStoreUtils.putSyncData("ford" + fordId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_ford_txt))
        } else if  (position == toyotaId) {
            types = 107
            DataStoreUtils.putSyncData("toyota" + toyotaId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("connectcarid", 29)
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_toyota_txt))
        } else if  (position == lexusId) {
            types = 107
            DataStoreUtils.putSyncData("lexus" + lexusId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("connectcarid", 30)
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_lexus_txt))
        } else if (position == mazdaId) {
            // This branch stores no connectcarid, so getCarType_JAVA keeps returning whatever the
            // previous selection wrote.
            types = 108
            DataStoreUtils.putSyncData("mazda" + mazdaId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_mazada_txt))
        } else if (position == lincolnId) {
            types = 106
            DataStoreUtils.putSyncData("connectcarid", 11)
            DataStoreUtils.putSyncData("lincoln" + lincolnId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_lincoln_txt))
        } else if (position == mercuryId) {
            types = 106
            DataStoreUtils.putSyncData("connectcarid", 12)
            DataStoreUtils.putSyncData("mercury" + mercuryId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_mercury_txt))
        } else if (position == nissangtrId) {
            types = 102
            DataStoreUtils.putSyncData("connectcarid", 14)
            DataStoreUtils.putSyncData("nissangtr" + nissangtrId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_nissangtr_txt))
        } else if (position == infinitiId) {
            types = 102
            DataStoreUtils.putSyncData("connectcarid", 15)
            DataStoreUtils.putSyncData("infiniti" + infinitiId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_Infiniti_txt))
        } else if (position == acuraId) {
            types = 101
            DataStoreUtils.putSyncData("connectcarid", 34)
            DataStoreUtils.putSyncData("acura" + acuraId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_acura_txt))
        } else if (position == maybachId) {
            types = 104
            DataStoreUtils.putSyncData("connectcarid", 32)
            DataStoreUtils.putSyncData("maybach" + maybachId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_maybach_txt))
        }  else if (position == chevroletId) {
            types = 103
            DataStoreUtils.putSyncData("connectcarid", 21)
            DataStoreUtils.putSyncData("chevrolet" + chevroletId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_chevrolet_txt))
        } else if (position == buickId) {
            types = 103
            DataStoreUtils.putSyncData("connectcarid", 22)
            DataStoreUtils.putSyncData("buick" + buickId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_buick_txt))
        }else if (position == cadillacId) {
            types = 103
            DataStoreUtils.putSyncData("connectcarid", 23)
            DataStoreUtils.putSyncData("cadillac" + cadillacId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_cadillac_txt))
        } else if (position == gmcId) {
            types = 103
            DataStoreUtils.putSyncData("connectcarid", 24)
            DataStoreUtils.putSyncData("gmc" + gmcId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_gmc_txt))
        } else if (position == pontiacId) {
            types = 103
            DataStoreUtils.putSyncData("connectcarid", 25)
            DataStoreUtils.putSyncData("pontiac" + pontiacId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_pontiac_txt))
        }  else if (position == saturnId) {
            types = 103
            DataStoreUtils.putSyncData("connectcarid", 26)
            DataStoreUtils.putSyncData("saturn" + saturnId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_saturn_txt))
        }  else if (position == hummerId) {
            types = 103
            DataStoreUtils.putSyncData("connectcarid", 27)
            DataStoreUtils.putSyncData("hummer" + hummerId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_hummer_txt))
        } else if (position == holdenId){
            types = 103
            DataStoreUtils.putSyncData("connectcarid", 28)
            DataStoreUtils.putSyncData("holden" + holdenId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_holden_txt))
        } else if (position == subaruID){
            types = 109
            DataStoreUtils.putSyncData("connectcarid", 35)
            DataStoreUtils.putSyncData("subaru" + subaruID, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name", getString(R.string.car_sibalu_txt))
        }else if (position == suzukiID){
            types = 110
            DataStoreUtils.putSyncData("connectcarid", 36)
            DataStoreUtils.putSyncData("suzuki" + suzukiID, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name",  getString(R.string.car_suzuki_txt))
        } else if (position == mitsubishiID){
            types = 111
            DataStoreUtils.putSyncData("connectcarid", 37)
            DataStoreUtils.putSyncData("mitsubishi" + mitsubishiID, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name",   getString(R.string.car_sanling_txt))
        } else if (position == vazID){
            types = 112
            DataStoreUtils.putSyncData("connectcarid", 38)
            DataStoreUtils.putSyncData("vaz" + vazID, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name",  getString(R.string.car_vaz_txt))
        } else if (position == hyundaiID){
            types = 113
            DataStoreUtils.putSyncData("connectcarid", 39)
            DataStoreUtils.putSyncData("hyundai" + hyundaiID, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name",  "hyundai")
        } else if (position == opelID){
            types = 114
            DataStoreUtils.putSyncData("connectcarid", 40)
            DataStoreUtils.putSyncData("opel" + opelID, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name",  "opel")
        } else if (position == renaultId){
            types = 115
            DataStoreUtils.putSyncData("connectcarid", 41)
            DataStoreUtils.putSyncData("renault" + renaultId, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name",  "renault")
        }else if (position == daciaID){
            types = 115
            DataStoreUtils.putSyncData("connectcarid", 42)
            DataStoreUtils.putSyncData("dacia" + daciaID, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name",  requireActivity().getString(R.string.car_dacia_txt))
        }  else if (position == samsungID){
            types = 115
            DataStoreUtils.putSyncData("connectcarid", 43)
            DataStoreUtils.putSyncData("samsung" + samsungID, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name",  requireActivity().getString(R.string.car_samsung_txt))
        }else if (position == kiaID){
            types = 116
            DataStoreUtils.putSyncData("connectcarid", 44)
            DataStoreUtils.putSyncData("kia" + kiaID, System.currentTimeMillis())
            DataStoreUtils.putSyncData("car_name",  requireActivity().getString(R.string.car_kia_txt))
        }
        // clickTest is raised before branching. The connect branch leaves it raised unless
        // ConnectBle throws, while the direct branch lowers it after dozhenduan returns.
        ChexiActivity.clickTest=true
        val deviceParams = ChexiActivity.deviceParams
        // When OPENLOGDEBUG is true, the flow skips the connection step even if
        // ChexiActivity.deviceParams is null. OPENLOGDEBUG is set in onViewCreated from the
        // logfileopen setting.
        if (deviceParams == null && !OPENLOGDEBUG) {
            // The connnectflag setting defaults to true. When it is false, the activity's
            // showDialog is shown instead of an attempt at ConnectBle.
            val isConnect = DataStoreUtils.getSyncData("connnectflag", true) as Boolean
            act!!.dismisscurrentdialog2()
            if (!isConnect) {
                act!!.showDialog()
            } else {
                try {
                    // Any exception from ConnectBle is swallowed. Only clickTest is reset, and no
                    // message is shown.
                    act!!.ConnectBle()
                }catch (e:Exception){
                    ChexiActivity.clickTest = false
                }
            }
        } else {
            "isConnnectFanhui=" + MainActivity.isConnnectFanhui
            // Relies on the types value the matching branch has just set, so the assignment must
            // stay ahead of this call.
            dozhenduan(types, act!!)
            ChexiActivity.clickTest=false
        }
    }


    /**
     * Filters the shared list for a query without changing listDatas. An item matches when its
     * txtTitle, or failing that its txtInfo, contains the query. Both sides are lowercased with
     * the default locale, and the query is also trimmed of leading and trailing whitespace and
     * control characters.
     */
    fun setListDatas(str: String) {
        // Only the exact empty string takes this shortcut. A query of only spaces trims to ""
        // inside the loop, and every string contains "", so every item still matches.
        if ("" == str) {
            adapter!!.setListData(listDatas)
            return
        }
        val arr: MutableList<ListItem> = ArrayList()
        val carsum = listDatas.size
        for (i in 0 until carsum) {
            val title = listDatas[i].txtTitle.lowercase(Locale.getDefault())
                .contains(str.lowercase(Locale.getDefault()).trim { it <= ' ' })
            if (title) {
                arr.add(listDatas[i])
                // The continue stops an item that matches on both fields from being added twice.
                // Example: query "ab" against title "ABC" adds the item here and skips the info
                // test.
                continue
            }
            val info = listDatas[i].txtInfo.lowercase(Locale.getDefault())
                .contains(str.lowercase(Locale.getDefault()).trim { it <= ' ' })
            if (info) {
                arr.add(listDatas[i])
            }
        }

        adapter!!.setListData(arr)
    }

    /**
     * Each resume clears and rebuilds the list, so newly completed downloads and new selection
     * times appear; only this path passes showdialog as true. Any exception during the rebuild,
     * such as a !! on a missing view or storage path, is caught and dropped. The list then keeps
     * the items added before the failure, unsorted.
     */
    override fun onResume() {
        try {
            listDatas.clear()
            loadMenuData(true)
        } catch (e: Exception) {
        }
        super.onResume()
    }

    /**
     * Reads the position argument, initialises DataStoreUtils with the context, derives
     * OPENLOGDEBUG, wires the grid, and then subscribes to the "isfinish" channel for the lifetime
     * of the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        position=ArgumentUtils.getPosition(arguments)
        // Must run before the getSyncData call below and before any loadMenuData, since both read
        // DataStoreUtils.
        DataStoreUtils.init(requireContext())
        // A stored logfileopen of 1, which is also the default, turns OPENLOGDEBUG off. Any other
        // value turns it on, which lets taps and startZhenduan proceed without
        // ChexiActivity.deviceParams.
        if(  (DataStoreUtils.getSyncData("logfileopen",1) as Int)==1){
            OPENLOGDEBUG=false
        }else{
            OPENLOGDEBUG=true
        }
        init(view)
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. Only
        // the exact string "a11" triggers a reload without the empty dialog, because showdialog is
        // false; other values are ignored.
        LiveDataNoLifeCyleBus.get().with("isfinish",
            String::class.java).observe(
            viewLifecycleOwner
        ) { str ->
            if("a11" == str){
                listDatas.clear()
                loadMenuData(false)
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Reads back the per-make connectcarid stored by onRecyclerItemClick, or 0 if none has been
     * stored.
     */
    fun getCarType_JAVA(): Int {
        return DataStoreUtils.getSyncData("connectcarid", 0) as Int
    }

    /**
     * Entry point after a selection. If the catalogue is already in datas, it goes straight to
     * startZhenduan for the chosen type only. Otherwise it posts a signed form to the server
     * asynchronously with OkHttp and hands the response to DozhenduanCallback, together with the
     * file path, this fragment and the type. Nothing after enqueue waits for that response.
     */
    fun dozhenduan(types1: Int, acti: ChexiActivity) {
        if (datas != null) {
            startZhenduan(false,types1)
        } else {
            // The request time in milliseconds is sent as posttime and is also mixed into the
            // signature, so both fields must come from this same value.
            val postttimes = "" + System.currentTimeMillis()
            // sign is CommonUtils.md5 over the fixed literal, then the timestamp, then the literal
            // again; the next line lowercases the result.
            var md5values = CommonUtils.md5("YOUR_MD5_KEY" + postttimes + "YOUR_MD5_KEY")
            md5values = md5values.lowercase(Locale.getDefault())
            val tongyi2 = DataStoreUtils.getSyncData("tongyi2", 0) as Int
            // machineCode comes from ZhenDuanUtils.getUniquePsuedoID, and deviceid comes from
            // stored settings with an empty default.
            val SerialNumber: String = ZhenDuanUtils.getUniquePsuedoID(act)
            val deviceid = DataStoreUtils.getSyncData("deviceid", "") as String
            act!!.showDialog2()
            val client2 = OkHttpClient()
            val file2 = requireActivity().getExternalFilesDir(null)!!.path+"/1.txt"
          // The form fields are posttime, sign, a fixed appver string, platforms "android",
          // machineCode and deviceid. FormBody sends them as URL-encoded form data.
          val requestBody = FormBody.Builder()
                .add("posttime", postttimes)
                .add("sign", md5values)
                .add("appver", "1.6.12")
                .add("platforms", "android")
                .add("machineCode", SerialNumber)
                .add("deviceid", deviceid).build()
            val request = Request.Builder().url(ApiFactory.HTTP_FANKUI_URL + "/CarDiagnosApp/pyaservice/DiagnosDatManage.php").post(
                requestBody
            ).build()
            // enqueue runs the call on OkHttp's dispatcher threads, so the callback does not run
            // on the main thread. A new OkHttpClient is created for each request made here.
            client2.newCall(request).enqueue(DozhenduanCallback(file2, this, types1))
        }
    }

    /**
     * Maps the stored language to the folder code used for type 99 in startZhenduan by checking
     * its suffix. Example: "zh" gives "cn", "de" gives "de", and "pt" matches nothing and gives
     * "en".
     */
    fun getCountryLanuage2(): String {
        try {
            if (language!!.endsWith("zh")) {
                return "cn"
            } else if (language!!.endsWith("en")) {
                return "en"
            } else if (language!!.endsWith("de")) {
                return "de"
            } else if (language!!.endsWith("es")) {
                return "es"
            } else if (language!!.endsWith("fr")) {
                return "fr"
            } else if (language!!.endsWith("it")) {
                return "it"
            } else if (language!!.endsWith("pl")) {
                return "pl"
            } else if (language!!.endsWith("ru")) {
                return "ru"
            }
        } catch (e: Exception) {
            // A null language makes language!! throw, which lands here and also yields "en".
            return "en"
        }
        return "en"
    }


    /**
     * Walks the catalogue in datas and, for entries of fromtypes, builds the path where each
     * listed file should be under the external files dir, creating missing folders along the way.
     * dialogFlag stays true only if all those files exist. With allcar false, it then opens the
     * diagnosis route, opens the download route, or shows a connect toast. With allcar true, the
     * outer types filter is lifted, but only the scan and folder creation happen.
     */
    fun startZhenduan(allcar:Boolean, fromtypes:Int): Unit {
        // Returns silently while the catalogue is not loaded, the companion act is null (for
        // example after onDestroy), or the fragment is detached, so nothing is created or opened.
        if (datas == null || act == null || !isAdded) {
            return
        }
        var outMbPath: String = ""
        act?.filesDir?.path

        // stays true only while every required file already exists
        var dialogFlag = true
        // Each catalogue entry is a map holding a "types" string and a "carFile" list.
        for (index in datas!!.indices) {
            // Outside allcar mode, when the shared types from the last click differs from
            // fromtypes, every entry is skipped. dialogFlag then stays true and the routing below
            // picks the diagnosis route.
            if (types != fromtypes && !allcar) {
                continue
            }
            // A fresh buffer is made for each entry. append mutates it in place, so cars and the
            // per-type parent below are one object holding the external path plus one subfolder.
            val context = StringBuffer()
            val cars = context.append(
                act!!.getExternalFilesDir(null)!!.path
            )

            val map = datas!![index]
            if (map != null) {
                // The type is stored as a string and converted with toInt() at each comparison. A
                // non-numeric value throws NumberFormatException, and nothing on this path catches
                // it.
                val typestr = map["types"] as String
                val countryLanuageCar: String
                // Maps the type code to the same subfolder that loadMenuData uses and picks the
                // language folder name. Codes 100 to 116 and 204 use getCountryLanuageCar, while
                // 99 uses getCountryLanuage2.
                if (typestr.toInt() == 100) {
                    val bmwparent = cars.append("/bmw")
                    outMbPath = bmwparent.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 100)
                } else if (typestr.toInt() == 101) {
                    val hondaparent = cars.append("/honda")
                    outMbPath = hondaparent.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 101)
                } else if (typestr.toInt() == 102) {
                    val parent = cars.append("/nissan")
                    outMbPath = parent.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 102)
                } else if (typestr.toInt() == 103) {
                    val parent = cars.append("/gm")
                    outMbPath = parent.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 103)
                } else if (typestr.toInt() == 104) {
                    val parent = cars.append("/benz")
                    outMbPath = parent.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 104)
                } else if (typestr.toInt() == 105) {
                    val parent = cars.append("/vw")
                    outMbPath = parent.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 105)
                } else if (typestr.toInt() == 106) {
                    val parent = cars.append("/ford")
                    outMbPath = parent.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 106)
                } else if (typestr.toInt() == 107) {
                    val parent = cars.append("/toyota")
                    outMbPath = parent.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 107)
                } else if (typestr.toInt() == 108) {
                    val parent = cars.append("/mazda")
                    outMbPath = parent.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 108)
                } else if (typestr.toInt() == 109) {
                    val parent = cars.append("/subaru")
                    outMbPath = parent.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 109)
                }else if (typestr.toInt() == 110) {
                    val parent = cars.append("/suzuki")
                    outMbPath = parent.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 110)
                }else if (typestr.toInt() == 111) {
                    val parent = cars.append("/mitsubishi")
                    outMbPath = parent.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 111)
                }else if (typestr.toInt() == 99) {
                    val parent = cars.append("/obd")
                    outMbPath = parent.toString()
                    countryLanuageCar = getCountryLanuage2()
                }else if (typestr.toInt() == 204) {
                    val parent = cars.append("/dpf")
                    outMbPath = parent.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 204)
                } else if (typestr.toInt() == 112) {
                    val parent = cars.append("/vaz")
                    outMbPath = parent.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 112)
                } else if (typestr.toInt() == 113) {
                    val parent = cars.append("/hyundai")
                    outMbPath = parent.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 113)
                }else if (typestr.toInt() == 114) {
                    val parent = cars.append("/opel")
                    outMbPath = parent.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 114)
                }else if (typestr.toInt() == 115) {
                    val parent = cars.append("/renault")
                    outMbPath = parent.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 115)
                } else if (typestr.toInt() == 116) {
                    val parent = cars.append("/kia")
                    outMbPath = parent.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 116)
                } else {
                    // Unknown codes use the bare external files dir with the language name for
                    // code 100.
                    outMbPath = cars.toString()
                    countryLanuageCar = ZhenDuanUtils.getCountryLanuageCar(language, 100)
                }
                val binswmap: List<LinkedTreeMap<String, String>>
                try {
                    // A carFile value that is missing or is not a list makes this cast throw,
                    // which sends control to the catch.
                    binswmap = map["carFile"] as List<LinkedTreeMap<String, String>>
                }catch (e:Exception){
                    // If the broken entry is the requested type, the download route opens at once
                    // with the type, the language and the device parameters, and the scan ends.
                    // Broken entries of other types are simply skipped.
                    if(fromtypes==typestr.toInt()){
                        ARouter.getInstance().build("/telbenex/download").withInt("types", fromtypes)
                            .withString("language", ChexiActivity.language)
                            .withSerializable("deviceParams", ChexiActivity.deviceParams)
                            .navigation()
                        return
                    }
                    continue
                }
                val bins_sum = binswmap.size
                for (j in 0 until bins_sum) {
                    // Files are checked only for entries of the requested type, in allcar mode as
                    // well.
                    if (typestr.toInt() == fromtypes) {
                        val binstr = binswmap[j]["file"] as String
                        // Splits the file path into the file name, which is the last segment
                        // trimmed, and its parent folder name, lowercased below. Example:
                        // "x/lanDE/a.bin" gives parsebin "a.bin" and bigbin "lande". A path with
                        // no "/" makes substring(0, -1) throw.
                        val binStrs = binstr
                            .substring(
                                binstr.lastIndexOf("/") + 1,
                                binstr.length
                            )
                        val parsebin = binStrs.trim()
                        val binbig = binstr.substring(0, binstr.lastIndexOf("/"))
                        val parsebigbin = binbig
                            .substring(
                                binbig.lastIndexOf("/") + 1,
                                binbig.length
                            )
                        val bigbin = parsebigbin.lowercase(Locale.getDefault())
                        val lanFolder: String
                        // This test comes first. Any parent name containing "v" goes to the shared
                        // "folder" directory whatever the language, so a name such as "v2" is
                        // never treated as a language folder.
                        if (bigbin.contains("v")) {
                            lanFolder = "folder"
                        } else if (bigbin.lowercase(Locale.getDefault()).contains("lancn")) {
                            // A language folder is kept only when it matches the current code.
                            // With code "de", a "lanen" entry is skipped and a "lande" entry maps
                            // to "de".
                            if (!countryLanuageCar.equals("cn")) {
                                continue
                            }
                            lanFolder = "cn"
                        } else if (bigbin.lowercase(Locale.getDefault()).contains("lanen")) {
                            if (!countryLanuageCar.equals("en")) {
                                continue
                            }
                            lanFolder = "en"
                        } else if (bigbin.lowercase(Locale.getDefault()).contains("lande")) {
                            if (!countryLanuageCar.equals("de")) {
                                continue
                            }
                            lanFolder = "de"
                        } else if (bigbin.lowercase(Locale.getDefault()).contains("lanes")) {
                            if (!countryLanuageCar.equals("es")) {
                                continue
                            }
                            lanFolder = "es"
                        } else if (bigbin.lowercase(Locale.getDefault()).contains("lanfr")) {
                            if (!countryLanuageCar.equals("fr")) {
                                continue
                            }
                            lanFolder = "fr"
                        } else if (bigbin.lowercase(Locale.getDefault()).contains("lanit")) {
                            if (!countryLanuageCar.equals("it")) {
                                continue
                            }
                            lanFolder = "it"
                        } else if (bigbin.lowercase(Locale.getDefault()).contains("lanpl")) {
                            if (!countryLanuageCar.equals("pl")) {
                                continue
                            }
                            lanFolder = "pl"
                        } else if (bigbin.lowercase(Locale.getDefault()).contains("lanru")) {
                            if (!countryLanuageCar.equals("ru")) {
                                continue
                            }
                            lanFolder = "ru"
                        } else {
                            // Parent names matching no known pattern are never checked, so they
                            // cannot clear dialogFlag.
                            continue
                        }

                        // Produces <group dir>/folder or <group dir>/<lang>, the same directories
                        // that getDownloadFileSize and getDownloadfinish inspect, so the menu and
                        // this check agree on the layout.
                        val outMbFolder = "$outMbPath/$lanFolder"
                        val outmbParentfolder = File(outMbFolder)
                        // Missing directories are created even though the file inside is only
                        // tested for existence, not written.
                        if (!outmbParentfolder.exists()) {
                            outmbParentfolder.mkdirs()
                        }
                        val biaodimb = "$outMbFolder/$parsebin"

                        val typemb = File(biaodimb)

                        BiaotiStr(typestr.toInt())
                        // One absent file is enough to clear dialogFlag. The loop still goes on
                        // and creates the remaining folders.
                        if (!typemb.exists()) {
                            dialogFlag = false
                        }
                    }
                }
            }

        }

        // Routing happens only for a single-type call; allcar callers get just the scan.
        if (!allcar) {
            // Without device parameters and with OPENLOGDEBUG off, the user is told to connect
            // instead of being routed.
            if (ChexiActivity.deviceParams == null && !OPENLOGDEBUG) {
                Toast.makeText(act, resources.getString(R.string.ble_is_connect), Toast.LENGTH_SHORT)
                    .show()
            } else if (dialogFlag) {
                // Before the diagnosis route opens, two lines are logged through KonnweiSaveLog.
                // The first is the stored car_name joined with the language. The second joins the
                // values under devver_1, mcuver_1 and flashver_1, each converted by
                // HexUtil.hexStringToString2 with default "0000", followed by the per-type
                // version.
                val typeStr = DataStoreUtils.getSyncData("car_name", "---no select--") as String
                val sendStrVer = "" + typeStr + "" + language
                val devVer = HexUtil.hexStringToString2(DataStoreUtils.getSyncData(
                    "devver_1",
                    "0000"
                ))
                val mcuVe =
                    HexUtil.hexStringToString2(DataStoreUtils.getSyncData("mcuver_1", "0000"))
                val flashVer = HexUtil.hexStringToString2(DataStoreUtils.getSyncData(
                    "flashver_1",
                    "0000"
                ))
                // The per-type version key is the code followed by "version". For type 104 that is
                // "104version", with default "1.00".
                val minVer = DataStoreUtils.getSyncData("" + fromtypes + "version", "1.00") as String
                val sendStrVer2 = "" + devVer + "" + mcuVe + "" + flashVer + "" + minVer
                KonnweiSaveLog(sendStrVer)
                KonnweiSaveLog(sendStrVer2)
                // Opened through ARouter with the activity and request code 1500, so the result
                // comes back to that activity under code 1500.
                val postcard: Postcard = ARouter.getInstance().build("/telbenex/zhenduan").withInt("types", fromtypes)
                postcard.navigation(
                    act!!,
                    1500
                )
            } else {
                // At least one file is missing, so the download route receives the type, the
                // activity's language and its device parameters.
                ARouter.getInstance().build("/telbenex/download").withInt("types", fromtypes)
                    .withString("language", ChexiActivity.language)
                    .withSerializable("deviceParams", ChexiActivity.deviceParams)
                    .navigation()
            }
        }
    }




    /**
     * Maps a type code to an uppercase label.
     */
    fun BiaotiStr(type: Int): String?
    {
        when (type) {
            99 -> return "OBD"
            101 -> return "HONDA"
            102 -> return "NISSAN"
            103 -> return "GM"
            104 -> return "BENZ"
            105 -> return "VW"
            106 -> return "FORD"
            107 -> return "TOYOTA"
            108 -> return "MAZDA"
            109 -> return "SUBARU"
            110 -> return "SUZUKI"
            111 -> return "MITSUBISHI"
            112 -> return "VAZ"
            113 -> return "HYUNDAI"
            114 -> return "OPEL"
            115 -> return "RENAULT"
            116 -> return "KIA"

            204 -> return "DPF"
        }
        // Code 100 and every unlisted code fall through to this final label.
        return "BMW"
    }


    /**
     * Static state shared by every instance: the catalogue, the language, the adapter, the list,
     * the host activity, the current type and the make ids. Because it outlives any one fragment,
     * onDestroy nulls act and adapter, and the loaders clear listDatas before refilling it.
     */
    companion object {
        /**
         * Catalogue parsed in onCreate. While it is null, dozhenduan requests it from the server
         * and startZhenduan returns early.
         */
        var datas: List<LinkedTreeMap<String, Datas>>? = null
        /**
         * When true, a make can be chosen and routed without ChexiActivity.deviceParams. It is set
         * on every onViewCreated from logfileopen.
         */
        var OPENLOGDEBUG =false
        /**
         * The full parsed response, kept alongside datas when onCreate accepts it.
         */
        var responses: HiResponse<CarBinData>? = null

        /**
         * Language code from ChexiActivity or the device default. startZhenduan passes it to
         * getCountryLanuageCar, and when it is null getCountryLanuage2 returns "en".
         */
        var language: String? = null

        /**
         * Set by init and nulled by onDestroy. loadMenuData and setListDatas dereference it with
         * !!.
         */
        var adapter: RecyclerViewAdapter? = null


        /**
         * The single menu list. loadMenuData appends to it and sorts it in place; setListDatas
         * only reads it.
         */
        val listDatas: MutableList<ListItem> =
            ArrayList()

        /**
         * Host set in onCreate and cleared in onDestroy. The click flow and dozhenduan use it with
         * !!, so they throw while it is null.
         */
        var act: ChexiActivity? = null
        /**
         * Group code of the last selection, 100 by default. startZhenduan compares it with
         * fromtypes.
         */
        var types: Int = 100


         /**
          * Per-make ids from 0 to 41, each distinct. They serve both as the ListItem ids compared
          * in onRecyclerItemClick and as suffixes of the DataStoreUtils timestamp keys. Changing a
          * value therefore orphans the time stored under the old key and changes which branch
          * handles a tap.
          */
         var bmwId = 0
         var miniId = 1
         var rollsId = 2
         var vwId = 3
         var audiId = 4
         var binliId = 5
         var lambId = 6
         var bujiaId = 7
         var seatId = 8
         var skodaId = 9
         var benzId = 10
         var hondaId = 11
         var nissanId = 12
         var gmId = 13
         var fordId = 14
         var toyotaId = 15
         var mazdaId = 16
         var lincolnId = 17
         var mercuryId = 18
         var nissangtrId = 19
         var infinitiId = 20
         var acuraId = 21
         var maybachId = 22
         var lexusId = 23
         var chevroletId = 24

        var buickId = 25
        var cadillacId = 26
        var gmcId = 27
        var pontiacId = 28
        var saturnId = 29
        var hummerId = 30
        var holdenId = 31

        var subaruID = 32
        var suzukiID = 33
        var mitsubishiID = 34
        var vazID = 35

        var hyundaiID = 36
        var opelID = 37
        var renaultId = 38
        var daciaID = 39
        var samsungID = 40

        var kiaID = 41

    }
}
