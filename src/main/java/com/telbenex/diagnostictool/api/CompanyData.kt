/*
 * Pairs a list of CarFile2 entries with the update and ver strings, all reassignable.
 */
package com.telbenex.diagnostictool.api

data class CompanyData(
    var custom: List<CarFile2>,
    var update: String,
    var ver: String
)
