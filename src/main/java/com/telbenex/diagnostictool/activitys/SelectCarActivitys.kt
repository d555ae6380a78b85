package com.telbenex.diagnostictool.activitys

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.obd.ObdActivity

/**
 * "Enter vehicle diagnosis" of the OBD screen (ObdActivity message 12, request resultCodeS): opens
 * the brand diagnosis' make picker (/telbenex/chexi) with the connected adapter, marks
 * isenterchexi and returns RESULT_OK, so ObdActivity closes and the brand screens take over.
 */
@Route(path = "/telbenex/obdselectcar")
class SelectCarActivitys : HiBaseActivity() {

    companion object {
        /** Request code of ObdActivity's startActivityForResult for this screen. */
        const val resultCodeS = 100

        /** Set when the make picker was opened; ObdActivity clears it and closes. */
        @JvmField
        var isenterchexi = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().build("/telbenex/chexi")
            .withString("language", resources.configuration.locale.language)
            .withSerializable("deviceParams", ObdActivity.deviceParams)
            .navigation(this)
        isenterchexi = true
        setResult(RESULT_OK)
        finish()
    }
}
