/*
 * Wraps a single read-only string, so two instances are equal exactly when their content matches.
 */
package com.telbenex.diagnostictool.api

data class DataChatUi(
    val content: String
)
