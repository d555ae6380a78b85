/*
 * Holds a code, a message and a mutable list of DatasRed records, matching the JSON shape below.
 */
package com.telbenex.diagnostictool.api

data class ReplyBinData (
    //"code":"0","data":[{"id":"","reply":"","replytime":"","feedback":"","machineCode":""},
    // {},...],"message":""
    var code: String,
    var data: ArrayList<DatasRed>,
    var message: String
)
