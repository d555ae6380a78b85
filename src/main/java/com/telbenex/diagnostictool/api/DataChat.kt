/*
 * Holds two read-only strings; equality and hashing compare both fields together.
 */
package com.telbenex.diagnostictool.api

data class DataChat(
    val iosconfig1: String,
    val p_csurl: String
)
