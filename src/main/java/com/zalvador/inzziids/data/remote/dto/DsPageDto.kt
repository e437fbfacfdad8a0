/*
 * Wire form of a page, which carries only id and name, and its mapping into the app's DsPage,
 * which adds the local schedule fields.
 */
package com.zalvador.inzziids.data.remote.dto

import com.zalvador.inzziids.presentation.DsPage
import kotlinx.serialization.Serializable

/**
 * One page of a branch office's list as the page server sends it.
 */
@Serializable
data class DsPageDto(
    val id: String,
    val name: String,
)

// A new page starts at 00:00 and is enabled until the settings say otherwise
fun DsPageDto.toDsPage(): DsPage {
    /**
     * Named arguments keep id and name apart, since both are strings.
     */
    return DsPage(
        name = name,
        id = id,
        startHour = 0,
        startMinute = 0,
        disabled = false,
    )
}
