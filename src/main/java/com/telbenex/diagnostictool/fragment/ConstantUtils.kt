package com.telbenex.diagnostictool.fragment

/**
 * Message codes of HomePageFragmentHandler that are posted by name.
 */
object ConstantUtils {
    /**
     * Posted when the adapter has not answered F001 after the retries of messages 11 and 18: the
     * handler's message 13 then starts identifying the adapter's firmware through the OTA entry
     * (doOtaUpdateRukou("1")).
     */
    const val startShibie = 13
}
