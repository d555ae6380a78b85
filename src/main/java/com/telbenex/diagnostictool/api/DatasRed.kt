/*
 * Holds one reply record whose string fields match the JSON keys listed below.
 */
package com.telbenex.diagnostictool.api

data class DatasRed (
    /*
    "id":"","reply":"","replytime":"",
	"feedback":"","machineCode":""
     */
    var id: String,
    var reply: String,
    var replytime: String,
    var feedback: String,
    var machineCode: String
)
