/*
 * Holds six reassignable string fields, and the generated equals and copy cover all six.
 */
package com.telbenex.diagnostictool.api

data class CarFile2(
    var blename: String,
    var cname: String,
    var ename: String,
    var logo: String,
    var officialwebsite: String,
    var manual: String
)
