/*
 * Groups three reassignable strings, file, language and md5, and equality compares all three.
 */
package com.telbenex.diagnostictool.api

data class CarFile(
    var file: String,
    var language: String,
    var md5: String
)
