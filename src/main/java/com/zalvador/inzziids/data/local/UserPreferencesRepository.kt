/*
 * A thin layer over the DataStore of UserPreferences. It gives a flow of every stored value and a
 * one-off read of the current one. saveState writes the six settings in a single update.
 */
package com.zalvador.inzziids.data.local

import androidx.datastore.core.DataStore
import com.zalvador.inzziids.presentation.DsPage
import com.zalvador.inzziids.presentation.UserPreferences
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class UserPreferencesRepository(private val dataStore: DataStore<UserPreferences>) {
    fun getUserPreferencesFlow(): Flow<UserPreferences> = dataStore.data

    /**
     * Suspends until DataStore has a value and returns only that first one.
     */
    suspend fun getInitialPreferences(): UserPreferences = dataStore.data.first()

    suspend fun saveState(
        branchOfficeId: String,
        screenHResolution: Int,
        screenVResolution: Int,
        screenHPadding: Int,
        screenVPadding: Int,
        dsPages: PersistentList<DsPage>,
    ) {
        // updateData runs this as one read-modify-write that DataStore serializes with other
        // updates. copy replaces these six fields and keeps any others of the current value.
        dataStore.updateData {
            it.copy(
                branchOfficeId = branchOfficeId,
                screenHResolution = screenHResolution,
                screenVResolution = screenVResolution,
                screenHPadding = screenHPadding,
                screenVPadding = screenVPadding,
                dsPages = dsPages,
            )
        }
    }
}
