/*
 * Wraps a MessageData payload between a code string and a message string.
 */
package com.telbenex.diagnostictool.api

data class NewMessage(
    val code: String,
    val data: MessageData,
    val message: String
)
