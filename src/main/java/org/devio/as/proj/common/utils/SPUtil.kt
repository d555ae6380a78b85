/*
 * Singleton wrapper over one private SharedPreferences file, looked up through the global
 * application context on every read or write.
 */
package org.devio.`as`.proj.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import org.devio.hi.library.util.AppGlobals

@SuppressLint("ApplySharedPref")
object SPUtil {

    private const val CACHE_FILE = "cache_file"

    /**
     * Re-fetched on each access; when AppGlobals.get() gives null, reads return their defaults
     * (null, 0, false) and writes are skipped.
     */
    private val shared: SharedPreferences?
        get() = AppGlobals.get()?.getSharedPreferences(CACHE_FILE,Context.MODE_PRIVATE)

    fun getString(key : String):String?=shared?.getString(key,null)

    fun putString(key : String,value:String?){
        // commit() writes synchronously before returning, which the ApplySharedPref suppression
        // above allows.
        shared?.edit()?.putString(key,value)?.commit()
    }

    fun getInt(key : String):Int = shared?.getInt(key,0) ?: 0


    fun putInt(key:String,value: Int){
        shared?.edit()?.putInt(key,value)?.commit()
    }

    fun getBoolean(key : String):Boolean = shared?.getBoolean(key,false) ?: false

    fun putBoolean(key : String, value:Boolean){
        shared?.edit()?.putBoolean(key,value)?.commit()
    }
}
