/*
 * Has the same layout as OssVersion, except that its data field is a plain string.
 */
package com.telbenex.diagnostictool.api

data class OssVersion2(
    val code: String,
    val data: String,
    val message: String
)
