/*
 * Bundles a code string, a list of Datas and a message, all reassignable after construction.
 */
package com.telbenex.diagnostictool.api

data class CarBinData(
    var code: String,
    var data: List<Datas>,
    var message: String
)
