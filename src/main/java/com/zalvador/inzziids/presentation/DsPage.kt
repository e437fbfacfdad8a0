/*
 * Serializable page record: name, id, start hour and minute, disabled flag.
 */
package com.zalvador.inzziids.presentation

import kotlinx.serialization.Serializable

@Serializable
data class DsPage(
    val name: String,
    val id: String,
    val startHour: Int,
    val startMinute: Int,
    val disabled: Boolean,
)
