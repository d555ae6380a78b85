/*
 * Holds three immutable string fields, with equality and copy from the data class.
 */
package com.telbenex.diagnostictool.api

data class OrderData(
    val id: String,
    val pnamme: String,
    val amt: String
)
