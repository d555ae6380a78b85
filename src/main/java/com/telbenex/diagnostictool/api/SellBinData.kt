/*
 * Mutable response holder whose payload is a list of DatasBin entries.
 */
package com.telbenex.diagnostictool.api

data class SellBinData(
    var code: String,
    var data: List<DatasBin>,
    var message: String
)
