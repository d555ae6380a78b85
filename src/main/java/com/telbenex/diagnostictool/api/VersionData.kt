/*
 * Immutable holder for access key credentials, bucket name, endpoint, directory and source
 * address.
 */
package com.telbenex.diagnostictool.api

data class VersionData(
    val accessKeyId: String,
    val accessKeySecret: String,
    val bucketName: String,
    val endpoint: String,
    val fileDir: String,
    val sourceip: String
)
