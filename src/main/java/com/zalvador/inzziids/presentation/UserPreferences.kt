/*
 * Serializable settings holding a branch office id, a 1920x1080 default resolution, 20 padding per
 * axis, and DsPage items.
 */
package com.zalvador.inzziids.presentation

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.serialization.Serializable

/**
 * dsPages names its own serializer because kotlinx.serialization has no built-in one for
 * PersistentList.
 */
@Serializable
data class UserPreferences(
    val branchOfficeId: String = "",
    val screenHResolution: Int = 1920,
    val screenVResolution: Int = 1080,
    val screenHPadding: Int = 20,
    val screenVPadding: Int = 20,
    @Serializable(with = MyPersistentListSerializer::class)
    val dsPages: PersistentList<DsPage> = persistentListOf(),
) {
}
