/*
 * Carries six mutable strings; equality and hashing use all six, so changing any field changes the
 * hash.
 */
package com.telbenex.diagnostictool.api

data class Datas3(
    var transactionid: String,
    var paytime: String,
    var gross_amount: String,
    var deviceid: String,
    var orderid: String,
    var gptlimit:String
    )
