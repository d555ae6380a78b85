/*
 * Holds four mutable strings; equality, hashing and componentN functions follow their declaration
 * order.
 */
package com.telbenex.diagnostictool.api

data class Datas4(
    var token:String,
    var date:String,
    var gptbalance:String,
    var deviceid:String)
