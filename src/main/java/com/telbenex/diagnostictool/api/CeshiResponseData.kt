/*
 * Its val fields fix a code, a Data2 list and a message once the object is constructed.
 */
package com.telbenex.diagnostictool.api

data class CeshiResponseData(
    val code: String,
    val data: List<Data2>,
    val message: String
)
