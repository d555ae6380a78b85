/*
 * Immutable response holder carrying a code, message and one Data3 payload.
 */
package com.telbenex.diagnostictool.api

data class ResponseDataMall(
    val code: String,
    val `data`: Data3,
    val message: String
)
