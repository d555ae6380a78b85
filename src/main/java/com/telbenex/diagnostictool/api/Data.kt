/*
 * Has six val string fields, so a changed value needs copy() because none can be reassigned.
 */
package com.telbenex.diagnostictool.api

data class Data(
    val content: String,
    val newver: String,
    val oldver: String,
    val time: String,
    val url: String,
    val md5:String
)
