/*
 * Write callback for ObdActivity frames. Either outcome sets the shared sendFlag, and shibaicishu
 * counts consecutive failures because a success resets it to zero. Only successes advance the
 * caller's counter.
 */
package com.telbenex.diagnostictool.obd

import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.exception.BleException
import kotlin.jvm.internal.Ref

/**
 * ObdActivity.SendFrame_BlueToothtoJava() 中使用的写入回调。
 * counter 由调用方创建，每次写入成功加 1。
 */
class SendFrameWriteCallback(private val counter: Ref.IntRef) : BleWriteCallback() {

    override fun onWriteFailure(exception: BleException) {
        ObdActivity.sendFlag = true
        ObdActivity.shibaicishu = ObdActivity.shibaicishu + 1
    }

    override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray) {
        counter.element = counter.element + 1
        ObdActivity.sendFlag = true
        ObdActivity.shibaicishu = 0
    }

}
