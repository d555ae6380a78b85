package com.telbenex.diagnostictool.activitys

import app.ui.ToastUtil
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.api.Data4
import org.devio.hi.library.restful.HiCallback
import org.devio.hi.library.restful.HiResponse

/**
 * Reply of mypay.php for the mall's "buy": code 100 opens the pay page, whose address the reply
 * carries in its message, through the mall's message 2 (which also closes the loading dialog).
 * Any other reply closes the loading dialog (message 3) and shows the reply's message; a request
 * that got no reply shows the network error. The buy button works again in every case.
 */
class OrderCallback(private val activity: MallActivity) : HiCallback<Data4> {
    override fun onSuccess(response: HiResponse<Data4>) {
        MallActivity.canClick = true
        if (response.code == 100 && !response.msg.isNullOrEmpty()) {
            val message = activity.handler.obtainMessage()
            message.what = 2
            message.obj = response.msg
            activity.handler.sendMessage(message)
        } else {
            activity.handler.sendEmptyMessage(3)
            ToastUtil.showToast(activity, response.msg)
        }
    }

    override fun onFailed(throwable: Throwable) {
        MallActivity.canClick = true
        activity.handler.sendEmptyMessage(3)
        ToastUtil.showToast(activity, activity.getString(R.string.str_network))
    }
}
