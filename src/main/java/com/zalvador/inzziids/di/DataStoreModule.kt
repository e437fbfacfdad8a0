/*
 * Gives the app one shared DataStore of UserPreferences and one UserPreferencesRepository built on
 * it, both singletons in Hilt's application-wide component. The repository provider takes the
 * store from the first provider, so Hilt always builds the store first. The store reads and writes
 * its file through DigitalSignageStateSerializer.
 */
package com.zalvador.inzziids.di

import android.content.Context
import android.util.Log

import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.dataStoreFile

import com.zalvador.inzziids.data.local.DigitalSignageStateSerializer
import com.zalvador.inzziids.data.local.UserPreferencesRepository
import com.zalvador.inzziids.presentation.UserPreferences

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Changing this name makes the store start from a new file and leaves data already saved under the
 * old name unread.
 */
private const val DATA_STORE_FILE_NAME = "ds_settings.json"

@InstallIn(SingletonComponent::class)
@Module
object DataStoreModule {
    @Singleton
    @Provides
    fun provideDataStore(
        @ApplicationContext appContext: Context
    ): DataStore<UserPreferences> {
        Log.i("devuser DataStoreModule:", "DataStore created")
        // Dispatchers.IO runs the store's file work, and SupervisorJob keeps one failed child from
        // cancelling the scope the store lives in.
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        // DataStore allows only one active instance per file, and the @Singleton scope keeps this
        // call to once per process.
        return DataStoreFactory.create(
            serializer = DigitalSignageStateSerializer,
            scope = scope,
            produceFile = { appContext.dataStoreFile(DATA_STORE_FILE_NAME) }
        )
    }

    @Singleton
    @Provides
    fun provideUserPreferencesRepository(
        dataStore: DataStore<UserPreferences>,
    ): UserPreferencesRepository {
        Log.i("devuser DataStoreModule:", "UserPreferencesRepository created")
        return UserPreferencesRepository(dataStore)
    }
}
