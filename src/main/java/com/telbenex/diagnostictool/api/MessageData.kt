/*
 * Groups three immutable strings and is nested as the data field of NewMessage.
 */
package com.telbenex.diagnostictool.api

data class MessageData(
    val id: String,
    val machineCode: String,
    val new: String
)
