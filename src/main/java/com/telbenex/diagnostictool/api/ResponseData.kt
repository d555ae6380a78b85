/*
 * Wraps a Data payload between a code string and a message string.
 */
package com.telbenex.diagnostictool.api

data class ResponseData(
        val code: String,
        val data: Data,
        val message: String
        )
