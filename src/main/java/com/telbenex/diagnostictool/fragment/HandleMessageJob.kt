/*
 * Waits SLEEPTIME2, then reads the device reply collected in HomePageFragment.charList and checks
 * it as a version frame. A valid frame stores its device, MCU and flash version fields, then
 * compares the device name with chaxunmap's devname. A match sends 00 to the device, saves
 * strArray[0] under MCUNAME and posts message 12. Every other outcome sends 01 and posts message
 * 10.
 */
package com.telbenex.diagnostictool.fragment

import com.clj.fastble.utils.HexUtil
import com.telbenex.diagnostictool.zhenduan.ArrayToStringUtils
import org.devio.hi.library.util.DataStoreUtils

fun handleMessageJob(fragment: HomePageFragment,handler: HomePageFragmentHandler) {
    //拿到数据之前需要休眠的时间
    Thread.sleep(HomePageFragment.SLEEPTIME2)
    if (HomePageFragment.charList != null && HomePageFragment.charList!!.size > 0) {
        var temp = ArrayToStringUtils.getCharlistString(HomePageFragment.charList!!)
        // A reply starting with 2424 stops timer5 and timer2 before the frame is validated.
        if (temp.startsWith("2424")) {
            if (HomePageFragment.timer5 != null) {
                HomePageFragment.timer5?.cancel()
            }

            HomePageFragment.timer2!!.cancel()
        }
        // The frame layout by hex character index: the command is at 8-11 and the name at 12-31.
        // The device, MCU and flash versions follow in 20-character fields from 32 to 91. The CRC
        // of characters 0-99 sits at 100-103, and the frame must end with 0d0a.
        if (temp != null && temp.length >= 104) {
            val cmd = temp.substring(8, 12)
            val crc = temp.substring(100, 104)
            val base = temp.substring(0, 100)
            val resutlCrc = HexUtil.getCrcString(base)
            if (cmd == "f101" && crc == resutlCrc && temp.endsWith("0d0a")) {
                val devname = temp.substring(12, 32)
                val name2 = HomePageFragment.chaxunmap?.get("devname")
                StringBuilder().append("devname=").append(devname)
                StringBuilder().append("name=").append(name2)
                val devver = temp.substring(32, 52)
                val mcuver = temp.substring(52, 72)
                val flashver = temp.substring(72, 92)
                DataStoreUtils.putSyncData("devver_1", devver)
                DataStoreUtils.putSyncData("mcuver_1", mcuver)
                DataStoreUtils.putSyncData("flashver_1", flashver)
                if (name2.equals(devname)) {
                    fragment.sendDeviceSuccessOrFail("00")
                    DataStoreUtils.putSyncData(HomePageFragment.MCUNAME, fragment.strArray[0])
                    handler.sendEmptyMessage(12)
                } else {
                    fragment.sendDeviceSuccessOrFail("01")
                    handler.sendEmptyMessage(10)
                }
            } else {
                fragment.sendDeviceSuccessOrFail("01")
                handler.sendEmptyMessage(10)
            }
        } else {
            fragment.sendDeviceSuccessOrFail("01")
            handler.sendEmptyMessage(10)
        }
    } else {
        fragment.sendDeviceSuccessOrFail("01")
        handler.sendEmptyMessage(10)
    }
}
