/*
 * Holds four strings plus a mutable isChecked flag, which also takes part in equality and hashing.
 */
package com.telbenex.diagnostictool.api

data class DatasBin(
    var id:String,
    var unitsamount:String,
    var price:String,
    var gptlimit:String, var isChecked:Boolean)
