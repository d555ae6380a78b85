/*
 * Groups a CarFile list with three strings; every field is var, so instances can change after
 * construction.
 */
package com.telbenex.diagnostictool.api

data class Datas(
     var carFile: List<CarFile>,
     var carName: String,
     var types: String,
     var ver: String
)
