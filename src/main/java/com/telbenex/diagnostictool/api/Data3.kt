/*
 * Has three val string fields, id, pnamme and amt, and instances are compared by value.
 */
package com.telbenex.diagnostictool.api

data class Data3(
    val id: String,
    val pnamme: String,
    val amt: String
)
