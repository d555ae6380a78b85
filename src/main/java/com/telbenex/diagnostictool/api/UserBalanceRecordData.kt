/*
 * Mutable response holder whose payload is a list of Datas3 records.
 */
package com.telbenex.diagnostictool.api

data class UserBalanceRecordData(
    var code: String,
    var `data`: List<Datas3>,
    var message: String
)
