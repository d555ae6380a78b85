/*
 * Holds three read-only strings; as a data class, equality and copy cover all three fields.
 */
package com.telbenex.diagnostictool.api

data class Data4 (
    val id:String,
    val pnamme:String,
    val amt:String
)
