package com.telbenex.diagnostictool.zhenduan

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack

@Route(path = "/telbenex/zhenduan")
class DiagnosisMenuActivity2 : HiBaseActivity(), WriteandNotifyCallBack {
    private val TAG: String = "ceshi:" + DiagnosisMenuActivity2::class.java.simpleName

    //传递什么参数进来，就用变量接收
    companion object {
        @Autowired(name = "types")
        @JvmField
        var types: Int? = 0

        private var coltitle = arrayOfNulls<String>(1024)
    }

    override fun WriteandNotify(v: Long): String {
        return ""
    }

    // Looks up the file id for a search id; for some file indexes "0x" and commas are removed
    fun KonnweiDiagnosisMenuSearchFileId(
        uSearchId: Long,
        uFileIndex: Int
    ): String {
        // Once the activity is destroyed, no file lookup is done and an empty string is returned.
        if (isDestroyed) {
            return ""
        }
        val cfglist = getFileList(uFileIndex)
        if (cfglist == null || cfglist.size == 0) {
            return ""
        }
        val init = ZhenDuanUtils.toHexString(cfglist,uSearchId)
        // coltitle lives in the companion object, so every call from any instance overwrites the
        // result of the previous one.
        coltitle = init
        if (coltitle[0] == null || coltitle[0]!!.isEmpty()) {
            return ""
        }
        // The types check runs first, so for these types the value keeps its "0x" and commas even
        // when the file index is 27, 48, 56 or 59.
        if (types == 115 || types == 103 || types == 107 || types == 104 || types == 110 || types == 112 || types == 201 || types == 203
        ){
            return coltitle[0]!!
        } else if(uFileIndex == 27||uFileIndex==48||uFileIndex==56||uFileIndex==59){
            var list_id = coltitle[0]!!
            // For example, "0x1A,0x2B" becomes "1A2B".
            list_id = list_id.replace("0x", "")
                .replace(",", "")
            return list_id
        }
        return coltitle[0]!!
    }

    //批量获取
    fun KonnweiDiagnosisMenuSearchFileIdPiliang(
        uFileIndex: Int,
        vararg uSearchId: Long?
    ): Array<String?>? {
        val cfglist = getFileList(uFileIndex)
        return ZhenDuanUtils.toHexString(cfglist,*uSearchId)
    }
}
