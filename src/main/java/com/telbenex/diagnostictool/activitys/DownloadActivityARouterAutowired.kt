/*
 * Fetches the serialization service, then copies three extras from a DownloadActivity's intent
 * into that class's shared static fields.
 */
package com.telbenex.diagnostictool.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams

// Injects DownloadActivity's route extras; ARouter finds this class by its name
class `DownloadActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`target`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        DownloadActivity.deviceParams = (target as DownloadActivity).intent.getParcelableExtra<BleConnetDeviceParams>("deviceParams")
        // getIntExtra returns the passed default when "types" is absent, so typesGet then keeps
        // its current value.
        DownloadActivity.typesGet = target.intent.getIntExtra("types",DownloadActivity.typesGet)
        DownloadActivity.language = target.intent.getStringExtra("language")
    }
}
