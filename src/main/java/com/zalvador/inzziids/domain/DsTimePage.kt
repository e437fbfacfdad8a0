/*
 * A signage page's name, id, daily start time and disabled flag, used for scheduling.
 */
package com.zalvador.inzziids.domain

import java.time.LocalTime

data class DsTimePage(
    val name: String,
    val id: String,
    val startLocalTime: LocalTime,
    val disabled: Boolean,
)
