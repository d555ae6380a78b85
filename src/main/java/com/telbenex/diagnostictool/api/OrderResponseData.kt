/*
 * Wraps an OrderData payload between a code string and a message string.
 */
package com.telbenex.diagnostictool.api

data class OrderResponseData(
    val code: String,
    val data: OrderData,
    val message: String
)
