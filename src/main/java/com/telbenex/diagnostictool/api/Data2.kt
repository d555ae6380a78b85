/*
 * Has five val string fields, and the generated equals compares id, name, sex, age and email.
 */
package com.telbenex.diagnostictool.api

data class Data2(
    val id: String,
    val name: String,
    val sex: String,
    val age: String,
    val email: String
)
