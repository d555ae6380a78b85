/*
 * Pairs two immutable string values, and equality compares both of them.
 */
package com.telbenex.diagnostictool.api

data class DateTime (
        val expirationdat: String,
        val sysdate: String
        )
