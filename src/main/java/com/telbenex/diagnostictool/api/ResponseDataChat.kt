/*
 * Immutable response holder pairing a code and message with one Data payload.
 */
package com.telbenex.diagnostictool.api

data class ResponseDataChat(
    val code: String,
    val data: Data,
    val message: String
)
