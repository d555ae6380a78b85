/*
 * Has the same code, data and message layout as OssVersion2, but data is a VersionData object.
 */
package com.telbenex.diagnostictool.api

data class OssVersion (
    val code: String,
    val data: VersionData,
    val message: String
)
